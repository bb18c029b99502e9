/*
 * Function0 that returns one SmartClipboardActivity view by mode and looks it up again on each
 * invoke: 0 vLine, 1 llAutoOpen, 2 llInstructions, 3 the smart-clipboard hint, 4 tvCheckOpen, 5
 * checkboxOpen, and any other value the auto-copy checkbox. A wrong mode number returns a
 * different view, which fails with ClassCastException wherever the caller casts it to the expected
 * type.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class SmartClipboardValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartClipboardActivity activity;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SmartClipboardActivity.findVLine(activity);
            case 1:
                return SmartClipboardActivity.findLlAutoOpen(activity);
            case 2:
                return SmartClipboardActivity.findLlInstructions(activity);
            case 3:
                return SmartClipboardActivity.findTvSmartClipboardHint(activity);
            case 4:
                return SmartClipboardActivity.findTvCheckOpen(activity);
            case 5:
                return SmartClipboardActivity.findCheckboxOpen(activity);
            default:
                return SmartClipboardActivity.findCheckboxAutoCopy(activity);
        }
    }

    public SmartClipboardValueSupplier(SmartClipboardActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
