/*
 * Runnable that picks a SmartRemoteControlActivity action by mode: 0 updates the touch scale, and
 * any other value finishes the activity through SmartRemoteControlActions. It holds a strong
 * reference to the activity until it is run or dropped.
 */
package com.beltenor.huafang.android.activity;

public final class SmartRemoteRunnable implements Runnable {
    public final int mode;
    public final SmartRemoteControlActivity activity;

    public SmartRemoteRunnable(SmartRemoteControlActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SmartRemoteControlActivity.updateTouchScale(activity);
                return;
            default:
                SmartRemoteControlActions.finishActivity(activity);
                return;
        }
    }
}
