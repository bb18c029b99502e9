/*
 * Connects screen-capture callbacks to a TestDecoderService. Each encoded video frame is copied
 * without its first 8 bytes onto the service's queue. Any capture state other than the two success
 * states stops the service, and the other callbacks only log.
 */
package decode;

import java.util.Arrays;

import app.screenrecord.ScreenRecordListener;

import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.TestDecoderService;

/**
 * Projection listener of TestDecoderService (kind 10): its own encoded frames, without the 8-byte
 * timestamp, go to the service's queue for the overlay's decoder; a failed capture ends the
 * service.
 */
public final class DecoderStateListener implements ScreenRecordListener {
    private static final String TAG = "TestDecoderService";
    public final int kind;
    public final TestDecoderService service;

    public DecoderStateListener(int kind, TestDecoderService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void video_change(byte[] frame) {
        // copyOfRange gives the queue its own array, so a reused capture buffer cannot change a
        // frame already queued; a frame shorter than 8 bytes throws.
        service.queue.offer(Arrays.copyOfRange(frame, 8, frame.length));
    }

    @Override
    public void screen_state_change(ScreenRecordState state) {
        Logger.i(TAG, "screen_state_change:" + state);
        // Every other state stops the service, including STATE_REFUSE and both error states;
        // STATE_SUCCESS and STATE_ENCODE_SUCCESS keep it running.
        if (state != ScreenRecordState.STATE_SUCCESS
                && state != ScreenRecordState.STATE_ENCODE_SUCCESS) {
            service.stopSelf();
        }
    }

    @Override
    public void screen_change(int screenState) {
        Logger.i(TAG, "screen_change:" + screenState);
    }

    @Override
    public void audio_change(byte[] audioData) {
        Logger.d(TAG, "audio_change:" + audioData.length);
    }

    @Override
    public void rotation_change(boolean needRotate, int rotation, int shortSide, int longSide) {
        Logger.i(TAG, "rotation_change:" + rotation + " " + shortSide + "x" + longSide);
    }

    @Override
    public void brightness_change(int brightness) {
        Logger.i(TAG, "brightness_change:" + brightness);
    }

    @Override
    public void appIsVisible(boolean visible) {
        Logger.i(TAG, "appIsVisible:" + visible);
    }
}
