package app.dispatch;

import app.screenrecord.ScreenRecordListener;
import app.screenrecord.ScreenRecordManager;

/**
 * Shared helper: the log tag of the BLE beacon code, a process-wide instance, and (kind 11) the
 * consumer MicCapture hands the system capture's PCM to, which passes it on to the projection
 * listener.
 */
public final class SystemAudioForwarder implements ByteCallback {
    private static SystemAudioForwarder instance;

    public final int kind;

    public SystemAudioForwarder(int kind) {
        this.kind = kind;
    }

    public static synchronized SystemAudioForwarder getInstance() {
        if (instance == null) {
            instance = new SystemAudioForwarder(0);
        }
        return instance;
    }

    public static String bleLogTag() {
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
