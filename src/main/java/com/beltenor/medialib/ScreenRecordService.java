/*
 * Runs a foreground Android service that mirrors the default display into a virtual display whose
 * output surface comes from ScreenRecordController's encoder, and can also capture playback audio.
 * onStartCommand dispatches on intent extras. A projection result creates the MediaProjection and
 * calls onConfigurationChanged, which starts the first recording. Other extras request a new size,
 * toggle keep-screen, or replace the notification. Orientation changes recompute the size with
 * calculateRecordSize and rerun startRecording, which reuses or creates the controller's shared
 * virtual display and retries at smaller sizes when the encoder fails. onCreate takes locks,
 * listeners and the controller's recording flag, and onDestroy releases them.
 */
package com.beltenor.medialib;

import app.dispatch.MicCapture;

import app.permission.PermissionHelper;

import app.update.DownloadProgressObserver;

import app.screenrecord.ServiceHandlerCallback;
import app.screenrecord.VirtualDisplayCallback;
import app.screenrecord.AlphaBlinkHandler;
import app.screenrecord.ScreenRecordController;
import app.screenrecord.OrientationListener;
import app.screenrecord.DisplayChangeListener;
import app.screenrecord.ScreenStateReceiver;
import app.screenrecord.ProjectionCallback;
import app.screenrecord.BackgroundTask;
import app.screenrecord.DrawableRes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import app.holder.ServiceHolder;

public class ScreenRecordService extends Service {
    /**
     * A 2x2 overlay image added once by showFloatingWindow and removed in onDestroy together with
     * windowManager.
     */
    public ImageView floatingView = null;
    public WindowManager windowManager = null;
    public WindowManager.LayoutParams floatingLayoutParams;
    public VirtualDisplay virtualDisplay;
    public Surface surface;
    public MediaProjection mediaProjection;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.MulticastLock multicastLock;
    /**
     * Refreshed from the first configuration locale in onConfigurationChanged.
     */
    public String language = "zh";
    /**
     * Filled in onCreate from the real display size, swapped so shortSide is never larger than
     * longSide.
     */
    public int shortSide;
    public int longSide;
    public DownloadProgressObserver rotationObserver;
    /**
     * Last display rotation read in onCreate or onConfigurationChanged, and reported through
     * notifyRotation in startRecording.
     */
    public int rotation = Surface.ROTATION_0;
    public int displayId = 0;
    /**
     * Written by updateRotationState and read by startRecording; volatile so reads on other
     * threads see the latest write.
     */
    public volatile boolean needRotate = false;
    public boolean autoRotate = true;
    /**
     * Receives message 1, posted 200 ms after a failed projection setup in onStartCommand; its
     * queue is cleared in onDestroy.
     */
    public final Handler restartHandler = new Handler(new ServiceHandlerCallback(4, this));
    /**
     * Registered in onCreate for screen on, screen off and user-present broadcasts, and
     * unregistered and nulled in onDestroy.
     */
    public ScreenStateReceiver screenStateReceiver = new ScreenStateReceiver(this, 0);
    /**
     * Descending long-side limits tried in order when the encoder fails in startRecording.
     */
    public final int[] fallbackSizes = {1920, 1788, 1600, 1280, 1024, 800};
    /**
     * Guards the paired writes of isPortrait and currentOrientation in onConfigurationChanged.
     */
    public final Object orientationLock = new Object();
    public boolean isPortrait = false;
    public int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
    public int currentOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Reset to -1 in onCreate; no Configuration orientation value equals -1, so the first
     * onConfigurationChanged call always passes its change check.
     */
    public int orientation = -1;
    public OrientationListener orientationListener;
    public DisplayManager.DisplayListener displayListener;

