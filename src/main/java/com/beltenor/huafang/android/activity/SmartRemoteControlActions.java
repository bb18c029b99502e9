package com.beltenor.huafang.android.activity;

/**
 * The UI steps of SmartRemoteControlActivity's callbacks, as ActivityIntRunnable and
 * SmartRemoteRunnable name them.
 */
final class SmartRemoteControlActions {
    /** The decoder callback's UI step, as ActivityIntRunnable names it. */
    static void applySizeChange(SmartRemoteControlActivity activity, int width, int height) {
        activity.applySizeChange(width, height);
    }

    /** The engine's stop of smart control closes the screen, as SmartRemoteRunnable names it. */
    static void finishActivity(SmartRemoteControlActivity activity) {
        activity.finish();
    }
}
