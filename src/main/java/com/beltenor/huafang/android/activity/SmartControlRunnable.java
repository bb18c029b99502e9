package com.beltenor.huafang.android.activity;

/**
 * Pairing callback steps chosen by mode: 0 dismisses loading, 1 applies the paired state; any
 * other value is handled as a pairing failure.
 */
public final class SmartControlRunnable implements Runnable {
    public final int mode;
    public final SmartControlActivity activity;

    public SmartControlRunnable(SmartControlActivity smartControlActivity, int i) {
        this.mode = i;
        this.activity = smartControlActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.mode;
        SmartControlActivity smartControlActivity = this.activity;
        switch (i) {
            case 0:
                SmartControlPairActions.dismissLoading(smartControlActivity);
                return;
            case 1:
                SmartControlPairActions.applyPairedState(smartControlActivity);
                return;
            default:
                SmartControlPairActions.applyPairFailure(smartControlActivity);
                return;
        }
    }
}
