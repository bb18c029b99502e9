/*
 * Defers one of four MainActivity actions until run: showing the share layout or share count,
 * clearing the device list, or finishAllAndExit.
 */
package com.beltenor.huafang.android.activity;

public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 3 and any value outside 0 to 2 reach finishAllAndExit. An unexpected kind therefore
        // runs that branch rather than failing.
        switch (kind) {
            case 0:
                MainActivity.showShareLayout(activity);
                return;
            case 1:
                MainActivity.showShareCount(activity);
                return;
            case 2:
                MainActivityMsgCallBackActions.clearDevicesList(activity);
                return;
            default:
                MainActivityUpdateActions.finishAllAndExit(activity);
                return;
        }
    }
}
