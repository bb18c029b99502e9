package com.beltenor.huafang.android.activity;

/**
 * The statics the Java helpers call for MainActivity's update callback; they live in the companion
 * of MainActivityUpdateVersion1.
 */
public final class MainActivity$updateVersion$1 {
    private MainActivity$updateVersion$1() {
    }

    public static void showVersionDialog(MainActivity activity, String msg) {
        MainActivityUpdateVersion1.Companion.showVersionDialog(activity, msg);
    }

    public static void finishAllAndExit(MainActivity activity) {
        MainActivityUpdateVersion1.Companion.finishAllAndExit(activity);
    }
}
