/*
 * Relays a compound button's checked change to one of three static toggle handlers, picked by
 * kind. Each handler receives the cast activity, the button and the new checked state.
 */
package com.beltenor.huafang.android.activity;

import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final BaseActivity activity;

    public CheckedChangeListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kind 0 needs a ProjectionSettingsActivity and kind 1 a SmartClipboardActivity. Any other
        // value goes to SmartControlActivity, so each activity must be paired with its matching
        // kind or the cast throws.
        switch (kind) {
            case 0:
                ProjectionSettingsActivity.onAutoUnlockToggled((ProjectionSettingsActivity) activity, compoundButton, isChecked);
                return;
            case 1:
                SmartClipboardActivity.onOpenCheckChanged((SmartClipboardActivity) activity, compoundButton, isChecked);
                return;
            default:
                SmartControlActivity.onCheckControlChanged((SmartControlActivity) activity, compoundButton, isChecked);
                return;
        }
    }
}
