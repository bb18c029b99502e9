/*
 * Runnable that runs one SmartControlPairActions step on the activity, chosen by mode: 0 dismisses
 * the loading state, 1 applies the paired state, and any other value applies the pair failure.
 * Keeping the activity and mode in final fields lets one class be posted for each of the three
 * outcomes.
 */
package com.beltenor.huafang.android.activity;

public final class SmartControlRunnable implements Runnable {
    public final int mode;
    public final SmartControlActivity activity;

    public SmartControlRunnable(SmartControlActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SmartControlPairActions.dismissLoading(activity);
                return;
            case 1:
                SmartControlPairActions.applyPairedState(activity);
                return;
            default:
                SmartControlPairActions.applyPairFailure(activity);
                return;
        }
    }
}
