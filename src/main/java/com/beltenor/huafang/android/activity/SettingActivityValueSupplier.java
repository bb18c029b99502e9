/*
 * Kotlin Function0 that returns one SettingActivity view by mode: 0 the toast layout, 1 the
 * progress bar, 2 the message view, 3 the device-name view, and any other value the version-name
 * view. Each invoke runs the lookup again; caching comes only from wrapping an instance in a lazy
 * delegate.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class SettingActivityValueSupplier implements Function0<Object> {
    public final int mode;
    public final SettingActivity activity;

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return SettingActivity.findLayoutToast(activity);
            case 1:
                return SettingActivity.findProgressBar(activity);
            case 2:
                return SettingActivity.findMessageView(activity);
            case 3:
                return SettingActivity.findDeviceNameView(activity);
            // Out-of-range modes end up here instead of failing.
            default:
                return SettingActivity.findVersionNameView(activity);
        }
    }

    public SettingActivityValueSupplier(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
