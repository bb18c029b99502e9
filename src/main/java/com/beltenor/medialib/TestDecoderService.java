package com.beltenor.medialib;

import decode.DecoderStateListener;

import app.screenrecord.FloatWindowTouchListener;
import app.screenrecord.ServiceHandlerCallback;
import screenrecord.ScreenRecordEngine;
import app.screenrecord.ServiceExitListener;
import app.screenrecord.DecoderSurfaceListener;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Display;
import android.view.TextureView;
import android.view.WindowManager;

import com.beltenor.common.Logger;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Shows a TextureView overlay with engine callbacks attached and starts projection on the engine
 * from onCreate.
 */
public class TestDecoderService extends Service {
   public WindowManager windowManager = null;
   public TextureView textureView;
   public int longSide;
   public int shortSide;
   public WindowManager.LayoutParams layoutParams;

   public final DecoderStateListener decoderStateListener = new DecoderStateListener(10, this);
   public final ServiceExitListener exitListener = new ServiceExitListener(this);
   public final Handler handler = new Handler(new ServiceHandlerCallback(6, this));
   public final LinkedBlockingQueue queue = new LinkedBlockingQueue();

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onCreate() {
      super.onCreate();
      this.windowManager = (WindowManager)this.getSystemService("window");

      Display display = this.windowManager.getDefaultDisplay();
      Point point = new Point();
      display.getRealSize(point);

      int width = point.x;
      this.shortSide = width;
      int height = point.y;
      this.longSide = height;
      if (width > height) {
         this.shortSide = height;
         this.longSide = width;
      }

      this.layoutParams = new WindowManager.LayoutParams();
      this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;

      this.layoutParams.format = PixelFormat.RGBA_8888;
      this.layoutParams.gravity = 51;
      this.layoutParams.flags = 40;
      Logger.i("ScreenRecordService->showFloatingWindow  canDrawOverlays:" + Settings.canDrawOverlays(this));
      if (this.textureView == null) {
         TextureView view = new TextureView(this);
         this.textureView = view;
         // The engine's listener is replaced before projection starts, so its state callbacks
         // reach this service instead of any earlier listener.
         ScreenRecordEngine.getInstance().listener = this.decoderStateListener;
         this.textureView.setOnTouchListener(new FloatWindowTouchListener(this));
         this.textureView.setSurfaceTextureListener(new DecoderSurfaceListener(this));
         WindowManager.LayoutParams params = this.layoutParams;
         params.x = 100;
         params.y = 100;
         // The window is a quarter of the screen in each dimension, placed at (100,100). A
         // 1080x2400 screen gives 270x600.
         params.width = this.shortSide / 4;
         params.height = this.longSide / 4;
         this.windowManager.addView(this.textureView, params);
      }

      app.screenrecord.ScreenRecordManager engine = ScreenRecordEngine.getInstance();
      // bitrateLevel is set before startProjection is called.
      engine.bitrateLevel = 1;
      engine.startProjection(1920, 30, 1);
   }

   @Override
   public final void onDestroy() {
      super.onDestroy();
      Logger.e("ScreenRecordService->onDestroy start exitHandler " + this.hashCode());
      // Takes down what onCreate set up: the overlay, the projection and this service's listener.
      if (this.textureView != null) {
         this.windowManager.removeView(this.textureView);
         this.textureView = null;
      }
      app.screenrecord.ScreenRecordManager engine = ScreenRecordEngine.getInstance();
      engine.stop();
      if (engine.listener == this.decoderStateListener) {
         engine.listener = null;
      }
   }
}
