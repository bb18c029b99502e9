package app.screenrecord;

/**
 * The name under which ScreenRecordService reaches the one ScreenRecordManager.
 */
public final class ScreenRecordController {
    private ScreenRecordController() {
    }

    public static ScreenRecordManager getInstance() {
        return ScreenRecordManager.getInstance();
    }
}
