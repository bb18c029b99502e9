/*
 * Delivers a new Intent to the static handler of MainActivity or ReceivedFileActivity, chosen by
 * kind.
 */
package com.beltenor.huafang.android.activity;

import android.content.Intent;

import androidx.core.util.Consumer;

public final class IntentConsumer implements Consumer {
    public final int kind;
    public final BaseActivity activity;

    public IntentConsumer(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // The raw Consumer hands over an Object, which must be an Intent. Kind 0 needs a
        // MainActivity and other kinds a ReceivedFileActivity.
        switch (kind) {
            case 0:
                MainActivity.onNewIntentDelivered((MainActivity) activity, (Intent) obj);
                return;
            default:
                ReceivedFileActivity.handleNewIntent((ReceivedFileActivity) activity, (Intent) obj);
                return;
        }
    }
}
