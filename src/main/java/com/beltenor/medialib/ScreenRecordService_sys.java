package com.beltenor.medialib;

import app.dispatch.MicCapture;

import app.screenrecord.ServiceHandlerCallback;
import app.screenrecord.DrawableRes;
import app.screenrecord.VirtualDisplayCallback;
import app.screenrecord.AlphaBlinkHandler;
import screenrecord.ScreenRecordEngine;
import app.screenrecord.ScreenStateReceiver;
import app.screenrecord.OrientationWatcher;
import app.screenrecord.AndroidBKRecorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import app.dispatch.SystemAudioForwarder;

/**
 * Capture service: it mirrors the default display into an encoder surface through a virtual
 * display, routes the remote submix audio to one of two recorders, and keeps a 1x1 overlay window.
 * Only one instance records at a time, gated by the engine's isScreenRecording flag.
 */
public class ScreenRecordService_sys extends Service {
   public int longSide;
   public int shortSide;
   public VirtualDisplay virtualDisplay;
   public Surface surface;
   public WindowManager.LayoutParams layoutParams;
   public PowerManager.WakeLock wakeLock;
   public int currentOrientation;
   public DisplayManager displayManager;
   public boolean destroying;
   public boolean portrait;
   public int lastOrientation;
   public ImageView floatingView;
   public WindowManager windowManager;
   public String language;
   public ScreenStateReceiver screenStateReceiver;
   public final Handler floatingHandler;
   public final Object lock;
   public final Handler retryHandler;
   public final int[] candidateSizes;
   public final VirtualDisplayCallback virtualDisplayCallback;
   public OrientationEventListener orientationWatcher;

   public ScreenRecordService_sys() {
      this.displayManager = null;
      this.destroying = false;
      this.floatingView = null;
      this.windowManager = null;
      this.language = "zh";
      this.retryHandler = new Handler(new ServiceHandlerCallback(5, this));
      this.screenStateReceiver = new ScreenStateReceiver(this, 1);
      // Must stay in descending order, because the encoder retry picks the first entry smaller
      // than the failed long side.
      this.candidateSizes = new int[]{1920, 1788, 1600, 1280, 1024, 800};
      this.lock = new Object();
      this.portrait = false;
      // 0 never equals currentOrientation (1 portrait, 2 landscape, as in Configuration), so the
      // first onConfigurationChanged always starts recording.
      this.lastOrientation = 0;
      this.currentOrientation = 1;
      this.virtualDisplayCallback = new VirtualDisplayCallback(this, 3);
      this.floatingHandler = new Handler(new AlphaBlinkHandler(this, 3));
   }


   /**
    * Captures the remote submix (device audio output, not the microphone) at 48 kHz, stereo,
    * 16-bit PCM, with the minimum buffer. Any failure is swallowed and leaves audio off, including
    * an error code from getMinBufferSize that the AudioRecord constructor rejects.
    */
   public static void startAudioCapture() {
      try {
         int bufferSize = AudioRecord.getMinBufferSize(
                 48000,
                 AudioFormat.CHANNEL_IN_STEREO,
                 AudioFormat.ENCODING_PCM_16BIT
         );

         Logger.d("ScreenRecordService_sys", "bufferSize:" + bufferSize);
         // 创建采集器
         AudioRecord audioRecord = new AudioRecord(
                 MediaRecorder.AudioSource.REMOTE_SUBMIX,
                 48000,
                 AudioFormat.CHANNEL_IN_STEREO,
                 AudioFormat.ENCODING_PCM_16BIT,
                 bufferSize
         );

         // While projection is active the record goes to MicCapture, otherwise to
         // AndroidBKRecorder. onDestroy stops both.
         if (ScreenRecordEngine.getInstance().projectionActive) {
            MicCapture.getInstance().systemConsumer = new SystemAudioForwarder(11);
            MicCapture.getInstance().startCapture(audioRecord);
         } else {
            AndroidBKRecorder.getInstance().start(audioRecord);
         }

      } catch (Exception e) {
      }
   }

