/*
 * A RelativeLayout that fits a surface of fixed aspect ratio videoWidth:videoHeight inside its own
 * bounds. The view size is stored from onMeasure, onLayout and setLayoutParams. onLayout and
 * setLayoutParams call resetSurfaceSize, which writes the fitted size into surfaceLayoutParams and
 * posts MSG_RESIZE to a handler whose callback is built with this view. Any resize messages
 * already queued are dropped first, so only the latest size is applied.
 */
package com.beltenor.medialib;

import app.screenrecord.ServiceHandlerCallback;
import screenrecord.SizeChangedListener;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.beltenor.common.Logger;

public class PlayView extends RelativeLayout {

   private static final String TAG_LOG = "PlayView";

   public final int videoWidth;
   public final int videoHeight;
   public int viewWidth = 0;
   public int viewHeight = 0;

   public final RelativeLayout.LayoutParams surfaceLayoutParams;

   public final Handler handler;

   public static final int MSG_RESIZE = 0;

   public PlayView(Context context) {
      this(context, null);
   }

   public PlayView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public PlayView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      // A 1 by 1 video makes the aspect square, so resetSurfaceSize always takes its else branch.
      videoWidth = 1;
      videoHeight = 1;

      surfaceLayoutParams = new LayoutParams(
         videoWidth, videoHeight
      );

      // The handler runs on the thread that creates the view, and its callback receives this view
      // with 0.
      handler = new Handler(new ServiceHandlerCallback(0, this));
   }

   public final void resetSurfaceSize() {
      // Clears pending resizes so that several layout passes in a row leave only the newest
      // MSG_RESIZE queued.
      handler.removeCallbacksAndMessages(null);

      int h, w;
      // For a wide video the width is filled and the height derived, falling back to filling the
      // height when that overflows. A tall or square video is fitted the other way round.
      if (videoWidth > videoHeight) {
         w = viewWidth;
         // Multiplying by 1.f makes the ratio float math, and the cast truncates toward zero.
         h = (int) (viewWidth * 1.f * videoHeight / videoWidth);
         if (h > viewHeight) {
            h = viewHeight;
            w = (int) (viewHeight * 1.f * videoWidth / videoHeight);
         }
      } else {
         // Worked example with the 1 by 1 video: a 1080 by 720 view gives h=720 and w=720, which
         // does not exceed 1080, so the surface is 720 by 720.
         h = viewHeight;
         w = (int) (viewHeight * 1.f * videoWidth / videoHeight);

         if (w > viewWidth) {
            w = viewWidth;
            h = (int) (viewWidth * 1.f * videoHeight / videoWidth);
         }
      }

      Logger.i(TAG_LOG, "-----resetSurfaceSize->" + w + " x " + h);

      surfaceLayoutParams.width = w;
      surfaceLayoutParams.height = h;

      // surfaceLayoutParams already holds the new size when the message is handled.
      handler.sendEmptyMessage(MSG_RESIZE);
   }

   public Surface getSurface() {
      return new Surface((SurfaceTexture) null);
   }

   public void setSizeChangedListener(SizeChangedListener l) {

   }

   @Override
   public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // The view size is right - left by bottom - top. A resize runs when the bounds changed or
      // the size differs from the stored size.
      if (!changed && viewWidth == right - left && viewHeight == bottom - top) {
         Logger.d(TAG_LOG, "2-----onLayout->view size:" + viewWidth + " x " + viewHeight);
      } else {
         viewWidth = right - left;
         viewHeight = bottom - top;

         Logger.i(TAG_LOG, "1-----onLayout->view size:" + viewWidth + " x " + viewHeight);
         resetSurfaceSize();
      }
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);

      // Stores the spec sizes without resizing. A layout with changed bounds resizes the surface.
      viewWidth = MeasureSpec.getSize(widthMeasureSpec);
      viewHeight = MeasureSpec.getSize(heightMeasureSpec);
      Logger.i(TAG_LOG, "-----onMeasure->" + viewWidth + " x " + viewHeight);
   }

   @Override
   public void setLayoutParams(ViewGroup.LayoutParams params) {
      super.setLayoutParams(params);

      // Any exception while reading the params or resizing is swallowed, so setLayoutParams still
      // returns after the superclass has applied the params.
      try {
         int viewWidth = params.width;
         int viewHeight = params.height;
         Logger.i(TAG_LOG, "-----setLayoutParams->" + viewWidth + " x " + viewHeight);

         // MATCH_PARENT and WRAP_CONTENT are negative markers, so only explicit pixel sizes on
         // both axes trigger a resize. Otherwise the size waits for measure and layout.
         if (viewWidth != LayoutParams.MATCH_PARENT
            && viewWidth != LayoutParams.WRAP_CONTENT
            && viewHeight != LayoutParams.MATCH_PARENT
            && viewHeight != LayoutParams.WRAP_CONTENT) {
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            resetSurfaceSize();
         }
      } catch (Exception ignore) {
      }
   }
}
