package app.screenrecord;

import android.media.MediaFormat;

/**
 * What H264Decoder reports, called on its decoding thread.
 */
public abstract class DecoderCallback {
    /**
     * The decoded picture size is known, or has changed.
     */
    public abstract void decoderSizeChage(int width, int height, MediaFormat outputFormat);

    /**
     * Decoder state: 0 started, 1 stopped, -1 failed.
     */
    public abstract void decoderCallback(int state);

    /**
     * Once a second: the picture width, its width/height ratio and the frames decoded in that second.
     */
    public abstract void decoderCallback(int width, float ratio, int framesPerSecond);
}