   /**
    * Caps the real display's long side at maxSize, keeping the aspect with integer division. A
    * 2400x1080 screen with maxSize 1920 gives 1920x864, and a 1080x2400 screen gives 864x1920.
    * Screens already within maxSize come back unchanged, and maxSize 0 yields 0x0.
    */
   public final Size computeSize(int maxSize) {
      WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      Point point = new Point();
      display.getRealSize(point);
      int _width = point.x;
      int _height = point.y;
      Logger.i("ScreenRecordService_sys", "ScreenRecordService onConfigurationChanged maxSize=" + maxSize + " width=" + _width + ",height=" + _height);
      int width;
      int height;
      if (_width > _height) {
         if (_width > maxSize) {
            width = maxSize;
            height = maxSize * _height / _width;
         } else {
            width = _width;
            height = _height;
         }
      } else if (_height > maxSize) {
         height = maxSize;
         width = maxSize * _width / _height;
      } else {
         width = _width;
         height = _height;
      }
      return new Size(width, height);
   }

   /**
    * Relies on onCreate having set windowManager and layoutParams. The null check keeps repeated
    * start commands from adding a second view.
    */
   public final void showFloatingWindow() {
      Logger.i("ScreenRecordService_sys", "ScreenRecordService->showFloatingWindow  canDrawOverlays:" + Settings.canDrawOverlays(this));
      if (Settings.canDrawOverlays(this)) {
         if (this.floatingView == null) { // 检查视图是否已存在

            Display display = this.windowManager.getDefaultDisplay();
            Logger.i("ScreenRecordService_sys", "ScreenRecordService->showFloatingWindow init width:" + display.getWidth()
                    + " height:" + display.getHeight());

            this.floatingView = new ImageView(this);
            this.floatingView.setImageResource(DrawableRes.ic_ul_desk);
            // One pixel in each direction, so the view is effectively invisible.
            this.layoutParams.width = 1;
            this.layoutParams.height = 1;

            this.windowManager.addView(this.floatingView, this.layoutParams);
            this.floatingHandler.sendEmptyMessage(0);
         }
      }
   }

   /**
    * Restarts encoding at width x height. Non-positive sizes return at once, which also ends the
    * retry chain below.
    */
   public final void startRecording(float width, float height) {
      Logger.i("ScreenRecordService_sys", "ScreenRecordService->startRec->width:" + width + " height:" + height);
      if (width <= 0 || height <= 0) {
         return;
      }
      WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      int angle = display.getRotation();
      Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec--rotation_change--- angle:" + angle + " width:" + width + " height:" + height);
      if (ScreenRecordEngine.getInstance().listener != null) {
         ScreenRecordEngine.getInstance().notifyRotation(false, angle, (int) width, (int) height);
      }

      virtualDisplay = ScreenRecordEngine.getInstance().virtualDisplay;
      // The display is detached before the old surface is released, so it never draws into a
      // released surface.
      if (virtualDisplay != null) {
         virtualDisplay.setSurface(null);
      }
      if (surface != null) {
         surface.release();
         surface = null;
      }

      try {
         surface = ScreenRecordEngine.getInstance().startEncode(width, height);
      } catch (Exception e) {
         // 编码器启动失败时，换用更小的候选尺寸重试
         Size s = new Size((int) width, (int) height);
         // Picks the first candidate below the failed long side and recomputes from the real
         // screen, so the retry keeps the screen's aspect, not the requested one. If 1920x1080
         // fails on a 2400x1080 screen, 1788 is picked and the retry runs at 1788x804. With a long
         // side of 800 or less nothing is smaller, so failedSize stays 0, computeSize gives 0x0
         // and the recursive call returns without encoding.
         int size = Math.max(s.getWidth(), s.getHeight());
         int failedSize = 0;
         for (int candidate : candidateSizes) {
            if (candidate < size) {
               failedSize = candidate;
               break;
            }
         }
         Size newSize = computeSize(failedSize);
         Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec err retry " + failedSize
                 + " e:" + e.toString() +
                 "\nfailedSize:" + width + "x" + height + " retrySize:" + newSize.getWidth() + "x" + newSize.getHeight());
         startRecording(newSize.getWidth(), newSize.getHeight());
         return;
      }

