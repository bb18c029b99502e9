/*
 * Holds the fields of command 220 for Gson, which writes each field name as a JSON key. The
 * constructor fills dev_id and dev_name from AppConfigure and dev_type from CheckUtils.isTablet().
 * It sets mac to empty and version to 1, and leaves the other ints at 0. CMDBuilder.IsNetworkAble
 * then sets the connection fields and the MAC through the setters.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.CheckUtils;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class Cmd220 implements Serializable {
    private int connect_method;
    private int connect_type;
    private int ispair;
    private int os;
    private int state;
    /**
     * Starts at 220, so a new instance is already tagged with its command code.
     */
    private int cmd = 220;
    @NotNull
    private String dev_id;
    @NotNull
    private String dev_name;
    private int dev_type;
    @NotNull
    private String mac;
    private int version;

    /**
     * Configuration is read once, at construction. If AppConfigure returns null for the device id
     * or name, the Kotlin check throws.
     */
    public Cmd220() {
        String deviceId = AppConfigure.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(...)");
        this.dev_id = deviceId;
        String btName = AppConfigure.getBtName();
        Intrinsics.checkNotNullExpressionValue(btName, "getBtName(...)");
        this.dev_name = btName;
        // 4 is stored when CheckUtils reports a tablet, 2 otherwise.
        this.dev_type = CheckUtils.isTablet() ? 4 : 2;
        // Stays empty until setMac is called; CMDBuilder supplies the colon-free MAC.
        this.mac = "";
        this.version = 1;
    }

    public final int getCmd() {
        return this.cmd;
    }

    public final int getConnect_method() {
        return this.connect_method;
    }

    public final int getConnect_type() {
        return this.connect_type;
    }

    @NotNull
    public final String getDev_id() {
        return this.dev_id;
    }

    @NotNull
    public final String getDev_name() {
        return this.dev_name;
    }

    public final int getDev_type() {
        return this.dev_type;
    }

    public final int getIspair() {
        return this.ispair;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    public final int getOs() {
        return this.os;
    }

    public final int getState() {
        return this.state;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public final void setConnect_method(int connect_method) {
        this.connect_method = connect_method;
    }

    public final void setConnect_type(int connect_type) {
        this.connect_type = connect_type;
    }

    public final void setDev_id(@NotNull String dev_id) {
        Intrinsics.checkNotNullParameter(dev_id, "<set-?>");
        this.dev_id = dev_id;
    }

    public final void setDev_name(@NotNull String dev_name) {
        Intrinsics.checkNotNullParameter(dev_name, "<set-?>");
        this.dev_name = dev_name;
    }

    public final void setDev_type(int dev_type) {
        this.dev_type = dev_type;
    }

    public final void setIspair(int ispair) {
        this.ispair = ispair;
    }

    public final void setMac(@NotNull String mac) {
        Intrinsics.checkNotNullParameter(mac, "<set-?>");
        this.mac = mac;
    }

    public final void setOs(int os) {
        this.os = os;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setVersion(int version) {
        this.version = version;
    }
}
