/*
 * Defers a call that takes a serializable payload until run, either showing a version dialog on
 * MainActivity or a pair list on SmartControlActivity.
 */
package com.beltenor.huafang.android.activity;

import java.io.Serializable;
import java.util.ArrayList;

public final class SerializableRunnable implements Runnable {
    public final int kind;
    public final BaseActivity activity;
    public final Serializable payload;

    public SerializableRunnable(BaseActivity activity, Serializable payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // The payload and activity are cast per kind. Kind 0 needs a String and a MainActivity,
        // and every other kind needs an ArrayList and a SmartControlActivity. A mismatch throws
        // when run, not when constructed.
        switch (this.kind) {
            case 0:
                MainActivityUpdateActions.showVersionDialog((MainActivity) this.activity, (String) this.payload);
                return;
            default:
                SmartControlPairActions.showPairList((SmartControlActivity) this.activity, (ArrayList) this.payload);
                return;
        }
    }
}