      try {
         if (displayManager != null) {
            // An existing display is reused, and only the first start creates one, with its
            // callbacks on retryHandler.
            if (this.virtualDisplay == null) {
               Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec--start--createVirtualDisplay");
               virtualDisplay = displayManager.createVirtualDisplay("mediaProjection", (int) width, (int) height, 1,
                       this.surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, virtualDisplayCallback, retryHandler);
            }
         } else {
            Logger.e("ScreenRecordService_sys", "ScreenRecordService->startRec->e: displayManager is null break");
         }
         // Stored back on the engine so the next startRecording picks up the same display.
         ScreenRecordEngine.getInstance().virtualDisplay = virtualDisplay;
         if (this.virtualDisplay != null) {
            Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec--!=null start");
            virtualDisplay.setSurface(this.surface);
            // A reused display keeps its old size until resized, so this runs after creation too.
            virtualDisplay.resize((int) width, (int) height, 1);
            Thread encodeThread = ScreenRecordEngine.getInstance().encodeThread;
            if (encodeThread != null) {
               encodeThread.start();
            }
            Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec--!=null end");
         } else {
            Logger.i("ScreenRecordService_sys", "ScreenRecordService>----startRec--end--createVirtualDisplay virtualDisplay is null ");
            // Teardown failures are not reported, because onDestroy sets destroying first.
            if (!this.destroying) {
               if (ScreenRecordEngine.getInstance().listener != null)
                  ScreenRecordEngine.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->startRec->e:" + e.toString() + " hashCode:" + this.hashCode());

         if (!this.destroying) {
            if (ScreenRecordEngine.getInstance().listener != null)
               ScreenRecordEngine.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ERROR);
         }
      }
   }


   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onConfigurationChanged(Configuration config) {
      super.onConfigurationChanged(config);

      // Orientations other than landscape and portrait leave both fields unchanged.
      synchronized (this.lock) {
         if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Logger.e("ScreenRecordService_sys", "ScreenRecordService ORIENTATION_LANDSCAPE");
            this.portrait = false;
            this.currentOrientation = 2;
         } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Logger.e("ScreenRecordService_sys", "ScreenRecordService ORIENTATION_PORTRAIT");
            this.portrait = true;
            this.currentOrientation = 1;
         }
      }

      // 屏幕方向变化时按新尺寸重新开始录制
      if (this.lastOrientation != this.currentOrientation) {
         this.lastOrientation = this.currentOrientation;

         // The long side is capped at the engine's captureWidth.
         Size size = computeSize(ScreenRecordEngine.getInstance().captureWidth);
         this.startRecording(size.getWidth(), size.getHeight());
      }


      // 切换为系统语言
      String changeLanguage = config.getLocales().get(0).getLanguage();
      Logger.d("ScreenRecordService_sys", "ScreenRecordService changeLanguage=" + changeLanguage);
      if (!this.language.equals(changeLanguage)) {
         this.language = changeLanguage;
      }
   }


   @Override
   public final void onCreate() {
      super.onCreate();
      // An instance created while another is recording, or after the engine stopped, stops itself
      // at once and skips the rest of onCreate.
      if (ScreenRecordEngine.getInstance().stopped || ScreenRecordEngine.getInstance().isScreenRecording.get()) {
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->onCreate sc  stopSelf isExit:" + ScreenRecordEngine.getInstance().stopped + " " + hashCode());
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->onCreate sc  stopSelf isScreenRecording:" + ScreenRecordEngine.getInstance().isScreenRecording.get() + " " + hashCode());
         stopSelf();
         return;
      }
      PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
      wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "tag:" + "ScreenRunning");
      // Not counted, so one release frees the lock however often it was acquired.
      wakeLock.setReferenceCounted(false);

      // Set before any further setup so a concurrent start sees this instance as the recorder.
      ScreenRecordEngine.getInstance().isScreenRecording.set(true);
      if (ScreenRecordEngine.getInstance().listener != null) {
         ScreenRecordEngine.getInstance().listener.screen_state_change(ScreenRecordState.STATE_ENCODE_SUCCESS);
      }
      WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
      Display display = wm.getDefaultDisplay();
      int angle = display.getRotation();
      Logger.e("ScreenRecordService_sys", "ScreenRecordService->onCreate :" + hashCode() + " angle:" + angle + " " + this.hashCode());
      // Rotation 0 counts as portrait. Other rotations leave portrait as initialised.
      if (angle == 0) {
         portrait = true;
      }
      displayManager = (DisplayManager) this.getSystemService(Context.DISPLAY_SERVICE);

      // 设置悬浮窗参数
      layoutParams = new WindowManager.LayoutParams();
      layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

      layoutParams.format = PixelFormat.RGBA_8888;
      layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
      // The overlay never takes key focus, and touches outside it go to the windows beneath.
      layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
              WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

      windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
      Display display1 = windowManager.getDefaultDisplay();
      Point point = new Point();
      display1.getRealSize(point);

      // shortSide and longSide are ordered by length, whatever the current rotation.
      int width = point.x;
      shortSide = width;
      int height = point.y;
      longSide = height;
      if (width > height) {
         shortSide = height;
         longSide = width;
      }

      Logger.i("ScreenRecordService_sys", "ScreenRecordService----------onCreate  dev:" + shortSide + "x" + longSide);
      OrientationEventListener mOrientationListener = new OrientationWatcher(this, this);
      orientationWatcher = mOrientationListener;
      if (mOrientationListener.canDetectOrientation()) {
         Logger.i("ScreenRecordService_sys", "ScreenRecordService>----------mOrientationListener 1");
         mOrientationListener.enable();
      } else {
         Logger.i("ScreenRecordService_sys", "ScreenRecordService>----------mOrientationListener 0");
         mOrientationListener.disable();
      }
      IntentFilter iFilter = new IntentFilter();
      iFilter.addAction(Intent.ACTION_SCREEN_ON);
      iFilter.addAction(Intent.ACTION_SCREEN_OFF);
      iFilter.addAction(Intent.ACTION_USER_PRESENT);

      // From API 34 the registration takes an explicit export flag.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
         registerReceiver(screenStateReceiver, iFilter, Context.RECEIVER_EXPORTED);
      }else {
         registerReceiver(screenStateReceiver, iFilter);
      }

      // The wake lock is held only while AppConfigure.get_moon() is true. Release is wrapped
      // because releasing a lock that is not held throws.
      if (AppConfigure.get_moon()) {
         if (wakeLock != null) {
            wakeLock.acquire();
         }
      } else {
         if (wakeLock != null) {
            try {
               wakeLock.release();
            } catch (Exception ignored) {
            }
         }
      }
   }

   @Override
   public final void onDestroy() {
      Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy start exitHandler " + this.hashCode());
      // Set first so startRecording's failure paths stay silent during teardown.
      this.destroying = true;
      if (orientationWatcher != null) {
         orientationWatcher.disable();
         orientationWatcher = null;
      }
      // An instance that onCreate turned away (it has no wake lock) leaves the shared recorders
      // and the recording flag to the instance that records.
      if (wakeLock != null) {
         //停掉捕获
         MicCapture micCapture = MicCapture.getInstance();
         // Both recorders are stopped and released whichever one startAudioCapture used. Errors
         // from stopping are ignored; the record is released and dropped even then.
         micCapture.recording = false;
         AudioRecord micRecord = micCapture.audioRecord;
         if (micRecord != null) {
            try {
               micRecord.stop();
            } catch (Exception ignored) {
            }
            micRecord.release();
            micCapture.audioRecord = null;
            Thread.interrupted();
         }
         AndroidBKRecorder bkRecorder = AndroidBKRecorder.getInstance();
         Logger.d("AndroidBKRecorder->stop ");
         bkRecorder.running = false;
         AudioRecord bkRecord = bkRecorder.audioRecord;
         if (bkRecord != null) {
            try {
               bkRecord.stop();
            } catch (Exception ignored) {
            }
            bkRecord.release();
            bkRecorder.audioRecord = null;
         }
         // Cleared so a later instance's onCreate may record.
         ScreenRecordEngine.getInstance().isScreenRecording.set(false);
      }
      if (windowManager != null && floatingView != null) {
         Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy  windowManager_displayView");
         windowManager.removeView(floatingView);
         windowManager = null;
         floatingView = null;
      }
      try {
         if (screenStateReceiver != null) {
            unregisterReceiver(screenStateReceiver);
            screenStateReceiver = null;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
      try {
         // STOP_FOREGROUND_REMOVE also removes the notification.
         stopForeground(STOP_FOREGROUND_REMOVE);
      } catch (Exception ignored) {
      }
      // Drops pending messages, including the delayed retry posted by onStartCommand, so none
      // fires after destroy.
      this.retryHandler.removeCallbacksAndMessages(null);
      try {
         boolean vdi = virtualDisplay == null;
         Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy  virtualDisplay is null " + vdi);
         // The display is released before its surface.
         if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
            ScreenRecordEngine.getInstance().virtualDisplay = null;
            Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy  virtualDisplay ");
         }
      } catch (Exception e) {
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->onDestroy  virtualDisplay e:" + e.getMessage());
         e.printStackTrace();
      }


      try {
         if (surface != null) {
            surface.release();
            surface = null;
            Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy  surface ");
         }
      } catch (Exception e) {
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->onDestroy  surface e:" + e.getMessage());
         e.printStackTrace();
      }

      if (wakeLock != null && wakeLock.isHeld()) {
         wakeLock.release();
      }
      super.onDestroy();
      Logger.i("ScreenRecordService_sys", "ScreenRecordService->onDestroy end\n");
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      try {
         // Passing the current configuration starts the first recording, since lastOrientation
         // does not match yet.
         onConfigurationChanged(getResources().getConfiguration());
         startAudioCapture();
         showFloatingWindow();
      } catch (Exception e) {
         e.printStackTrace();
         Logger.e("ScreenRecordService_sys", "ScreenRecordService->onStartCommand->e:" + e.toString() + this.hashCode());
         // On failure the projection intent is cleared and message 1 is posted to retryHandler
         // after 200 ms.
         ScreenRecordEngine.getInstance().setProjectionIntent(null);
         this.retryHandler.sendEmptyMessageDelayed(1, 200);
         return START_NOT_STICKY;
      }


      // A width extra restarts encoding at the given size. The 1280 default applies only when
      // height is missing.
      if (intent.hasExtra("width")) {
         float width = intent.getFloatExtra("width", 720);
         float height = intent.getFloatExtra("height", 1280);
         Logger.i("ScreenRecordService_sys", "ScreenRecordService exception width=" + width
                 + ",height=" + height);
         this.startRecording(width, height);
      } else if (intent.hasExtra("setMoon")) {
         Logger.i("ScreenRecordService_sys", "ScreenRecordService setKeepScreen");
         if (floatingView != null) {
            floatingView.setKeepScreenOn(AppConfigure.get_moon());
         }
         if (AppConfigure.get_moon()) {
            if (wakeLock != null) {
               wakeLock.acquire();
            }
         } else {
            if (wakeLock != null) {
               try {
                  wakeLock.release();
               } catch (Exception ignored) {
               }
            }
         }
      } else if (intent.hasExtra("notificationTitle")) {
         intent.getStringExtra("notificationTitle");
         intent.getIntExtra("notificationLogo", 0);
      }
      return START_NOT_STICKY;
   }

}
