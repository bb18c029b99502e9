/*
 * Looks up one view of a HelpAndFeedbackActivity when invoked as a no-argument Kotlin function,
 * with kind choosing which lookup runs.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class HelpAndFeedbackSupplier implements Function0<Object> {
    public final int kind;
    public final HelpAndFeedbackActivity activity;

    public HelpAndFeedbackSupplier(HelpAndFeedbackActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Object obj;
        // Values other than 0 and 1 fall to the log report lookup. Each invoke call repeats the
        // lookup, because nothing is cached here.
        switch (kind) {
            case 0:
                obj = HelpAndFeedbackActivity.findLlToast(activity);
                break;
            case 1:
                obj = HelpAndFeedbackActivity.findTvMessage(activity);
                break;
            default:
                obj = HelpAndFeedbackActivity.findTvLogReport(activity);
                break;
        }
        return obj;
    }
}
