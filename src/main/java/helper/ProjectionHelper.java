package helper;

import android.content.Context;

/**
 * Keeps whether the user's projection is running, in the "screen_capture" preferences.
 */
public final class ProjectionHelper {
    private ProjectionHelper() {
    }

    public static void setProjecting(Context context, boolean projecting) {
        context.getSharedPreferences("screen_capture", Context.MODE_PRIVATE).edit().putBoolean("projecting", projecting).apply();
    }
}
