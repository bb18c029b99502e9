package app.dispatch;

import android.media.AudioRecord;

import java.util.Arrays;

import app.holder.ServiceHolder;

/**
 * Reads the projection's audio capture on its own thread and hands each PCM buffer to the
 * consumers set before startCapture: audioManagerHolder (playback capture) and other (system
 * capture). Whoever stops it clears recording, then stops and releases audioRecord.
 */
public final class MicCapture {
    private static MicCapture instance;

    public volatile AudioRecord audioRecord;
    public volatile boolean recording;
    public ServiceHolder audioManagerHolder;
    public ByteCallback other;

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
                if (audioManagerHolder != null) {
                    audioManagerHolder.onData(pcm);
                }
                if (other != null) {
                    other.onData(pcm);
                }
            }
        }, "MicCapture").start();
    }
}
