package com.beltenor.huafang.android.activity;

/**
 * The mode picks the version callback step: 0 shows the message, 1 shows it after a delay, any
 * other value shows the version dialog.
 */
public final class VersionUpdateTask implements Runnable {
    public final int mode;
    public final SettingActivity activity;
    public final String version;

    /**
     * Fixes mode 2, which falls to the default branch and shows the version dialog.
     */
    public VersionUpdateTask(SettingActivity settingActivity, String str) {
        this.mode = 2;
        this.activity = settingActivity;
        this.version = str;
    }

    /**
     * Takes the version before the activity, unlike the other constructor.
     */
    public VersionUpdateTask(String str, SettingActivity settingActivity, int i) {
        this.mode = i;
        this.version = str;
        this.activity = settingActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                SettingActivityVersionActions.showMessage(this.activity, this.version);
                return;
            case 1:
                SettingActivityVersionActions.showMessageAfterDelay(this.activity, this.version);
                return;
            default:
                SettingActivityVersionActions.showVersionDialog(this.activity, this.version);
                return;
        }
    }
}
