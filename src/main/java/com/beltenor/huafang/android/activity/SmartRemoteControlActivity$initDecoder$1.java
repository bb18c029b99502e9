package com.beltenor.huafang.android.activity;

/** The decoder callback's UI step, as ActivityIntRunnable names it. */
final class SmartRemoteControlActivity$initDecoder$1 {
    static void applySizeChange(SmartRemoteControlActivity activity, int width, int height) {
        activity.applySizeChange(width, height);
    }
}
