/*
 * Function0 that returns one SmartControlActivity view by mode and looks it up again on each
 * invoke: 0 tvCheckOpen, 1 checkboxOpen, 2 the auto-link checkbox, 3 vLine, and any other value
 * llAutoOpen. An out-of-range mode falls to llAutoOpen instead of failing.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class SmartControlValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartControlActivity activity;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SmartControlActivity.findTvCheckOpen(activity);
            case 1:
                return SmartControlActivity.findCheckboxOpen(activity);
            case 2:
                return SmartControlActivity.findCheckboxAutoLink(activity);
            case 3:
                return SmartControlActivity.findVLine(activity);
            default:
                return SmartControlActivity.findLlAutoOpen(activity);
        }
    }

    public SmartControlValueSupplier(SmartControlActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
