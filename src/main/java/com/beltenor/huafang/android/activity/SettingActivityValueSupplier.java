package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

/**
 * Lazy view lookup chosen by mode: 0 layout toast, 1 progress bar, 2 message view, 3 device name
 * view; any other value gives the version name view.
 */
public final class SettingActivityValueSupplier implements Function0<Object> {
    public final int mode;
    public final SettingActivity activity;

    @Override // P3.a_2
    public final Object invoke() {
        int i = this.mode;
        SettingActivity settingActivity = this.activity;
        switch (i) {
            case 0:
                return SettingActivity.findLayoutToast(settingActivity);
            case 1:
                return SettingActivity.findProgressBar(settingActivity);
            case 2:
                return SettingActivity.findMessageView(settingActivity);
            case 3:
                return SettingActivity.findDeviceNameView(settingActivity);
            default:
                return SettingActivity.findVersionNameView(settingActivity);
        }
    }

    public SettingActivityValueSupplier(SettingActivity settingActivity, int i) {
        this.mode = i;
        this.activity = settingActivity;
    }
}
