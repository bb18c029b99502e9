/*
 * Supplies one of two LauncherActivity views on demand, selected by kind.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class LauncherSupplier implements Function0<Object> {
    public final int kind;
    public final LauncherActivity activity;

    public LauncherSupplier(LauncherActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 gives the title view, and every other value gives the launcher view. The lookup
        // reruns on each call.
        switch (kind) {
            case 0:
                return LauncherActivity.findTitleView(activity);
            default:
                return LauncherActivity.findLauncherView(activity);
        }
    }
}
