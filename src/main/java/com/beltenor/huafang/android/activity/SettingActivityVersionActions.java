package com.beltenor.huafang.android.activity;

/**
 * The steps of SettingActivity's version-check callback, as the runnables (VersionUpdateTask,
 * ActivityRunnable) name them; each runs the activity's own step on the UI thread.
 */
final class SettingActivityVersionActions {
    static void hideProgressAndToast(SettingActivity activity) {
        activity.hideProgressAndToast();
    }

    static void showMessage(SettingActivity activity, String msg) {
        activity.showMessage(msg);
    }

    /** Code 2 shows its message the same way as code 0: the overlay goes 3 s later. */
    static void showMessageAfterDelay(SettingActivity activity, String msg) {
        activity.showMessage(msg);
    }

    static void showVersionDialog(SettingActivity activity, String msg) {
        activity.showVersionDialog(msg);
    }
}
