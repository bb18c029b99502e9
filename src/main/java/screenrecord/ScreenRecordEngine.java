package screenrecord;

/**
 * The name under which ScreenRecordService_sys and TestDecoderService reach the one
 * app.screenrecord.ScreenRecordManager.
 */
public final class ScreenRecordEngine {
    private ScreenRecordEngine() {
    }

    public static app.screenrecord.ScreenRecordManager getInstance() {
        return app.screenrecord.ScreenRecordManager.getInstance();
    }
}
