/*
 * Looks up one ProjectionSettingsActivity view on demand, with kind choosing among twelve static
 * finders. These cover the control mode, floating-window permission, power strategy, auto-unlock,
 * rate, encoding, device name and related settings.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class ProjectionSettingsSupplier implements Function0<Object> {
    public final int kind;
    public final ProjectionSettingsActivity activity;

    public ProjectionSettingsSupplier(ProjectionSettingsActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 10 map to named finders in order. Kind 11 and every other value, negatives
        // included, return findTvMacSet. Each call reruns the lookup.
        switch (kind) {
            case 0:
                return ProjectionSettingsActivity.findTvControlMode(activity);
            case 1:
                return ProjectionSettingsActivity.findTvFloatingWindowPermission(activity);
            case 2:
                return ProjectionSettingsActivity.findLlFloatWinPer(activity);
            case 3:
                return ProjectionSettingsActivity.findTvPowerStrategy(activity);
            case 4:
                return ProjectionSettingsActivity.findBtnCheckBox(activity);
            case 5:
                return ProjectionSettingsActivity.findTuningState(activity);
            case 6:
                return ProjectionSettingsActivity.findTvAutoUnlockHint(activity);
            case 7:
                return ProjectionSettingsActivity.findTvAutoUnlockPwd(activity);
            case 8:
                return ProjectionSettingsActivity.findTvRate(activity);
            case 9:
                return ProjectionSettingsActivity.findTvEncodeFormat(activity);
            case 10:
                return ProjectionSettingsActivity.findTvDeviceName(activity);
            // Because the default branch absorbs unknown kinds, a wrong number yields the MAC
            // setting view rather than an error, and any mismatch surfaces only when the caller
            // casts the result.
            default:
                return ProjectionSettingsActivity.findTvMacSet(activity);
        }
    }
}
