package app.screenrecord;

import android.media.AudioRecord;

/**
 * Reads and drops the remote-submix audio of ScreenRecordService_sys while no projection takes it,
 * so playback keeps flowing. Whoever stops it clears running, then stops and releases audioRecord.
 */
public final class AndroidBKRecorder {
    private static AndroidBKRecorder instance;

    public volatile AudioRecord audioRecord;
    public volatile boolean running;

    public static synchronized AndroidBKRecorder getInstance() {
        if (instance == null) {
            instance = new AndroidBKRecorder();
        }
        return instance;
    }

    public void start(AudioRecord record) {
        audioRecord = record;
        running = true;
        record.startRecording();
        new Thread(() -> {
            byte[] buffer = new byte[3840];
            while (running && audioRecord == record && record.read(buffer, 0, buffer.length) > 0) {
                // the data is dropped
            }
        }, "AndroidBKRecorder").start();
    }
}
