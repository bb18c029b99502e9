package app.permission;

/**
 * The name under which ScreenRecordService reaches permission.PermissionHelper.
 */
public final class PermissionHelper extends permission.PermissionHelper {
    private PermissionHelper() {
    }
}
