package com.beltenor.huafang.android.activity;

/**
 * The statics the Java helpers call for MainActivity's update callback; they live in the companion
 * of MainActivityUpdateCallback.
 */
public final class MainActivityUpdateActions {
    private MainActivityUpdateActions() {
    }

    public static void showVersionDialog(MainActivity activity, String msg) {
        MainActivityUpdateCallback.Companion.showVersionDialog(activity, msg);
    }

    public static void finishAllAndExit(MainActivity activity) {
        MainActivityUpdateCallback.Companion.finishAllAndExit(activity);
    }
}
