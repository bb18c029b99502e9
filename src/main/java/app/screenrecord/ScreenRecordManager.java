/*
 * Process-wide singleton holding the settings and state of a screen capture session. The capture
 * services, callbacks and receivers read and write its public fields directly. startProjection
 * stores the capture settings and, by whether the app runs under the system UID, starts
 * ScreenRecordService_sys at once or opens ScreenCaptureActivity. startEncode builds a
 * VideoEncodeThread and returns its Surface; requestBitrate, setPause and notifyRotation adjust a
 * running session; stop tears it down and resets the encoder profile state.
 */
package app.screenrecord;

import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;
import android.view.Surface;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.beltenor.medialib.ScreenCaptureActivity;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.ScreenRecordService_sys;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScreenRecordManager {
    public VirtualDisplay virtualDisplay;

    public Intent projectionIntent = null; // 投屏申请返回
    /**
     * True from startProjection until stop; stop clears the projecting mark in ProjectionHelper
     * only while this is set.
     */
    public boolean projectionActive = false;
    public static ScreenRecordManager instance = null;
    /**
     * Read by EncoderStateHandler before restarting a service; startProjection and stop both clear
     * it.
     */
    public final AtomicBoolean isScreenRecording = new AtomicBoolean(false); //视频状态
    /**
     * Last size given to notifyRotation.
     */
    public float screenWidth;
    public float screenHeight;

    public boolean isSystem = false;

    /**
     * Creates the instance on first call, checking again inside the class lock, so that two
     * threads arriving together get one object.
     */
    public static ScreenRecordManager getInstance(){
        if (instance == null) {
            synchronized (ScreenRecordManager.class) {
                if (instance == null) {
                    instance = new ScreenRecordManager();
                }
            }
        }
        return instance;
    }

    public ScreenRecordManager() {
        int my_uid = AppConfigure.getApplicationContext().getApplicationInfo().uid;
        // When this app's uid is the system UID, capture goes through the _sys service and
        // encoding always uses bitrate level 1.
        isSystem = my_uid == Process.SYSTEM_UID;
    }

    public VideoEncodeThread encodeThread = null;

    /**
     * Synchronized, and releases any previous encode thread first, so one encoder runs at a time.
     * The Surface returned is whatever prepareEncoder builds for the given size.
     */
    public final synchronized Surface startEncode(float sWidth, float sHeight) throws IOException {
        if (encodeThread != null) {
            encodeThread.release();
            encodeThread.interrupt();
            encodeThread = null;
        }
        encodeThread = new VideoEncodeThread();
        Logger.i("ScreenRecordManager", "ScreenRecordService->start encode");
        encodeThread.callback = new EncoderStateHandler(this, sWidth, sHeight);
        if (isSystem) {
            return encodeThread.prepareEncoder((int) sWidth, (int) sHeight, frameRate, 1, qualityMode);
        }
        return encodeThread.prepareEncoder((int) sWidth, (int) sHeight, frameRate, bitrateLevel, qualityMode);
    }

    public int captureWidth = 1920; // 视频宽度
    public int frameRate = 60;      // 帧率
    public int bitrateLevel = 1;         // 码率等级：1-5级
    public int qualityMode = 1;     // 数据包质量
    public int rotation = 0;
    public boolean isLandscape = false;
    public int extraState = 0;

    /**
     * The level is stored even when no encoder runs, so the next non-system startEncode uses it.
     * Level 1 gives 4400000 bits per second on a video/avc encoder and 3000000 on any other mime
     * type, and 2 gives 2000000 or 1400000. Levels 3 and 4 have fixed rates, and any other value,
     * including 0 or 6, gives the lowest, 209715.
     */
    public final void requestBitrate(int bitrateLevel) {
        this.bitrateLevel = bitrateLevel;
        int bitRate;
        Logger.e("ScreenRecordManager", "ScreenRecordManager->requestBitrate bitRate:" + bitrateLevel);

        if (encodeThread != null) {
            try {
                // Locks the encode thread object while its encoder is retuned. video-bitrate is
                // the MediaCodec key for changing a running encoder's bitrate; a failure is only
                // logged.
                synchronized (encodeThread) {
                    Logger.e("EncodeThread " + " requestBitrate");
                    if (encodeThread.encoder != null) {
                        Bundle bundle = new Bundle();
                        if (bitrateLevel == 1) {
                            bitRate = encodeThread.mimeType.equals("video/avc") ? 4400000 : 3000000;
                        } else if (bitrateLevel == 2) {
                            bitRate = encodeThread.mimeType.equals("video/avc") ? 2000000 : 1400000;
                        } else if (bitrateLevel == 3) {
                            bitRate = 838860;
                        } else if (bitrateLevel == 4) {
                            bitRate = 524288;
                        } else {
                            bitRate = 209715;
                        }
                        Logger.e("EncodeThread " + " requestBitrate" + ":" + bitRate);
                        bundle.putInt("video-bitrate", bitRate);
                        encodeThread.encoder.setParameters(bundle);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("EncodeThread " + " requestKey" + "--e:" + e.toString());
            }
        }
    }

    /**
     * OrientationListener passes needRotate as landscape, and the short and long sides as width
     * and height.
     */
    public final void notifyRotation(boolean landscape, int rotation, int width, int height) {
        this.rotation = rotation;
        this.isLandscape = landscape;
        screenHeight = height;
        screenWidth = width;
        if (listener != null) {
            listener.rotation_change(landscape, rotation, width, height);
        }
    }

    public final void setPause(boolean paused) {
        Logger.e("ScreenRecordManager", "ScreenRecordManager->setPause:" + paused);
        if (this.encodeThread != null) {
            this.encodeThread.setPaused(paused);
        }
    }

    /**
     * 投屏授权申请返回数据
     */
    public final void setProjectionIntent(Intent data) {
        // Keeps the intent from the projection permission request and drops any old virtual
        // display, ignoring release failures.
        projectionIntent = data;
        try {
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }
        } catch (Exception e2) {
        }
    }

    public final void startProjection(int captureWidth, int frameRate, int bitrateLevel) {
        // Unless someone else listens (TestDecoderService), what the capture produces goes to the PC.
        if (listener == null) {
            listener = new TransportRecordListener();
        }
        // A running session is stopped first, which also resets qualityMode and the profile state.
        if (isScreenRecording.get()) {
            stop();
        }
        ScreenRecordManager.getInstance().isScreenRecording.set(false);

        this.captureWidth = captureWidth;
        this.frameRate = frameRate;
        this.bitrateLevel = bitrateLevel;

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        projectionActive = true;
        // The system path starts ScreenRecordService_sys directly and reports STATE_SUCCESS at
        // once. Otherwise ScreenCaptureActivity is opened; it needs FLAG_ACTIVITY_NEW_TASK because
        // it is started from the application context.
        if (isSystem) {

            stopped = false;

            Intent intent4 = new Intent(AppConfigure.getApplicationContext(), ScreenRecordService_sys.class);
            AppConfigure.getApplicationContext().startService(intent4);
            if (getInstance().listener != null) {
                getInstance().listener.screen_state_change(ScreenRecordState.STATE_SUCCESS);
            }
        } else {

            stopped = false;
            Intent intent3 = new Intent(AppConfigure.getApplicationContext(), ScreenCaptureActivity.class);
            intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppConfigure.getApplicationContext().startActivity(intent3);
        }
    }

    public ScreenRecordListener listener;
    /**
     * Set by stop and cleared by startProjection; ProjectionCallback reads it to tell a requested
     * stop from an unexpected one.
     */
    public boolean stopped = false;

    public final void stop() {
        this.stopped = true;
        Logger.i("ScreenRecordManager", "ScreenRecordManager->stop------" + Log.getStackTraceString(new Exception("stop")));
        //外部逻辑
        if (projectionActive) {
            helper.ProjectionHelper.setProjecting(AppConfigure.getApplicationContext(), false);
        }
        projectionActive = false;
        ScreenRecordManager.getInstance().isScreenRecording.set(false);

        // Once the thread is dropped, setPause and requestBitrate do nothing until the next
        // startEncode.
        if (encodeThread != null) {
            encodeThread.release();
            encodeThread = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        // The profile markers, the profile cache and qualityMode are reset so the next session
        // starts clean.
        ScreenRecordManager.getInstance().highProfile = 0;
        ScreenRecordManager.getInstance().mainProfile = 0;
        ScreenRecordManager.getInstance().baselineProfile = 0;

        ScreenRecordManager.getInstance().profileCache.clear();
        this.qualityMode = 1;
    }

    /**
     * The AVC profiles VideoEncodeThread has yet to try, each holding its profile constant (0 once
     * tried), and their levels by profile in profileCache.
     */
    public int highProfile = 0;
    public int baselineProfile = 0;
    public int mainProfile = 0;

    public final HashMap profileCache = new HashMap();

    /**
     * Consecutive encoder failures, counted and reset by EncoderStateHandler.
     */
    public int errorCount = 0;

    /**
     * Set by the encoder thread to 0 each time a frame goes out.
     */
    public int idleCount = 0;

    /**
     * The connected PC's device type, written by the engine before startProjection. 2 makes
     * ScreenRecordService capture at a fixed 16:9 size.
     */
    public int peerDeviceType = 0;

    public int getPeerDeviceType() {
        return peerDeviceType;
    }

    public void setPeerDeviceType(int peerDeviceType) {
        this.peerDeviceType = peerDeviceType;
    }

    /**
     * The phone's screen brightness setting (0 to 255), reported to the PC in the device info.
     */
    public int getBrightness() {
        // Returns 0 when the setting cannot be found.
        return Settings.System.getInt(AppConfigure.getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
    }


}
