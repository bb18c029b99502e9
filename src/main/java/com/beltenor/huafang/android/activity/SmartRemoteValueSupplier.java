/*
 * Function0 that returns one SmartRemoteControlActivity view by mode and looks it up again on each
 * invoke: 0 the touch view, 1 the video view, and any other value llFinish. An out-of-range mode
 * lands on llFinish instead of throwing.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class SmartRemoteValueSupplier implements Function0<Object> {
    public final int mode;
    public final SmartRemoteControlActivity activity;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SmartRemoteControlActivity.findTouchView(activity);
            case 1:
                return SmartRemoteControlActivity.findPlayVideoView(activity);
            default:
                return SmartRemoteControlActivity.findLlFinish(activity);
        }
    }

    public SmartRemoteValueSupplier(SmartRemoteControlActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
