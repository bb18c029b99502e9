/*
 * Runnable that picks one of two activity actions by mode and casts the held BaseActivity to
 * match. Mode 0 hides the progress and toast on a SettingActivity. Any other mode runs
 * LauncherActivity's open-main-or-agreement step, which LauncherActivity.onResume posts with mode
 * 1.
 */
package com.beltenor.huafang.android.activity;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;

    public ActivityRunnable(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if the mode and the activity's type do not
                // match.
                SettingActivityVersionActions.hideProgressAndToast((SettingActivity) activity);
                return;
            default:
                LauncherActivity.launchOrShowAgreement((LauncherActivity) activity);
                return;
        }
    }
}
