package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy view lookup chosen by mode: 0 touch view, 1 play video view; any other value, negatives
 * included, gives LlFinish.
 */
public final class SmartRemoteValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartRemoteControlActivity activity;

    @Override // P3.a_2
    public final Object invoke() {
        int i = this.mode;
        SmartRemoteControlActivity smartRemoteControlActivity = this.activity;
        switch (i) {
            case 0:
                return SmartRemoteControlActivity.findTouchView(smartRemoteControlActivity);
            case 1:
                return SmartRemoteControlActivity.findPlayVideoView(smartRemoteControlActivity);
            default:
                return SmartRemoteControlActivity.findLlFinish(smartRemoteControlActivity);
        }
    }

    public SmartRemoteValueSupplier(SmartRemoteControlActivity smartRemoteControlActivity, int i) {
        this.mode = i;
        this.activity = smartRemoteControlActivity;
    }
}