    /**
     * Builds an ongoing notification that opens the app's launch activity, creates low-importance
     * channel "110", and promotes the service with id 110. The notificationTitle command calls
     * this again with the same id, so the shown notification is replaced rather than added. Any
     * exception, including a null launch intent, is only printed and startForeground is not
     * reached.
     */
    public static void showForegroundNotification(ScreenRecordService service, String text, int iconResId) {
        try {
            Notification.Builder builder = new Notification.Builder(service.getApplicationContext());
            PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, service.getPackageManager().getLaunchIntentForPackage(service.getPackageName()).setFlags(270532608), PendingIntent.FLAG_IMMUTABLE);
            builder.setContentIntent(pendingIntent).setSmallIcon(iconResId).setContentText(text).setOngoing(true).setWhen(System.currentTimeMillis());
            String channelId = "110";
            builder.setChannelId(channelId);
            NotificationChannel channel = new NotificationChannel(channelId, "screencapture", NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            service.startForeground(110, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Records media, alarm and game playback through the current projection as 48 kHz stereo
     * 16-bit PCM, with the buffer set to the minimum size for that same format. The recorder goes
     * to the MicCapture singleton, with a ServiceHolder wrapping the AudioManager as its playback
     * consumer. mediaProjection must already be set, as it is when onStartCommand calls this.
     * Every exception is swallowed, so recording continues without audio.
     */
    public final void startAudioCapture() {
        try {
            AudioManager audioManger = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int minBufferSizeMic = AudioRecord.getMinBufferSize(48000, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
            AudioPlaybackCaptureConfiguration.Builder builder = new AudioPlaybackCaptureConfiguration.Builder(mediaProjection);
            builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
            builder.addMatchingUsage(AudioAttributes.USAGE_ALARM);
            builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
            AudioPlaybackCaptureConfiguration config = builder.build();
            AudioFormat audioFormatMic = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(48000).setChannelMask(AudioFormat.CHANNEL_IN_STEREO).build();
            AudioRecord audioRecordPlayback = new AudioRecord.Builder().setAudioFormat(audioFormatMic).setBufferSizeInBytes(minBufferSizeMic).setAudioPlaybackCaptureConfig(config).build();
            ServiceHolder holder = new ServiceHolder(15, audioManger);
            MicCapture.getInstance().playbackConsumer = holder;
            MicCapture.getInstance().startCapture(audioRecordPlayback);
        } catch (Exception e) {
        }
    }

    /**
     * needRotate becomes true when the configuration orientation and the display rotation
     * disagree. Example: a portrait configuration with ROTATION_90 gives true, while a landscape
     * configuration with ROTATION_90 gives false. windowManager is fetched here if it is still
     * null.
     */
    public final void updateRotationState() {
        Configuration c = getResources().getConfiguration();
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getRotation();
        if (c.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.needRotate = !(rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);
        } else {
            this.needRotate = !(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270);
        }

        Logger.i("ScreenRecordService", "checkNeedRotate:" + c.orientation + " rotation:" + rotation + " needRotate:" + needRotate);
    }

    /**
     * Returns the size to record at, with maxSize 0 treated as 1920. When the peer device type is
     * 2, the display size is ignored and a fixed landscape 16:9 size is used. Otherwise the longer
     * side is scaled down to the limit, keeping the aspect ratio with integer division. Example: a
     * 2400x1080 display with limit 1920 gives height 1080*1920/2400 = 864, so the result is
     * 1920x864. A display whose longer side is already within the limit is returned unchanged.
     */
    public final Size calculateRecordSize(int maxSize) {
        int limit = maxSize;
        if (maxSize == 0) {
            limit = 1920;
        }
        WindowManager windowManage = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManage.getDefaultDisplay();
        Point pointRealDisplay = new Point();
        defaultDisplay.getRealSize(pointRealDisplay);
        int width = pointRealDisplay.x;
        int height = pointRealDisplay.y;

        Logger.i("ScreenRecordService", "ScreenRecordService onConfigurationChanged maxSize=" + maxSize + " width=" + width + ",height=" + height);
        // Limit 1920 gives 1920x1080 and limit 1280 gives 1280x720. Any other limit, such as a
        // retry value of 1788, gives 960x540.
        if (ScreenRecordController.getInstance().peerDeviceType == 2) {
            int targetWidth = 1920;
            int targetHeight = 1080;
            if (limit == 1280) {
                targetWidth = 1280;
                targetHeight = 720;
            } else if (limit != 1920) {
                targetWidth = 960;
                targetHeight = 540;
            }
            width = targetWidth;
            height = targetHeight;
        } else {
            // A square display takes this else branch, which scales by height; the outcome is the
            // same since both sides are equal.
            if(width > height)
            {
                if (width > limit) {
                    height = height * limit / width;
                    width = limit;
                }
            }else {
                if (height > limit) {
                    width = width * limit / height;
                    height = limit;
                }
            }
        }
        return new Size(width, height);
    }

    /**
     * Acts only with overlay permission and only while no view exists, so repeated calls add at
     * most one view. It depends on windowManager and floatingLayoutParams, which are prepared in
     * onCreate. After adding the view it sends message 0 to callbackHandler.
     */
    public final void showFloatingWindow() {
        if (Settings.canDrawOverlays(this)) {
            // 判断是否有该权限
            Logger.i("ScreenRecordService", "ScreenRecordService->showFloatingWindow  canDrawOverlays:" + Settings.canDrawOverlays(this));
            if (floatingView == null) {
                Display defaultDisplay = windowManager.getDefaultDisplay();
                Logger.i("ScreenRecordService", "ScreenRecordService->showFloatingWindow init width:" + defaultDisplay.getWidth() + " height:" + defaultDisplay.getHeight());
                floatingView = new ImageView(this);
                floatingView.setImageResource(DrawableRes.ic_ul_desk);
                floatingLayoutParams.width = 2;
                floatingLayoutParams.height = 2;
                windowManager.addView(floatingView, floatingLayoutParams);
                callbackHandler.sendEmptyMessage(0);
            }

        }
    }

    /**
     * These three are initialised in declaration order, before any lifecycle method runs.
     * callbackHandler has no explicit looper, so it binds to the looper of the thread that
     * constructs the service. It carries virtual display callbacks, projection callbacks and
     * message 0.
     */
    public final VirtualDisplayCallback displayCallback = new VirtualDisplayCallback(this, 2);
    public final ProjectionCallback projectionCallback = new ProjectionCallback(this);
    public final Handler callbackHandler = new Handler(new AlphaBlinkHandler(this, 2));

    /**
     * Points the mirror at a new encoder surface of the given size. It first pauses the controller
     * and detaches and releases the old surface. It then obtains a new surface from startEncode
     * and tells the listener about the rotation. Finally it resizes and reattaches the existing
     * virtual display, or creates one, and starts the controller's encode thread. A non-positive
     * size returns early, after the pause but before anything is detached.
     */
    public final void startRecording(float width, float height) {
        updateRotationState();
        ScreenRecordController.getInstance().setPause(true);
        Logger.i("ScreenRecordService", "ScreenRecordService->startRec->width:" + width + " height:" + height + " mediaProjection is null=" + (mediaProjection == null) + " ");

        if (width <= 0.0F || height <= 0.0F) {
            return;
        }
        // The display lives in the controller, so a later service instance reuses one created by
        // an earlier instance instead of creating a second one.
        virtualDisplay = ScreenRecordController.getInstance().virtualDisplay;
        Logger.i("ScreenRecordService", "ScreenRecordService->startRec->displayId:" + displayId + " virtualDisplay:" + virtualDisplay);
        if (virtualDisplay != null) {
            try {
                // The display is detached first so that the surface released below is no longer
                // its output.
                virtualDisplay.setSurface((Surface) null);
            } catch (Exception ve) {
                Logger.e("ScreenRecordService", "310 Exception " + ve.getMessage());
                ve.printStackTrace();
            }
        }

        if (surface != null) {
            surface.release();
            surface = null;
        }

        // Without a projection, the old surface is already gone and nothing replaces it, so
        // mirroring stays stopped until a later call succeeds.
        if (mediaProjection == null) {
            Logger.e("ScreenRecordService", "ScreenRecordService->startRec->e: mediaProjection is null break");
        } else {
            // start encode
            Exception e;
            try {
                surface = ScreenRecordController.getInstance().startEncode(width, height);
            } catch (Exception err) {
                e = err;
                int maxSize;
                try {
                    Size failedSize = new Size((int) width, (int) height);
                    // The retry limit is the first fallback size strictly below the failed long
                    // side. Example: 1920x864 fails, so the retry uses 1788. If the long side is
                    // 800 or less, retrySize stays 0 and the failure is reported below.
                    maxSize = Math.max(failedSize.getWidth(), failedSize.getHeight());
                    int retrySize = 0;
                    // first fallback size below the failed size, 0 if none
                    for (int s : fallbackSizes) {
                        if (s < maxSize) {
                            retrySize = s;
                            break;
                        }
                    }
                    if (retrySize == 0) {
                        // Rethrowing sends the smallest-size failure to the catch below, which
                        // reports it.
                        throw e;
                    }
                    // The retry size is recomputed from the real display, not from the failed
                    // size. With peer type 2, a retry at 1788 therefore comes back as 960x540.
                    Size retrySize2 = this.calculateRecordSize(retrySize);
                    Logger.i("ScreenRecordService", "ScreenRecordService>----startRec err retry " + retrySize + " e:" + e.toString() + "\nfailedSize:" + width + "x" + height + " retrySize:" + retrySize2.getWidth() + "x" + retrySize2.getHeight());
                    // The recursive call does its own error handling. This catch only sees errors
                    // thrown while the retry size is being worked out, or the failure at the
                    // smallest size.
                    this.startRecording((float) retrySize2.getWidth(), (float) retrySize2.getHeight());
                } catch (Exception retryError) {
                    e = retryError;
                    e.printStackTrace();
                    Logger.e("ScreenRecordService", "ScreenRecordService->startRec->e:" + e.toString());
                    Logger.i("ScreenRecordService", "ScreenRecordService --cmd 15-->exitHandler " + this.hashCode());
                    // Once the controller is stopped, the failure is dropped silently; otherwise
                    // the listener gets STATE_ERROR.
                    if (ScreenRecordController.getInstance().stopped) {
                        return;
                    }
                    if (ScreenRecordController.getInstance().listener != null) {
                        ScreenRecordController.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
                    }
                }
                // Both the retried path and the reported path skip the display wiring below,
                // because this attempt produced no surface.
                return;
            }
            try {
                Logger.i("ScreenRecordService", "----startRec--rotation_change--- angle:" + rotation + " width:" + width + " height:" + height + ",virtualDisplay is null" + (virtualDisplay == null) + " surface:" + surface);
                if (ScreenRecordController.getInstance().listener != null) {
                    ScreenRecordController.getInstance().notifyRotation(needRotate, rotation, (int) width, (int) height);
                }
                if (virtualDisplay != null) {
                    Logger.i("ScreenRecordService", "ScreenRecordService>----startRec--start--resize");
                    // The display is resized before the new surface is attached, so it renders
                    // into that surface at the new size. The last argument is the density in dpi.
                    virtualDisplay.resize((int) width, (int) height, 1);
                    Logger.i("ScreenRecordService", "ScreenRecordService>----startRec--end--resize");
                    virtualDisplay.setSurface(surface);
                } else {
                    Logger.i("ScreenRecordService", "ScreenRecordService>----startRec--start--createVirtualDisplay");
                    // Creates an auto-mirroring display named with displayId and stores it in both
                    // this field and the controller. Its callbacks run on callbackHandler.
                    ScreenRecordController.getInstance().virtualDisplay = virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror" + displayId, (int) width, (int) height, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, surface, displayCallback, callbackHandler);
                    if (ScreenRecordController.getInstance().virtualDisplay == null) {
                        Logger.i("ScreenRecordService", "ScreenRecordService>----startRec--end--createVirtualDisplay virtualDisplay is null ");
                        // A null display leads to stopping the whole projection.
                        mediaProjection.stop();
                    } else {
                        Logger.i("ScreenRecordService", "ScreenRecordService>----startRec--end--createVirtualDisplay");
                    }

                    Logger.i("ScreenRecordService", "virtualDisplay info:" + virtualDisplay.toString());
                }

                // The encode thread is started only after the display has been wired to the
                // encoder surface.
                Thread th = ScreenRecordController.getInstance().encodeThread;
                if (th != null) {
                    th.start();
                }
            } catch (Exception e3) {
                // Failures while wiring the display are reported in the same way as an
                // unrecoverable encoder failure: STATE_ERROR is sent unless the controller is
                // stopped.
                e = e3;
                e.printStackTrace();
                Logger.e("ScreenRecordService", "ScreenRecordService->startRec->e:" + e.toString());
                Logger.i("ScreenRecordService", "ScreenRecordService --cmd 15-->exitHandler " + this.hashCode());
                if (!ScreenRecordController.getInstance().stopped && ScreenRecordController.getInstance().listener != null) {
                    ScreenRecordController.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
                }
            }
        }
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Acts only when the orientation value differs from the last one seen. Each change clears the
     * controller's profileCache and records the orientation under the lock. When a projection
     * exists, it recomputes the size from captureWidth and restarts recording. onStartCommand also
     * calls this directly to begin the first recording. The language field is refreshed only
     * inside this changed-orientation branch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int currentOrientation = newConfig.orientation;
        if (currentOrientation != orientation) {
            orientation = currentOrientation;

            ScreenRecordController.getInstance().profileCache.clear();

            synchronized (orientationLock) {
                // Orientations other than landscape and portrait leave isPortrait and
                // currentOrientation as they were.
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    Logger.e("ScreenRecordService", "onConfigurationChanged ORIENTATION_LANDSCAPE");
                    isPortrait = false;
                    this.currentOrientation = Configuration.ORIENTATION_LANDSCAPE;
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    Logger.e("ScreenRecordService", "onConfigurationChanged ORIENTATION_PORTRAIT");
                    isPortrait = true;
                    this.currentOrientation = Configuration.ORIENTATION_PORTRAIT;
                }
            }
            if (this.mediaProjection != null) {
                Logger.e("ScreenRecordService", "onConfigurationChanged ORIENTATION_PORTRAIT=" + lastOrientation);

                lastOrientation = this.currentOrientation;
                // captureWidth acts as the long-side limit; 0 falls back to 1920 inside
                // calculateRecordSize.
                Size recordSize = calculateRecordSize(ScreenRecordController.getInstance().captureWidth);
                WindowManager windowManage = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int rotation = windowManage.getDefaultDisplay().getRotation();
                // rotation is stored before startRecording so that notifyRotation reports the new
                // angle.
                this.rotation = rotation;
                this.startRecording((float) recordSize.getWidth(), (float) recordSize.getHeight());
            }

            String changeLanguage = newConfig.getLocales().get(0).getLanguage();
            Logger.d("ScreenRecordService", "onConfigurationChanged changeLanguage=" + changeLanguage);
            if (!this.language.equals(changeLanguage)) {
                this.language = changeLanguage;
            }
        }
    }

    /**
     * Posts the foreground notification first. If the controller is stopped or another instance is
     * already recording, the service stops itself without creating a wake lock; onDestroy uses
     * that missing wake lock to tell this case apart. Otherwise it reports STATE_ENCODE_SUCCESS
     * and sets the recording flag. It then takes its locks, prepares the overlay parameters,
     * measures the screen, and registers its orientation, screen, settings and display listeners.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        orientation = -1;
        showForegroundNotification(this, "投屏中...", DrawableRes.ic_ul_desk);
        if (ScreenRecordController.getInstance().stopped || ScreenRecordController.getInstance().isScreenRecording.get()) {
            Logger.e("ScreenRecordService", "ScreenRecordService->onCreate sc isExit stopSelf " + this.hashCode());
            stopSelf();
        } else {
            if (ScreenRecordController.getInstance().listener != null) {
                ScreenRecordController.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ENCODE_SUCCESS);
            }

            // 获取Multicast权限
            int multicastPermission = PermissionHelper.checkPermission(this, "android.permission.CHANGE_WIFI_MULTICAST_STATE");
            // 0 is the granted result, matching PackageManager.PERMISSION_GRANTED.
            if (multicastPermission == 0) {
                WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(WIFI_SERVICE);
                multicastLock = wifiManager.createMulticastLock("ScreenRecordService");
                // The lock is acquired once here and released once in onDestroy, guarded there by
                // isHeld.
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
            }
            boolean isOpen = false;
            Context context = this.getApplicationContext();
            try {
                int ret = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
                // Only a setting value of 1 counts as auto-rotate on; a missing setting leaves
                // autoRotate false.
                isOpen = ret == 1;
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            autoRotate = isOpen;
            PowerManager pManage = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pManage.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag:ScreenRunning");
            // Not counted, so the one release in onDestroy frees it however often it was acquired.
            wakeLock.setReferenceCounted(false);

            // Set only here, and cleared in onDestroy only by the instance that holds a wake lock.
            // A later onCreate that sees it true stops itself.
            ScreenRecordController.getInstance().isScreenRecording.set(true);
            WindowManager windowManage = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            rotation = windowManage.getDefaultDisplay().getRotation();
            Logger.e("ScreenRecordService", "ScreenRecordService->onCreate :" + this.hashCode() + " angle:" + rotation + " " + hashCode());
            // Only rotation 0 marks portrait here; other rotations leave isPortrait false until
            // onConfigurationChanged sets it.
            if (rotation == 0) {
                isPortrait = true;
            }
            this.floatingLayoutParams = new WindowManager.LayoutParams();
            // An application overlay window needs overlay permission, which showFloatingWindow
            // checks before adding the view.
            floatingLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            floatingLayoutParams.format = PixelFormat.RGBA_8888;
            floatingLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            floatingLayoutParams.flags = 66856;
            windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point pointRealDisplay = new Point();
            defaultDisplay.getRealSize(pointRealDisplay);
            shortSide = pointRealDisplay.x;
            longSide = pointRealDisplay.y;
            // Example: a real size of 2400x1080 becomes shortSide 1080 and longSide 2400.
            if (shortSide > longSide) {
                int tmp = shortSide;
                shortSide = longSide;
                longSide = tmp;
            }
            Logger.i("ScreenRecordService", "ScreenRecordService----------onCreate  dev:" + shortSide + "x" + longSide);
            OrientationListener mOrientationListener = new OrientationListener(this, this);
            orientationListener = mOrientationListener;
            // The listener is enabled only when the device can report orientation; otherwise it is
            // explicitly disabled.
            if (mOrientationListener.canDetectOrientation()) {
                Logger.i("ScreenRecordService", "ScreenRecordService>----------mOrientationListener 1");
                mOrientationListener.enable();
            } else {
                Logger.i("ScreenRecordService", "ScreenRecordService>----------mOrientationListener 0");
                mOrientationListener.disable();
            }
            IntentFilter screenStateFilter = new IntentFilter();
            screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
            // From API 34 the export flag is passed explicitly; earlier versions use the
            // two-argument overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                registerReceiver(this.screenStateReceiver, screenStateFilter, RECEIVER_EXPORTED);
            } else {
                this.registerReceiver(this.screenStateReceiver, screenStateFilter);
            }
            // The wake lock is taken or dropped according to AppConfigure.get_moon(), the same
            // rule the setMoon command applies. Because the lock is not reference-counted,
            // repeated acquires amount to a single hold, and release errors are ignored.
            if (AppConfigure.get_moon()) {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            } else if (wakeLock != null) {
                try {
                    wakeLock.release();
                } catch (Exception ignored) {
                }
            }
            // Watches the accelerometer-rotation setting with mode 1 on a handler bound to this
            // thread's looper.
            rotationObserver = new DownloadProgressObserver(this, new Handler(), 1);
            this.getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false, rotationObserver);
            Logger.d("ScreenRecordService", "setDisplayFoldListener : ");
            DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
            DisplayManager.DisplayListener displayListener = new DisplayChangeListener(this, displayManager);
            this.displayListener = displayListener;
            // With a null handler, DisplayManager delivers the listener's calls on the calling
            // thread's looper.
            displayManager.registerDisplayListener(displayListener, null);
        }
    }

    /**
     * Tears down in a fixed order. It unregisters observers and listeners, then drops queued
     * handler work, clears the recording flag and removes the overlay. Next it leaves the
     * foreground and releases the virtual display, surface and projection. The multicast and wake
     * locks are released last. Each risky step has its own try block, so one failure does not skip
     * the rest.
     */
    @Override
    public void onDestroy() {
        Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy start exitHandler " + this.hashCode());
        if (rotationObserver != null) {
            this.getContentResolver().unregisterContentObserver(this.rotationObserver);
            this.rotationObserver = null;
        }
        // An instance that onCreate turned away (it has no wake lock) leaves the shared recorders
        // and the recording flag to the instance that records.
        if (wakeLock != null) {
            (new Thread(new BackgroundTask(0))).start();
        }
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
        if (displayListener != null) {
            ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).unregisterDisplayListener(displayListener);
            displayListener = null;
        }
        // Drops queued messages so no handler work touches views or displays after teardown.
        callbackHandler.removeCallbacksAndMessages(null);
        if (wakeLock != null) {
            ScreenRecordController.getInstance().isScreenRecording.set(false);
        }
        if (windowManager != null && floatingView != null) {
            Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  windowManager_displayView");
            windowManager.removeView(floatingView);
            // windowManager is nulled only together with floatingView; otherwise it keeps its
            // reference.
            windowManager = null;
            floatingView = null;
        }
        try {
            // An instance stopped in onCreate never registered the receiver, but the field is
            // still non-null. unregisterReceiver then throws, and the catch absorbs it.
            if (screenStateReceiver != null) {
                unregisterReceiver(screenStateReceiver);
                screenStateReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // STOP_FOREGROUND_REMOVE also removes the notification with id 110.
            stopForeground(STOP_FOREGROUND_REMOVE);
        } catch (Exception ignored) {
        }

        // Cancels any pending message 1 scheduled after a failed projection setup.
        restartHandler.removeCallbacksAndMessages(null);
        try {
            Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  virtualDisplay is null " + (virtualDisplay == null));
            if (virtualDisplay != null) {
                Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  virtualDisplay info:" + virtualDisplay.toString());
                virtualDisplay.release();
                virtualDisplay = null;
                // The controller's shared reference is cleared as well, so the next startRecording
                // creates a fresh display instead of reusing a released one.
                ScreenRecordController.getInstance().virtualDisplay = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  virtualDisplay release");
                // Debug: list public-screen
                DisplayManager mDisplayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
                // Lists presentation displays for logging only; nothing here acts on them.
                Display[] displays = mDisplayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
                Log.e("ScreenRecordService", "----Display Count---  " + displays.length);

                for(Display display : displays) {
                    Log.e("ScreenRecordService","----startRec-- Display name: " + display.getName() + " Display id: " + display.getDisplayId());
                }

            }
        } catch (Exception e) {
            Logger.e("ScreenRecordService", "ScreenRecordService->onDestroy  virtualDisplay e:" + e.getMessage());
            e.printStackTrace();
        }

        try {
            if (surface != null) {
                surface.release();
                surface = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  surface ");
            }
        } catch (Exception surfaceError) {
            Logger.e("ScreenRecordService", "ScreenRecordService->onDestroy  surface e:" + surfaceError.getMessage());
            surfaceError.printStackTrace();
        }
        try {
            if (mediaProjection != null) {
                // The projection is stopped before its callback is unregistered and the field is
                // cleared.
                mediaProjection.stop();
                mediaProjection.unregisterCallback(projectionCallback);
                mediaProjection = null;
                Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy  mediaProjection ");
            }
        } catch (Exception projectionError) {
            Logger.e("ScreenRecordService", "ScreenRecordService->onDestroy  mediaProjection e:" + projectionError.getMessage());
            projectionError.printStackTrace();
        }
        // Locks are released only while held, so an instance that never acquired them skips this.
        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        super.onDestroy();
        Logger.i("ScreenRecordService", "ScreenRecordService->onDestroy end\n");
    }

    /**
     * Handles only the first matching extra, checked in order: resultData, width, setMoon,
     * notificationTitle. START_NOT_STICKY means the system does not recreate the service after
     * killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent.hasExtra("resultData")) {
            Intent resultData = intent.getParcelableExtra("resultData");
            Logger.i("ScreenRecordService", "ScreenRecordService->onStartCommand->resultData:" + resultData);
            MediaProjectionManager mgr;
            try {
                mgr = (MediaProjectionManager) this.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                // -1 is the result code of an accepted projection request, Activity.RESULT_OK.
                mediaProjection = mgr.getMediaProjection(-1, resultData);
                if (projectionCallback != null) {
                    mediaProjection.registerCallback(projectionCallback, callbackHandler);
                }
                // Right after onCreate, orientation is -1, so this call passes the change check
                // and starts the first recording. A later resultData intent with an unchanged
                // orientation does not restart recording.
                onConfigurationChanged(getResources().getConfiguration());
                boolean permission = PermissionHelper.checkPermission(this, "android.permission.RECORD_AUDIO") == 0;
                if (permission) {
                    Logger.d("ScreenRecordService", "有声音权限");
                    // Playback capture starts only with RECORD_AUDIO granted, after the projection
                    // exists.
                    startAudioCapture();
                }
                this.showFloatingWindow();

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("ScreenRecordService", "ScreenRecordService->onStartCommand->e:" + e.toString() + this.hashCode());
                // On failure the controller's projection intent is cleared, and message 1 is
                // posted to restartHandler 200 ms later.
                ScreenRecordController.getInstance().setProjectionIntent(null);
                restartHandler.sendEmptyMessageDelayed(1, 200);
            }
        } else if (intent.hasExtra("width")) {
            if (this.mediaProjection != null) {
                float width = intent.getFloatExtra("width", 720.0F);
                float height = intent.getFloatExtra("height", 1280.0F);
                Logger.i("ScreenRecordService", "ScreenRecordService exception width=" + width + ",height=" + height);
                // As in onConfigurationChanged, the recording size is derived from the display and
                // captureWidth.
                Size recordSize = this.calculateRecordSize(ScreenRecordController.getInstance().captureWidth);
                width = (float) recordSize.getWidth();
                height = (float) recordSize.getHeight();
                this.startRecording(width, height);
            } else {
                // With no projection, the stored projection intent is cleared and the listener is
                // told STATE_ERROR.
                ScreenRecordController.getInstance().setProjectionIntent(null);
                if (ScreenRecordController.getInstance().listener != null) {
                    ScreenRecordController.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
                }
            }
        } else if (intent.hasExtra("setMoon")) {
            Logger.i("ScreenRecordService", "ScreenRecordService setKeepScreen");
            if (this.floatingView != null) {
                // Keep-screen-on is applied to the overlay view as well as through the wake lock,
                // following the same AppConfigure.get_moon() rule as onCreate.
                this.floatingView.setKeepScreenOn(AppConfigure.get_moon());
            }
            if (AppConfigure.get_moon()) {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
            } else if (wakeLock != null) {
                try {
                    wakeLock.release();
                } catch (Exception ignored) {
                }
            }
        } else if (intent.hasExtra("notificationTitle")) {
            String notificationTitle = intent.getStringExtra("notificationTitle");
            // A missing logo extra gives icon id 0. Because the notification reuses id 110, it
            // replaces the one shown since onCreate.
            int notificationLogo = intent.getIntExtra("notificationLogo", 0);
            showForegroundNotification(this, notificationTitle, notificationLogo);
        }
        return Service.START_NOT_STICKY;
    }


}
