package util;

import android.app.Activity;

import helper.ProjectionHelper;

/**
 * Marks the projection as started (or not) when the capture screen takes it on.
 */
public final class ScreenCaptureUtil {
    private ScreenCaptureUtil() {
    }

    public static void setAutoStart(Activity activity, boolean start) {
        ProjectionHelper.setProjecting(activity, start);
    }
}
