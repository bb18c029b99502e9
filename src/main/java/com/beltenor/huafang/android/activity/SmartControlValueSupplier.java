package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy view lookup chosen by mode: 0 TvCheckOpen, 1 CheckboxOpen, 2 CheckboxAutoLink, 3 VLine; any
 * other value, negatives included, gives LlAutoOpen.
 */
public final class SmartControlValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartControlActivity activity;

    @Override // P3.a_2
    public final Object invoke() {
        int i = this.mode;
        SmartControlActivity smartControlActivity = this.activity;
        switch (i) {
            case 0:
                return SmartControlActivity.findTvCheckOpen(smartControlActivity);
            case 1:
                return SmartControlActivity.findCheckboxOpen(smartControlActivity);
            case 2:
                return SmartControlActivity.findCheckboxAutoLink(smartControlActivity);
            case 3:
                return SmartControlActivity.findVLine(smartControlActivity);
            default:
                return SmartControlActivity.findLlAutoOpen(smartControlActivity);
        }
    }

    public SmartControlValueSupplier(SmartControlActivity smartControlActivity, int i) {
        this.mode = i;
        this.activity = smartControlActivity;
    }
}
