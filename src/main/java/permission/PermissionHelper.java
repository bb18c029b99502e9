/*
 * Thin static wrappers that pass permission checks, rationale queries and requests straight to the
 * given Context or Activity; answers to requests arrive later in that activity's
 * onRequestPermissionsResult.
 */
package permission;

import android.app.Activity;
import android.content.Context;

/**
 * Runtime permission checks and requests of the capture screens.
 */
public class PermissionHelper {
    /**
     * Protected, so the helper is not created directly but can still be subclassed.
     */
    protected PermissionHelper() {
    }

    /**
     * PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED.
     */
    public static int checkPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static boolean shouldShowRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
