/*
 * Adapts two dialog callback interfaces to static handlers on the settings screens. The two-string
 * onConfirming always targets ProjectionSettingsActivity, while the string-and-boolean
 * onConfirming picks its screen by kind.
 */
package com.beltenor.huafang.android.activity;

import com.beltenor.huafang.android.dialog.InputPwdDialog;
import com.beltenor.huafang.android.dialog.SetDeviceNameDialog;

public final class DialogConfirmListener implements InputPwdDialog.onDialogClick, SetDeviceNameDialog.onDialogClick {
    public final int kind;
    public final BaseActivity activity;

    @Override
    public void onConfirming(String first, String second) {
        // Kind is ignored here, so the activity must be a ProjectionSettingsActivity whatever kind
        // was given, or the cast throws.
        ProjectionSettingsActivity.onAutoUnlockPwdConfirmed((ProjectionSettingsActivity) this.activity, first, second);
    }

    @Override
    public void onConfirming(String value, boolean isMac) {
        // Kind 1 targets ProjectionSettingsActivity. Every other value, including 0, targets
        // SettingActivity.
        switch (kind) {
            case 1:
                ProjectionSettingsActivity.onDeviceNameEdited((ProjectionSettingsActivity) activity, value, isMac);
                return;
            default:
                SettingActivity.onDeviceNameConfirmed((SettingActivity) activity, value, isMac);
                return;
        }
    }

    public DialogConfirmListener(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
