/*
 * Gson payload for command 221, carrying the caller's ssid, pwd and port together with the device
 * id and a colon-free Bluetooth MAC. The constructor resolves the MAC itself: it strips colons
 * from the real MAC and falls back to the fake MAC when the result is empty. state is never set by
 * the constructor, so it serialises as 0 unless setState is called.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;

import com.beltenor.common.AppConfigure;

import java.io.Serializable;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class Cmd221 implements Serializable {
    private int cmd;
    @NotNull
    private String dev_id;
    @NotNull
    private String mac;
    private int port;
    @NotNull
    private String pwd;
    @NotNull
    private String ssid;
    private int state;

    public Cmd221(@NotNull String ssid, @NotNull String pwd, int port) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        this.cmd = 221;
        String deviceId = AppConfigure.getDeviceId();
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(...)");
        this.dev_id = deviceId;
        // The String fields get placeholder values first; they are overwritten with the real
        // values below.
        this.mac = "";
        this.ssid = "";
        this.pwd = "";
        String btMac = AppConfigure.getBtMac();
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac(...)");
        // Removes every colon, for example 01:23:45 becomes 012345.
        String cleanMac = new Regex("\\:").replace(btMac, "");
        // An empty result, whether the MAC was unset or made only of colons, switches to the fake
        // MAC.
        if (TextUtils.isEmpty(cleanMac)) {
            String fakeBtMac = AppConfigure.getFakeBtMac();
            Intrinsics.checkNotNullExpressionValue(fakeBtMac, "getFakeBtMac(...)");
            cleanMac = new Regex("\\:").replace(fakeBtMac, "");
        }
        this.ssid = ssid;
        this.pwd = pwd;
        this.port = port;
        this.mac = cleanMac;
    }

    public final int getCmd() {
        return this.cmd;
    }

    @NotNull
    public final String getDev_id() {
        return this.dev_id;
    }

    @NotNull
    public final String getMac() {
        return this.mac;
    }

    public final int getPort() {
        return this.port;
    }

    @NotNull
    public final String getPwd() {
        return this.pwd;
    }

    @NotNull
    public final String getSsid() {
        return this.ssid;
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

    public final void setMac(@NotNull String mac) {
        Intrinsics.checkNotNullParameter(mac, "<set-?>");
        this.mac = mac;
    }

    public final void setPort(int port) {
        this.port = port;
    }

    public final void setPwd(@NotNull String pwd) {
        Intrinsics.checkNotNullParameter(pwd, "<set-?>");
        this.pwd = pwd;
    }

    public final void setSsid(@NotNull String ssid) {
        Intrinsics.checkNotNullParameter(ssid, "<set-?>");
        this.ssid = ssid;
    }

    public final void setState(int state) {
        this.state = state;
    }
}
