package com.beltenor.huafang.android.activity;

/**
 * Kind 0 yields the title view. Any other value, negatives included, yields the launcher view.
 */
public final class LauncherSupplier implements P3.a_2 {
    public final int kind;
    public final LauncherActivity activity;

    public LauncherSupplier(LauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        LauncherActivity activity = this.activity;
        switch (kind) {
            case 0:
                return LauncherActivity.findTitleView(activity);
            default:
                return LauncherActivity.findLauncherView(activity);
        }
    }
}
