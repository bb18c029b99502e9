/*
 * Builds the command payloads sent to a peer, each as the UTF-8 bytes of one JSON object tagged
 * with a fixed numeric "cmd" code. Some methods fill an entity (Cmd220, Cmd221, CmdX, BaseCmd,
 * Cmd_1) and let Gson serialise it; the others join the JSON text by hand, usually inserting
 * AppConfigure.getDeviceId() as "dev_id". The singleton INSTANCE holds no state, so methods can be
 * called in any order. Each call reads AppConfigure afresh, so a payload reflects the
 * configuration at the moment it is built. getBtPair, getConnect, getExit and
 * getInitiatingScreenProjection also log what they build.
 */
package com.beltenor.engine.entity;


import kotlin.jvm.internal.Intrinsics;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class CMDBuilder implements Serializable {
    @NotNull
    public static final CMDBuilder INSTANCE = new CMDBuilder();

    private CMDBuilder() {
    }

    @NotNull
    public final byte[] IsNetworkAble(int connectType, int isPair, int connectMethod) {
        String btMac = AppConfigure.getBtMac();
        // The Kotlin null check throws at once if AppConfigure returns null, rather than failing
        // later inside Regex.replace.
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac(...)");
        // Every colon is removed, so a value such as 01:23:45 becomes 012345.
        String cleanMac = new Regex("\\:").replace(btMac, "");
        // TextUtils.isEmpty is true for an empty result, which covers both an unset MAC and one
        // made only of colons.
        if (TextUtils.isEmpty(cleanMac)) {
            String fakeBtMac = AppConfigure.getFakeBtMac();
            Intrinsics.checkNotNullExpressionValue(fakeBtMac, "getFakeBtMac(...)");
            cleanMac = new Regex("\\:").replace(fakeBtMac, "");
        }
        Cmd220 cmd220 = new Cmd220();
        cmd220.setCmd(220);
        cmd220.setMac(cleanMac);
        cmd220.setOs(0);
        cmd220.setState(1);
        cmd220.setIspair(isPair);
        cmd220.setVersion(1);
        cmd220.setConnect_type(connectType);
        cmd220.setConnect_method(connectMethod);
        // Gson uses the field names as JSON keys, so renaming a Cmd220 field such as connect_type
        // changes what the peer receives.
        String json = new Gson().toJson(cmd220);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        // The charset is named explicitly, so non-ASCII text such as a device name encodes the
        // same way on every platform.
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getAPInfo(@NotNull String ssid, @NotNull String pwd, int port) {
        Intrinsics.checkNotNullParameter(ssid, "ssid");
        Intrinsics.checkNotNullParameter(pwd, "pwd");
        String json = new Gson().toJson(new Cmd221(ssid, pwd, port));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getAudioSource(int state) {
        // The JSON is joined by hand. For example, device id d1 and state 2 give
        // {"cmd":18,"dev_id":"d1","state":2}.
        String str = "{\"cmd\":18,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + state + "}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getBrightness(int state) {
        // Same shape as cmd 18, but the value is written under the key "brightness" rather than
        // "state".
        String str = "{\"cmd\":14,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"brightness\":" + state + "}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getBtHIDConnect(int state) {
        // Code 206, with the caller's state, is handed to BaseCmd for Gson to serialise.
        String json = new Gson().toJson(new BaseCmd(206, state));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getBtPair() {
        // Uses the same real-then-fake MAC choice as IsNetworkAble, and logs which source was
        // used.
        String btMac = AppConfigure.getBtMac();
        Intrinsics.checkNotNullExpressionValue(btMac, "getBtMac(...)");
        String cleanMac = new Regex("\\:").replace(btMac, "");
        Logger.d("getBtPair 获取真实的mac " + cleanMac);
        if (TextUtils.isEmpty(cleanMac)) {
            String fakeBtMac = AppConfigure.getFakeBtMac();
            Intrinsics.checkNotNullExpressionValue(fakeBtMac, "getFakeBtMac(...)");
            cleanMac = new Regex("\\:").replace(fakeBtMac, "");
            Logger.d("getBtPair 获取假的mac " + cleanMac);
        }
        // os is always 0 in this payload, and the MAC has its colons removed.
        String str = "{\"cmd\":201,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"os\":0,\"mac\":\"" + cleanMac + "\"}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getBtPairResult(int state) {
        // Code 205 for the pairing result, serialised through BaseCmd.
        String json = new Gson().toJson(new BaseCmd(205, state));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getBtSwitch(int state) {
        // Code 30, serialised through BaseCmd.
        String json = new Gson().toJson(new BaseCmd(30, state));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getConnect(int port1, int port2, int port3, int state) {
        // Uses the five-argument CmdX constructor, so all three ports and the state come from the
        // caller. The same object is serialised twice, once for the log and once for the returned
        // bytes.
        CmdX cmdNetInfo = new CmdX(26, port1, port2, port3, state);
        Logger.e("CMDBuilder cmd26 = " + new Gson().toJson(cmdNetInfo));
        String json = new Gson().toJson(cmdNetInfo);
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getDeviceInfo(int connectType) {
        // Cmd_1 receives only the connect type.
        String json = new Gson().toJson(new Cmd_1(connectType));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getExit(int state) {
        // The Exception is never thrown. It only captures the caller's stack, so the log shows
        // which path asked to exit.
        String str = "{\"cmd\":5,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + state + "}";
        Logger.e("NettyClient exitInfo=" + str + Log.getStackTraceString(new Exception("exit")));
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getInitiatingScreenProjection(int port) {
        // The two-argument CmdX keeps port2 at 11340 and port3 at 11341. The logged object and the
        // sent object are separate instances, and each reads the configuration on its own.
        Logger.e("CMDBuilder", "getInitiatingScreenProjection CmdX=" + new Gson().toJson(new CmdX(203, port)));
        String json = new Gson().toJson(new CmdX(203, port));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getRotation(int state, int screenW, int screenH) {
        // state goes under the key "ori", followed by the screen width and height.
        String str = "{\"cmd\":15,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"ori\":" + state + ",\"screenWidth\":" + screenW + ",\"screenHeight\":" + screenH + "}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getScreen(int state) {
        // The caller's state is written under the key "type".
        String str = "{\"cmd\":13,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"type\":" + state + "}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getSmartRemote(int state, int videoSize, int videoFps) {
        // Unlike the other payloads, this one has no dev_id. For example, state 1, videoSize 720
        // and videoFps 30 give {"cmd":300,"state":1,"video_size":720,"video_fps":30}.
        String json = "{\"cmd\":300,\"state\":" + state + ",\"video_size\":" + videoSize + ",\"video_fps\":" + videoFps + '}';
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getStopPcBle() {
        // Takes no arguments; state is always 1.
        String str = "{\"cmd\":27,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":1}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getStopScreenProjection(int state) {
        // Code 25, with the caller's state.
        String str = "{\"cmd\":25,\"dev_id\":\"" + AppConfigure.getDeviceId() + "\",\"state\":" + state + "}";
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = str.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }

    @NotNull
    public final byte[] getTransferFile(int port) {
        // Code 204, built with the two-argument CmdX, so port2 and port3 keep their defaults.
        String json = new Gson().toJson(new CmdX(204, port));
        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
        Charset charset = StandardCharsets.UTF_8;
        Intrinsics.checkNotNullExpressionValue(charset, "UTF_8");
        byte[] bytes = json.getBytes(charset);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        return bytes;
    }
}
