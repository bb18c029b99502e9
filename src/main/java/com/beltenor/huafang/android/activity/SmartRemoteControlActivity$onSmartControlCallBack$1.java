package com.beltenor.huafang.android.activity;

/** The engine's stop of smart control closes the screen, as SmartRemoteRunnable names it. */
final class SmartRemoteControlActivity$onSmartControlCallBack$1 {
    static void finishActivity(SmartRemoteControlActivity activity) {
        activity.finish();
    }
}
