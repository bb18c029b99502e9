package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy view lookup chosen by mode: 0 VLine, 1 LlAutoOpen, 2 LlInstructions, 3
 * TvSmartClipboardHint, 4 TvCheckOpen, 5 CheckboxOpen; any other value, negatives included, gives
 * CheckboxAutoCopy.
 */
public final class SmartClipboardValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartClipboardActivity activity;

    @Override // P3.a_2
    public final Object invoke() {
        int i = this.mode;
        SmartClipboardActivity smartClipboardActivity = this.activity;
        switch (i) {
            case 0:
                return SmartClipboardActivity.findVLine(smartClipboardActivity);
            case 1:
                return SmartClipboardActivity.findLlAutoOpen(smartClipboardActivity);
            case 2:
                return SmartClipboardActivity.findLlInstructions(smartClipboardActivity);
            case 3:
                return SmartClipboardActivity.findTvSmartClipboardHint(smartClipboardActivity);
            case 4:
                return SmartClipboardActivity.findTvCheckOpen(smartClipboardActivity);
            case 5:
                return SmartClipboardActivity.findCheckboxOpen(smartClipboardActivity);
            default:
                return SmartClipboardActivity.findCheckboxAutoCopy(smartClipboardActivity);
        }
    }

    public SmartClipboardValueSupplier(SmartClipboardActivity smartClipboardActivity, int i) {
        this.mode = i;
        this.activity = smartClipboardActivity;
    }
}
