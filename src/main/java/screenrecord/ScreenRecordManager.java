package screenrecord;

/**
 * The name under which the engine and ScreenCaptureActivity reach the one
 * app.screenrecord.ScreenRecordManager.
 */
public final class ScreenRecordManager {
    private ScreenRecordManager() {
    }

    public static app.screenrecord.ScreenRecordManager getInstance() {
        return app.screenrecord.ScreenRecordManager.getInstance();
    }
}
