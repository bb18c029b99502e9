package app.font;

import app.dispatch.ByteCallback;
import app.screenrecord.ScreenRecordListener;
import app.screenrecord.ScreenRecordManager;

/**
 * Shared helper: the log tag of the BLE beacon code, a process-wide instance, and (kind 11) the
 * consumer MicCapture hands the system capture's PCM to, which passes it on to the projection
 * listener.
 */
public final class FontAnimationHelper implements ByteCallback {
    private static FontAnimationHelper instance;

    public final int kind;

    public FontAnimationHelper(int kind) {
        this.kind = kind;
    }

    public static synchronized FontAnimationHelper getInstance() {
        if (instance == null) {
            instance = new FontAnimationHelper(0);
        }
        return instance;
    }

    public static String getConfiguredValue() {
        return "igrs_ble";
    }

    @Override
    public void onData(byte[] data) {
        ScreenRecordListener listener = ScreenRecordManager.getInstance().listener;
        if (listener != null) {
            listener.audio_change(data);
        }
    }
}
