package com.beltenor.common;

import android.content.res.Configuration;

public final class CheckUtils {
    private CheckUtils() {
    }

    /** True on a large or extra-large screen. */
    public static boolean isTablet() {
        int size = AppConfigure.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
