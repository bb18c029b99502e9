package app.dispatch;

import android.media.AudioRecord;

import java.util.Arrays;

import app.holder.ServiceHolder;

/**
 * Reads the projection's audio capture on its own thread and hands each PCM buffer to the
 * consumers set before startCapture: playbackConsumer (playback capture) and systemConsumer (system
 * capture). Whoever stops it clears recording, then stops and releases audioRecord.
 */
public final class MicCapture {
    private static MicCapture instance;

    public volatile AudioRecord audioRecord;
    public volatile boolean recording;
    public ServiceHolder playbackConsumer;
    public ByteCallback systemConsumer;

    public static synchronized MicCapture getInstance() {
        if (instance == null) {
            instance = new MicCapture();
        }
        return instance;
    }

    public void startCapture(AudioRecord record) {
        audioRecord = record;
        recording = true;
        record.startRecording();
        new Thread(() -> {
            // 20 ms of 48 kHz stereo 16-bit PCM
            byte[] buffer = new byte[3840];
            while (recording && audioRecord == record) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    break;
                }
                byte[] pcm = Arrays.copyOf(buffer, read);
                if (playbackConsumer != null) {
                    playbackConsumer.onData(pcm);
                }
                if (systemConsumer != null) {
                    systemConsumer.onData(pcm);
                }
            }
        }, "MicCapture").start();
    }
}
