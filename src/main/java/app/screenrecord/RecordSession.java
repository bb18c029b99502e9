package app.screenrecord;

/**
 * The name under which the encoder thread and the service callbacks reach the one
 * ScreenRecordManager.
 */
public final class RecordSession {
    private RecordSession() {
    }

    public static ScreenRecordManager getInstance() {
        return ScreenRecordManager.getInstance();
    }
}
