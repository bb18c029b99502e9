/*
 * Stateless checked-change listener that passes each toggle, with its button and new checked
 * value, to SmartClipboardActivity.onAutoCopyCheckChanged.
 */
package com.beltenor.huafang.android.activity;

import android.widget.CompoundButton;

public final class SmartClipboardCheckListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        SmartClipboardActivity.onAutoCopyCheckChanged(compoundButton, isChecked);
    }
}
