/*
 * Dispatches clicks on ReceivedFileActivity controls to its back, more-options and select-all
 * handlers, chosen by kind.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

public final class ReceivedFileClickListener implements View.OnClickListener {
    public final int kind;
    public final ReceivedFileActivity activity;

    public ReceivedFileClickListener(ReceivedFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 is back and kind 1 is more. Kind 2 and all other values toggle check-all.
        switch (kind) {
            case 0:
                ReceivedFileActivity.onBackClick(activity, view);
                return;
            case 1:
                ReceivedFileActivity.onMoreClick(activity, view);
                return;
            default:
                ReceivedFileActivity.toggleCheckAll(activity, view);
                return;
        }
    }
}
