/*
 * Runnable that carries a version string to one of three SettingActivity version actions, chosen
 * by mode: 0 shows the message, 1 shows it after a delay, and 2 or any other value shows the
 * version dialog. The two-argument constructor fixes mode at 2, so it always leads to the dialog;
 * the three-argument one takes the mode from the caller.
 */
package com.beltenor.huafang.android.activity;

public final class VersionUpdateTask implements Runnable {
    public final int mode;
    public final SettingActivity activity;
    public final String version;

    public VersionUpdateTask(SettingActivity activity, String version) {
        this.mode = 2;
        this.activity = activity;
        this.version = version;
    }

    public VersionUpdateTask(String version, SettingActivity activity, int mode) {
        this.mode = mode;
        this.version = version;
        this.activity = activity;
    }

    @Override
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
