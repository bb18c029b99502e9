/*
 * Gson payload that carries a command code, the device id, a local IP, a colon-free Bluetooth MAC,
 * three ports and a state. There are two constructors. The (cmd, port1) form keeps port2 at 11340,
 * port3 at 11341 and state at 0. The five-argument form takes all of these from the caller. Both
 * resolve the MAC with the fake-MAC fallback. The IP comes from the configured local IP when it is
 * non-empty, and otherwise from NetManager. os is never set by either constructor, so it
 * serialises as 0.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.NetManager;

import java.io.Serializable;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class CmdX implements Serializable {
    private int cmd;
    @NotNull
    private String dev_id;
    private String ip;
    @NotNull
    private String mac;
    private int os;
    private int port1;
    private int port2;
    private int port3;
    private int state;

    public CmdX(int cmd, int port1) {
        String deviceId = AppConfigure.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(...)");
        this.dev_id = deviceId;
        // The configured IP wins when it is non-empty; only otherwise is the address looked up
        // through NetManager.
        this.ip = TextUtils.isEmpty(AppConfigure.getLocalIp()) ? NetManager.getLocalIpAddress() : AppConfigure.getLocalIp();
        this.mac = "";
        // These are the defaults for port2 and port3; the five-argument constructor replaces them.
        this.port2 = 11340;
        this.port3 = 11341;
        String btMac = AppConfigure.getBtMac();
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac(...)");
        String cleanMac = new Regex("\\:").replace(btMac, "");
        // An empty colon-free MAC falls back to the fake MAC.
        if (TextUtils.isEmpty(cleanMac)) {
            String fakeBtMac = AppConfigure.getFakeBtMac();
            Intrinsics.checkNotNullExpressionValue(fakeBtMac, "getFakeBtMac(...)");
            cleanMac = new Regex("\\:").replace(fakeBtMac, "");
        }
        this.cmd = cmd;
        this.port1 = port1;
        this.mac = cleanMac;
    }

    public final int getCmd() {
        return this.cmd;
    }

    @NotNull
    public final String getDev_id() {
        return this.dev_id;
    }

    public final String getIp() {
        return this.ip;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    public final int getOs() {
        return this.os;
    }

    public final int getPort1() {
        return this.port1;
    }

    public final int getPort2() {
        return this.port2;
    }

    public final int getPort3() {
        return this.port3;
    }

    public final int getState() {
        return this.state;
    }

    public final void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public final void setDev_id(@NotNull String dev_id) {
        Intrinsics.checkNotNullParameter(dev_id, "<set-?>");
        this.dev_id = dev_id;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setMac(@NotNull String mac) {
        Intrinsics.checkNotNullParameter(mac, "<set-?>");
        this.mac = mac;
    }

    public final void setOs(int os) {
        this.os = os;
    }

    public final void setPort1(int port1) {
        this.port1 = port1;
    }

    public final void setPort2(int port2) {
        this.port2 = port2;
    }

    public final void setPort3(int port3) {
        this.port3 = port3;
    }

    public final void setState(int state) {
        this.state = state;
    }

    /**
     * Sets every port and the state from the caller, after the same ID, IP and MAC resolution as
     * the two-argument constructor.
     */
    public CmdX(int cmd, int port1, int port2, int port3, int state) {
        String deviceId = AppConfigure.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(...)");
        this.dev_id = deviceId;
        this.ip = TextUtils.isEmpty(AppConfigure.getLocalIp()) ? NetManager.getLocalIpAddress() : AppConfigure.getLocalIp();
        this.mac = "";
        this.port2 = 11340;
        this.port3 = 11341;
        String btMac = AppConfigure.getBtMac();
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac(...)");
        String cleanMac = new Regex("\\:").replace(btMac, "");
        if (TextUtils.isEmpty(cleanMac)) {
            String fakeBtMac = AppConfigure.getFakeBtMac();
            Intrinsics.checkNotNullExpressionValue(fakeBtMac, "getFakeBtMac(...)");
            cleanMac = new Regex("\\:").replace(fakeBtMac, "");
        }
        this.cmd = cmd;
        this.port1 = port1;
        // Replaces the 11340 and 11341 defaults assigned above.
        this.port2 = port2;
        this.port3 = port3;
        this.state = state;
        this.ip = TextUtils.isEmpty(AppConfigure.getLocalIp()) ? NetManager.getLocalIpAddress() : AppConfigure.getLocalIp();
        this.mac = cleanMac;
    }
}
