/*
 * Static entry points that let Java code run MainActivityMsgCallBack's companion functions without
 * holding an instance. Each method passes its arguments, unchanged, to the companion function of
 * the same name and adds no checks of its own. So how null values and threads are handled depends
 * entirely on the companion. The argument order matches the companion everywhere except in
 * showClipboardNotification.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.dialog.CommonDialog;

/**
 * The statics the Java helpers call for MainActivity's engine callback; each one runs the matching
 * function of MainActivityMsgCallBack (through its companion, which may reach the private ones).
 */
public final class MainActivityMsgCallBackActions {
    /**
     * The companion is a single object, so this one reference serves every call.
     */
    private static final MainActivityMsgCallBack.Companion callBack = MainActivityMsgCallBack.Companion;

    /**
     * The constructor is private so the class is only ever used through its statics.
     */
    private MainActivityMsgCallBackActions() {
    }

    public static void clearDevicesList(MainActivity activity) {
        callBack.clearDevicesList(activity);
    }

    public static void openSmartRemoteControl(MainActivity activity, int width, int height) {
        callBack.openSmartRemoteControl(activity, width, height);
    }

    public static void showSmartControlView(Device device, MainActivity activity) {
        callBack.showSmartControlView(device, activity);
    }

    public static void showClipboardNotification(Device device, MainActivity activity) {
        // The order is swapped here: callers pass the device first, but the companion takes the
        // activity first. If either signature changes, keep both sides in step.
        callBack.showClipboardNotification(activity, device);
    }

    public static void openProjectionSettings(CommonDialog dialog, MainActivity activity, View view) {
        callBack.openProjectionSettings(dialog, activity, view);
    }

    public static void dismissSaveAliveDialog(CommonDialog dialog, View view) {
        callBack.dismissSaveAliveDialog(dialog, view);
    }

    public static void cancelOverlayDialog(CommonDialog dialog, int type, MainActivity activity, View view) {
        callBack.cancelOverlayDialog(dialog, type, activity, view);
    }

    public static void confirmOpenOverlaySettings(CommonDialog dialog, MainActivity activity, View view) {
        callBack.confirmOpenOverlaySettings(dialog, activity, view);
    }

    public static void disconnectTcpCancel(MainActivity activity, View view) {
        callBack.disconnectTcpCancel(activity, view);
    }

    public static void cancelWifiConnect(MainActivity activity, View view) {
        callBack.cancelWifiConnect(activity, view);
    }

    public static void openWifiSettings(MainActivity activity, Device device, View view) {
        callBack.openWifiSettings(activity, device, view);
    }

    public static void stopSmartRemoteControl() {
        callBack.stopSmartRemoteControl();
    }
}
