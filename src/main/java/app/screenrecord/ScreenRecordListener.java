/*
 * Receives what a capture session produces and reports: video and audio bytes, state codes,
 * rotation, brightness and visibility.
 */
package app.screenrecord;

import com.beltenor.medialib.ScreenRecordState;

public interface ScreenRecordListener {
    /**
     * ScreenStateReceiver sends 3 on screen off, 4 on screen on, 5 for a secure lock screen, and 6
     * for an unlocked one.
     */
    void screen_change(int screenState);

    void screen_state_change(ScreenRecordState state);

    void video_change(byte[] frame);

    void audio_change(byte[] audioData);

    void rotation_change(boolean needRotate, int rotation, int shortSide, int longSide);

    void brightness_change(int brightness);

    /**
     * 应用是否可见
     * true:可见
     * false:不可见
     */
    void appIsVisible(boolean visible);
}
