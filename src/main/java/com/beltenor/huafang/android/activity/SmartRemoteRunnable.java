package com.beltenor.huafang.android.activity;

/**
 * Mode 0 updates the touch scale; any other value finishes the activity, so an unknown mode closes
 * the screen.
 */
public final class SmartRemoteRunnable implements Runnable {
    public final int mode;
    public final SmartRemoteControlActivity activity;

    public SmartRemoteRunnable(SmartRemoteControlActivity smartRemoteControlActivity, int i) {
        this.mode = i;
        this.activity = smartRemoteControlActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        SmartRemoteControlActivity smartRemoteControlActivity = this.activity;
        switch (i) {
            case 0:
                SmartRemoteControlActivity.updateTouchScale(smartRemoteControlActivity);
                return;
            default:
                SmartRemoteControlActions.finishActivity(smartRemoteControlActivity);
                return;
        }
    }
}
