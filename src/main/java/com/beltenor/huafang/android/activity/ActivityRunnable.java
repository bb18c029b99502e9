package com.beltenor.huafang.android.activity;

public final class ActivityRunnable implements Runnable {
    public final int mode;
    public final BaseActivity activity;

    public ActivityRunnable(BaseActivity baseActivity, int i) {
        this.mode = i;
        this.activity = baseActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        BaseActivity baseActivity = this.activity;
        // Mode 0 needs a SettingActivity and any other mode a LauncherActivity; a wrong pairing
        // throws ClassCastException only when the task runs.
        switch (i) {
            case 0:
                SettingActivityVersionActions.hideProgressAndToast((SettingActivity) baseActivity);
                return;
            default:
                LauncherActivity.launchOrShowAgreement((LauncherActivity) baseActivity);
                return;
        }
    }
}
