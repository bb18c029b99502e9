/*
 * Runs a hardware video encoder fed through a Surface and turns each output buffer into a
 * timestamped byte frame for the session listener. prepareEncoder builds and starts the codec from
 * a size, frame rate, bitrate tier and codec type, and returns the input Surface that capture
 * draws into. run loops on its own thread: it waits on lock while needEncode is false or there is
 * no encoder, then drains output buffers. setPaused and release change needEncode and wake the
 * loop. release also sets exited, so the loop ends and the encoder is stopped and released on the
 * run thread.
 */
package app.screenrecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Surface;

import com.beltenor.common.Logger;
import com.beltenor.medialib.EncoderState;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoEncodeThread extends Thread {

    /**
     * Set in run on each key frame and cleared by setPaused; delta frames are forwarded only while
     * it is true.
     */
    public boolean keyFrameReceived;
    /**
     * Bytes of the latest codec-config buffer, placed between the timestamp and the data of every
     * later key frame.
     */
    public byte[] codecConfig;
    /**
     * Other threads write both flags while run reads them, hence volatile. exited ends the loop
     * for good, and needEncode gates both waiting and forwarding.
     */
    public volatile boolean exited = false;
    public volatile boolean needEncode = false;
    /**
     * The monitor that run waits on; every write of needEncode happens under it and is followed by
     * notifyAll, so the loop checks again at once.
     */
    public final Object lock = new Object();
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaCodec encoder;
    public int maxFps = 22;
    public String mimeType = MediaFormat.MIMETYPE_VIDEO_HEVC;
    public EncoderStateHandler callback;
    public Surface inputSurface;

    public VideoEncodeThread() {
        // mimeType starts as HEVC, so this check always passes and maxFps starts at 60 until
        // prepareEncoder replaces it.
        if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
            maxFps = 60;
        }
        keyFrameReceived = false;
    }

    public void release() {
        Logger.i("EncodeThread onDestroy");
        // Clearing callback stops any later state reports. Setting needEncode and notifying wakes
        // a run blocked in wait, which then stops at the exited test. The interrupt makes a
        // pending or later wait throw, which also breaks the loop.
        exited = true;
        callback = null;
        synchronized (lock) {
            needEncode = true;
            lock.notifyAll();
        }
        this.interrupt();
    }

    /**
     * Returns the started encoder's input Surface. It returns null when width or height is not
     * positive, or when no AVC profile is left and a callback is set. A second call replaces the
     * running encoder.
     */
    public synchronized Surface prepareEncoder(int width, int height,
                                               int fps, int bit_rate, int mime_type) throws IOException {

        Logger.d("EncodeThread", "bitType:" + bit_rate + ",mime_type:" + mime_type + ",fps:" + fps);
        this.maxFps = fps;
        // mime_type 1 selects AVC; any other value selects HEVC.
        mimeType = mime_type == 1 ? MediaFormat.MIMETYPE_VIDEO_AVC : MediaFormat.MIMETYPE_VIDEO_HEVC;
        if (width > 0 && height > 0) {
            // rounded down to the nearest multiple of 4.
            int mod_width = width % 4;
            int mod_height = height % 4;
            if (mod_width != 0) {
                width -= mod_width;
            }
            if (mod_height != 0) {
                height -= mod_height;
            }
            Logger.i("EncodeThread->prepareEncoder->" + width + "x" + height + " maxFps:" + fps);
            // needEncode is cleared before the old codec is torn down, so run waits on its next
            // pass instead of taking the codec that is about to stop.
            synchronized (lock) {
                needEncode = false;
                lock.notifyAll();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    encoder.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                encoder = null;
            }
            // Tier 1 gives 7340032 bits/s for AVC or 3145728 for HEVC, and tier 2 gives 2097152 or
            // 1468006. Whatever the codec, tier 3 gives 838860 once the cast drops the fraction,
            // tier 4 gives 524288, and any other tier gives 209715.
            int bitrate;
            if (bit_rate == 1) {
                if (mime_type == 1) {
                    bitrate = 7 * 1024 * 1024;
                } else {
                    bitrate = 3 * 1024 * 1024;
                }
            } else if (bit_rate == 2) {
                if (mime_type == 1) {
                    bitrate = 2 * 1024 * 1024;
                } else {
                    bitrate = 1468006;
                }
            } else if (bit_rate == 3) {
                bitrate = (int) (0.8 * 1024 * 1024);
            } else if (bit_rate == 4) {
                bitrate = 512 * 1024;
            } else {
                bitrate = (int) (0.2 * 1024 * 1024);
            }
            encoder = MediaCodec.createEncoderByType(mimeType);
            Logger.i("EncodeThread->prepareEncoder->bit:" + bitrate + " maxFps:" + maxFps+" name:"
                    + encoder.getName());
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(mimeType, width, height);
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            // A sync frame is requested every 6 seconds. With the repeat key, the encoder resends
            // the last frame after 1000 microseconds without input, so a still screen keeps
            // producing output. The declared rate is 60, while maxFps goes in under
            // max-fps-to-encoder.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 6);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 60);
            mediaFormat.setInteger(MediaFormat.KEY_REPEAT_PREVIOUS_FRAME_AFTER, 1000);
            mediaFormat.setFloat("max-fps-to-encoder", maxFps);
            // Both stay 0 unless a match is found, and only positive values are written to the
            // format.
            int profileHigh = 0;
            int levelHigh = 0;
            Logger.e("EncodeThread Build.VERSION_CODES.N=" + Build.VERSION_CODES.N);
            try {
                MediaCodecInfo.CodecCapabilities codecCapabilities = encoder.getCodecInfo().getCapabilitiesForType(this.mimeType);
                if (MediaFormat.MIMETYPE_VIDEO_HEVC.equals(mimeType)) {
                    for (MediaCodecInfo.CodecProfileLevel level : codecCapabilities.profileLevels) {
                        // The loop keeps the last listed entry whose profile value is 1, along
                        // with its level.
                        if (level.profile == 1) {
                            profileHigh = level.profile;
                            levelHigh = level.level;
                        }
                    }
                } else {
                    // the supported AVC profiles are collected once and then tried high, main, baseline
                    if (RecordSession.getInstance().profileCache.values().size() == 0) {
                        for (MediaCodecInfo.CodecProfileLevel level : codecCapabilities.profileLevels) {
                            if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileHigh) {
                                RecordSession.getInstance().highProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileHigh;
                                RecordSession.getInstance().profileCache.put(level.profile, level);
                            }
                            if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline) {
                                RecordSession.getInstance().baselineProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileBaseline;
                                RecordSession.getInstance().profileCache.put(level.profile, level);
                            }
                            if (level.profile == MediaCodecInfo.CodecProfileLevel.AVCProfileMain) {
                                RecordSession.getInstance().mainProfile = MediaCodecInfo.CodecProfileLevel.AVCProfileMain;
                                RecordSession.getInstance().profileCache.put(level.profile, level);
                            }
                        }
                    }
                    MediaCodecInfo.CodecProfileLevel tempProfile = null;
                    // Each call removes the profile it takes and zeroes that marker, so successive
                    // calls step through high, main and baseline. Once all three are taken the
                    // cache is empty, so the next call refills it and starts again at high. The
                    // failure branch runs when no marker is set after that refill check.
                    if (RecordSession.getInstance().highProfile != 0) {
                        Logger.d("EncodeThread", "tempProfileHigh");
                        tempProfile = (MediaCodecInfo.CodecProfileLevel) RecordSession.getInstance().profileCache.remove(Integer.valueOf(RecordSession.getInstance().highProfile));
                        RecordSession.getInstance().highProfile = 0;
                    } else if (RecordSession.getInstance().mainProfile != 0) {
                        Logger.d("EncodeThread", "tempProfileMain");
                        tempProfile = (MediaCodecInfo.CodecProfileLevel) RecordSession.getInstance().profileCache.remove(Integer.valueOf(RecordSession.getInstance().mainProfile));
                        RecordSession.getInstance().mainProfile = 0;
                    } else if (RecordSession.getInstance().baselineProfile != 0) {
                        Logger.d("EncodeThread", "tempBaseline");
                        tempProfile = (MediaCodecInfo.CodecProfileLevel) RecordSession.getInstance().profileCache.remove(Integer.valueOf(RecordSession.getInstance().baselineProfile));
                        RecordSession.getInstance().baselineProfile = 0;
                    } else {
                        Logger.d("EncodeThread", "编码器启动失败");

                        // After release the thread is marked exited, and the null return tells the
                        // caller that no Surface was made.
                        if (callback != null) {
                            callback.onEncoderStateChanged(EncoderState.STATE_FALSE);
                            release();
                            return null;
                        }

                    }

                    profileHigh = tempProfile.profile;
                    levelHigh = tempProfile.level;
                }
                if (profileHigh > 0 && levelHigh > 0) {
                    Logger.i("EncodeThread cprofile: have found profile=" + profileHigh +
                            "; level=" + levelHigh);
                    mediaFormat.setInteger(MediaFormat.KEY_PROFILE, profileHigh);
                    mediaFormat.setInteger(MediaFormat.KEY_LEVEL, levelHigh);
                }

            } catch (Exception e) {
                // A failure in the profile lookup is only logged, and the format is then
                // configured with no profile or level.
                Logger.i("EncodeThread cprofile: config exception ........");
            }
            try {
                encoder.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                Logger.e("EncodeThread suf mediaFormat:" + mediaFormat);
            } catch (Exception e) {
                Logger.e("EncodeThread suf mediaFormat  e:" + e.getMessage());
                e.printStackTrace();
                // Configure errors are logged and passed to the caller. needEncode is still false,
                // so run keeps waiting.
                throw e;
            }
            Logger.e("EncodeThread suf mediaFormat:" + mediaFormat);
            // MediaCodec requires the input surface to be created after configure and before
            // start.
            inputSurface = encoder.createInputSurface();
            encoder.start();
            synchronized (lock) {
                Logger.i("EncodeThread LOCK_needEnCoder -----------needEncode=" + needEncode);
                // needEncode is set only after start, which lets the waiting run begin draining
                // the new codec.
                needEncode = true;
                lock.notifyAll();
            }
            if (callback != null) {
                callback.onEncoderStateChanged(EncoderState.STATE_SUCCESS);
            }
            return inputSurface;
        }

        return null;
    }

    /**
     * Asks the encoder for a sync frame soon. With no encoder it does nothing, and errors from
     * setParameters are only logged. It shares this monitor with prepareEncoder, so it never runs
     * in the middle of a rebuild.
     */
    public synchronized void requestKeyFrame() {
        try {
            Logger.e("EncodeThread  requestKey");
            if (encoder != null) {
                Bundle params = new Bundle();
                params.putInt(MediaCodec.PARAMETER_KEY_REQUEST_SYNC_FRAME, 0);
                encoder.setParameters(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("EncodeThread  requestKey--e:" + e.toString());
        }
    }

    /**
     * Clearing keyFrameReceived drops every delta frame after a resume until a key frame arrives.
     * The key-frame request on resume shortens that gap. It is made after lock is released,
     * because prepareEncoder holds this and then takes lock.
     */
    public void setPaused(boolean paused) {
        Logger.e("EncodeThread  setPause:" + paused);
        synchronized (lock) {
            needEncode = !paused;
            lock.notifyAll();
            keyFrameReceived = false;
        }
        if (!paused) {
            requestKeyFrame();
        }
    }

    @Override
    public void run() {
        super.run();
        // error_count counts empty polls and loop exceptions since the last output buffer. Every
        // 500th one, unless the thread is exiting, reports STATE_ERROR and ends the loop. With the
        // 10 ms dequeue timeout plus the 3 ms sleep, 500 empty polls take about 6.5 seconds.
        int error_count = 0;
        int count = 0;
        long time = 0;
        while (!exited) {
            try {
                int index;
                MediaCodec codec;
                synchronized (lock) {
                    // The wait and the encoder snapshot happen under lock. The dequeue runs
                    // outside it, so prepareEncoder and setPaused are not held up for the 10 ms it
                    // can block.
                    if (!needEncode || encoder == null) {
                        Logger.i("EncodeThread  run wait 11 needEncode:" + needEncode
                                + " mEncoder is null=" + (encoder == null));
                        try {
                            lock.wait();
                        } catch (Exception e) {
                            // An interrupt, such as the one release sends, makes wait throw; the
                            // loop then ends and goes straight to encoder cleanup.
                            break;
                        }
                        Logger.e("EncodeThread  run wait 11 out needEncode:" + needEncode);
                        continue;
                    }
                    codec = encoder;
                }
                index = codec.dequeueOutputBuffer(bufferInfo, 10000);

                if (index >= 0) {
                    count++;
                    try {
                        // time starts at 0, so the first buffer logs at once. After that a log
                        // comes every 3 seconds, with count / 3 as a per-second rate; for example,
                        // 180 buffers log as 60.
                        if ((System.currentTimeMillis() - time) >= 3000) {
                            time = System.currentTimeMillis();
                            Logger.i("fps", "EncodeThread-->encode----------->count:" + (count) / 3);
                            count = 0;
                        }
                        ByteBuffer data = codec.getOutputBuffer(index);
                        if (data != null) {
                            // Flags are tested bit by bit, as a buffer may carry several.
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                                this.codecConfig = new byte[bufferInfo.size];
                                data.get(this.codecConfig);
                                StringBuffer log = new StringBuffer();
                                for (int i = 0; i < this.codecConfig.length; i++) {
                                    log.append(this.codecConfig[i] + ",");
                                }
                                Logger.e("EncodeThread information->length:" + this.codecConfig.length + "\n" + log.toString());

                            } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                                // key frames are sent as timestamp + codec config + frame data
                                keyFrameReceived = true;
                                // presentationTimeUs * 1000 turns microseconds into nanoseconds
                                // for the 8-byte header. With a 30-byte config and 40000 bytes of
                                // data, the array is 40038 bytes: header at 0, config at 8, data
                                // at 38.
                                byte[] timestamp_bytes = util.TimestampBytes.toBytes(bufferInfo.presentationTimeUs * 1000L);
                                byte[] frame_data = new byte[8 + bufferInfo.size + this.codecConfig.length];
                                System.arraycopy(timestamp_bytes, 0, frame_data, 0, 8);
                                System.arraycopy(this.codecConfig, 0, frame_data, 8, this.codecConfig.length);
                                data.get(frame_data, 8 + this.codecConfig.length, bufferInfo.size);
                                Logger.d("EncodeThread frame=>:: k, mOutputBits size=" + bufferInfo.size + " length:" + frame_data.length);
                                // Frames are built even when they are not sent. Forwarding needs a
                                // callback, needEncode and a key frame since the last pause, and
                                // it zeroes the callback manager's idleCount.
                                if (callback != null && needEncode && keyFrameReceived) {
                                    callback.manager.idleCount = 0;
                                    if (RecordSession.getInstance().listener != null) {
                                        RecordSession.getInstance().listener.video_change(frame_data);
                                    }
                                }
                            } else {
                                byte[] timestamp_bytes2 = util.TimestampBytes.toBytes(bufferInfo.presentationTimeUs * 1000L);
                                // Delta frames carry only the 8-byte header, so 1200 bytes of data
                                // make a 1208-byte array.
                                byte[] frame_data2 = new byte[8 + bufferInfo.size];
                                System.arraycopy(timestamp_bytes2, 0, frame_data2, 0, 8);
                                data.get(frame_data2, 8, bufferInfo.size);
                                if (callback != null && needEncode && keyFrameReceived) {
                                    callback.manager.idleCount = 0;
                                    if (RecordSession.getInstance().listener != null) {
                                        RecordSession.getInstance().listener.video_change(frame_data2);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // the count restarts even when releasing the buffer fails
                        error_count = 0;
                        codec.releaseOutputBuffer(index, false);
                    }
                } else if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    SystemClock.sleep(3L);
                    // If exited is already set when the count reaches a multiple of 500, nothing
                    // is reported and the while test ends the loop.
                    if (++error_count % 500 == 0) {
                        if (!exited) {
                            Logger.e("EncodeThread   error_count=" + error_count + "，INFO_TRY_AGAIN_LATER index:" + index
                                    + ",surface is valid " + inputSurface.isValid());
                            if (callback != null) {
                                callback.onEncoderStateChanged(EncoderState.STATE_ERROR);
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                try {
                    Logger.e("EncodeThread Exception   error_count=" + error_count + " e=" + e.toString());
                    // Exceptions share error_count and back off for 6 ms. The inner catch keeps a
                    // failure here from ending the thread.
                    SystemClock.sleep(6L);
                    if (++error_count % 500 == 0) {
                        if (!exited) {
                            Logger.e("EncodeThread   error_count=" + error_count);
                            if (callback != null) {
                                callback.onEncoderStateChanged(EncoderState.STATE_ERROR);
                            }
                            break;
                        }
                    }
                } catch (Exception e1) {
                    Logger.e("EncodeThread IllegalStateException    e1=" + e1.toString());
                }
            }
        }
        // Cleanup runs on this thread whatever ended the loop. flush and stop share one try, so a
        // failing flush skips stop, but release still runs.
        if (encoder != null) {
            try {
                encoder.flush();
                encoder.stop();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            try {
                encoder.release();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            encoder = null;
        }
        Logger.i("EncodeThread  exit---end---------------------stopSelf----------------"
                + " isExit:" + exited);
    }

}
