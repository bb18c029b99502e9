/*
 * Runs one decode loop per startDecoder call, on a thread named after the class. The loop opens an
 * AVC decoder onto the surface, feeds it frames polled from the queue, drains every ready output
 * buffer and reports to the callback. destroy clears running and interrupts the thread. The
 * finally block then stops and releases the codec and reports state 1.
 */
package app.screenrecord;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import com.beltenor.common.Logger;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Decodes H.264 access units (Annex-B) taken from a queue onto a Surface with MediaCodec, on its
 * own thread, and reports size, state and rate to a DecoderCallback.
 */
public final class H264Decoder implements Runnable {
    private static final String TAG = "H264Decoder";

    public final BlockingQueue<byte[]> queue;
    public final Surface surface;
    public final DecoderCallback callback;
    /**
     * Whether decoded frames are drawn; they are decoded either way.
     */
    public volatile boolean renderEnabled = true;
    public volatile boolean running;
    private Thread thread;

    public H264Decoder(BlockingQueue<byte[]> queue, Surface surface, DecoderCallback callback) {
        this.queue = queue;
        this.surface = surface;
        this.callback = callback;
    }

    public synchronized void startDecoder() {
        running = true;
        thread = new Thread(this, TAG);
        thread.start();
    }

    public synchronized void destroy() {
        running = false;
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    @Override
    public void run() {
        MediaCodec codec;
        try {
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            // The stream's own SPS/PPS set the real size; this one only configures the codec.
            codec.configure(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080), surface, null, 0);
            codec.start();
        } catch (Exception e) {
            Logger.e(TAG, "start e:" + e);
            callback.decoderCallback(-1);
            return;
        }
        callback.decoderCallback(0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int frames = 0;
        int width = 0;
        float ratio = 0;
        long second = SystemClock.uptimeMillis();
        try {
            while (running) {
                // The short poll keeps the loop turning without input, so output is still drained
                // and the once-a-second report still fires while the queue is empty.
                byte[] frame = queue.poll(10, TimeUnit.MILLISECONDS);
                if (frame != null) {
                    // Waits up to 100 ms (the timeout is in microseconds) for an input buffer. If
                    // none frees up, this frame is not fed and the loop moves on.
                    int in = codec.dequeueInputBuffer(100000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(frame);
                        // The presentation time is uptime in microseconds. A frame larger than the
                        // input buffer throws in put, which ends the loop with state -1 and then
                        // 1.
                        codec.queueInputBuffer(in, 0, frame.length, SystemClock.uptimeMillis() * 1000, 0);
                    }
                }
                int out;
                // Drains without waiting until neither an output buffer nor a format change is
                // pending. Any other negative code, such as try-again, ends the inner loop.
                while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0 || out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    if (out >= 0) {
                        codec.releaseOutputBuffer(out, renderEnabled);
                        frames++;
                        continue;
                    }
                    MediaFormat format = codec.getOutputFormat();
                    int w = format.getInteger(MediaFormat.KEY_WIDTH);
                    int h = format.getInteger(MediaFormat.KEY_HEIGHT);
                    if (format.containsKey("crop-right") && format.containsKey("crop-bottom")) {
                        // Crop bounds are inclusive, hence the +1. For example, crop-left 0,
                        // crop-right 1919, crop-top 0, crop-bottom 1079 gives 1920x1080.
                        w = format.getInteger("crop-right") - format.getInteger("crop-left") + 1;
                        h = format.getInteger("crop-bottom") - format.getInteger("crop-top") + 1;
                    }
                    width = w;
                    ratio = (float) w / h;
                    callback.decoderSizeChage(w, h, format);
                }
                long now = SystemClock.uptimeMillis();
                // frames counts the output buffers released since the last report, so it is the
                // per-second rate. width and ratio come from the last format change, or are 0
                // before any.
                if (now - second >= 1000) {
                    Logger.i(TAG, frames + " frames decoded in the last second, width " + width);
                    callback.decoderCallback(width, ratio, frames);
                    frames = 0;
                    second = now;
                }
            }
        } catch (InterruptedException e) {
            // destroy() ends a waiting poll
        } catch (Exception e) {
            Logger.e(TAG, "decode e:" + e);
            callback.decoderCallback(-1);
        } finally {
            try {
                codec.stop();
            } catch (Exception ignored) {
            }
            codec.release();
            // State 1 follows every run that got past a successful start, including one that
            // already reported -1.
            callback.decoderCallback(1);
        }
    }
}
