/*
 * Defers a call that takes two integers until run, choosing one of two target screens by kind and
 * passing x and y through in that order.
 */
package com.beltenor.huafang.android.activity;

public final class ActivityIntRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;
    public final int x;
    public final int y;

    public ActivityIntRunnable(BaseActivity activity, int x, int y, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        // Kind 0 needs a MainActivity, and any other kind needs a SmartRemoteControlActivity, or
        // the cast throws.
        switch (this.kind) {
            case 0:
                MainActivityMsgCallBackActions.openSmartRemoteControl((MainActivity) this.activity, this.x, this.y);
                return;
            default:
                SmartRemoteControlActions.applySizeChange((SmartRemoteControlActivity) this.activity, this.x, this.y);
                return;
        }
    }
}
