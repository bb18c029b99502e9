package app.holder;

import android.media.AudioManager;

import app.dispatch.ByteCallback;
import app.screenrecord.ScreenRecordListener;
import app.screenrecord.ScreenRecordManager;

/**
 * Holds a system service for a capture. kind 15 holds the AudioManager of ScreenRecordService's
 * playback capture and, as MicCapture's consumer, passes the PCM on to the projection listener
 * only while media is playing, since the capture reads silence otherwise.
 */
public final class ServiceHolder implements ByteCallback {
    public final int kind;
    public final Object service;

    public ServiceHolder(int kind, Object service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void onData(byte[] data) {
        ScreenRecordListener listener = ScreenRecordManager.getInstance().listener;
        if (listener != null && ((AudioManager) service).isMusicActive()) {
            listener.audio_change(data);
        }
    }
}
