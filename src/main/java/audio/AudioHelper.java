package audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * Media (STREAM_MUSIC) volume of the phone, for muting it while casting and restoring it after.
 */
public final class AudioHelper {
    /**
     * The media volume to restore.
     */
    public static int olderVolume;

    private AudioHelper() {
    }

    public static int getCurrentVolume(Context context) {
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Steps above the stream's minimum, so 0 means muted as far as the stream allows.
     */
    public static int getVolumeLevel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - audioManager.getStreamMinVolume(AudioManager.STREAM_MUSIC);
    }
}
