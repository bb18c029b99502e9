/*
 * Shows a remote screen's H.264 video in a TextureView and sends touches on an overlay view back
 * as binary packets. onCreate goes fullscreen, reads the PC screen size from the intent, sizes the
 * views, and installs the surface listener, the touch listener and the engine callback. When the
 * surface becomes available, a decoder is built on it. Each reported video size goes to the UI
 * thread. onConfigurationChanged fits the video into the window with its aspect ratio kept and
 * stores the fitted size in touchParams, which updateTouchScale turns into the factors sendTouch
 * multiplies by. Control ends through a double back press or onFinish, and onDestroy disallows it.
 */
package com.beltenor.huafang.android.activity

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.media.MediaFormat
import android.os.Bundle
import android.view.MotionEvent
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat

import app.screenrecord.DecoderCallback
import app.screenrecord.H264Decoder

import com.beltenor.common.AndroidUtil
import com.beltenor.common.HexUtil
import com.beltenor.common.Logger
import com.beltenor.engine.ISmartControlCallBack
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.VideoManage
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.viewModel.view.CustomToast

import java.nio.ByteBuffer

class SmartRemoteControlActivity : BaseActivity() {
    val TAG = SmartRemoteControlActivity::class.java.simpleName
    /**
     * These lazy views are resolved on first access, so nothing may read them before
     * setContentView runs in onCreate.
     */
    private val touchView by lazy {
        findViewById<RelativeLayout>(R.id.touchView)
    }
    private val playVideoView by lazy {
        findViewById<TextureView>(R.id.playVideoView)
    }
    private val llFinish by lazy {
        findViewById<LinearLayoutCompat>(R.id.llFinish)
    }

    /**
     * 横向
     */
    private var video_width = 0

    /**
     * 竖向
     */
    private var video_height = 0

    /**
     * 横向
     */
    private var l_width = 0

    /**
     * 竖向
     */
    private var l_height = 0
    /**
     * The 1x1 placeholder is replaced in onCreate by touchView's own params. Its width and height
     * later hold the fitted video size and are the divisors in updateTouchScale.
     */
    private var touchParams = RelativeLayout.LayoutParams(1,1)
    /**
     * Both scales start at 1, so touches made before the first layout are sent unscaled.
     */
    private var width_scale = 1F
    private var height_scale = 1F
    /**
     * Used only when the intent carries no screenWidth or screenHeight extra.
     */
    private var screenWidth = 1920
    private var screenHeight = 1080
    /**
     * Together with olderExitTime, this is the state of the double-press exit in onBackPressed.
     */
    private var isBackProcessedOnes = false
    private var olderExitTime: Long = 0
    private var windowManager: WindowManager? = null
    private var h264Decoder:  H264Decoder? = null
    /**
     * runOnUiThread makes finish run on the UI thread, whichever thread the engine calls onStop
     * from.
     */
    private val onSmartControlCallBack = object :ISmartControlCallBack{
        override fun onStop() {
            runOnUiThread {
                finish()
            }
        }

    }

    /**
     * 按下屏幕时的时间，作为后续触摸事件的时间基准
     */
    private var downTime :Long = 0
    /**
     * 上一次按下屏幕的时间
     */
    private var last_downTime :Long = 0
    /**
     * The buffer is reused for every event. A packet takes 12 header bytes plus 12 per pointer, so
     * at most 40 pointers fit. A larger event overflows and is dropped by the catch in sendTouch.
     */
    private val buffer = ByteBuffer.allocate(500)

    /**
     * 视频画面回调，监听 TextureView 的 SurfaceTexture 生命周期
     */
    private fun holderCallBack() {
        playVideoView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Each available surface gets its own decoder, built on a Surface wrapped around
                // the texture.
                initDecoder(Surface(surface))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
                if (h264Decoder != null) {
                    h264Decoder?.renderEnabled = true
                }
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                Logger.i(TAG, "MirrorPlayerActivity  --textureView---surfaceDestroyed ")
                // The decoder is released and nulled, so the next onSurfaceTextureAvailable builds
                // a fresh one on the new Surface. True lets the view release the texture.
                if (h264Decoder != null) {
                    h264Decoder?.destroy()
                    h264Decoder = null
                }
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
    }

    /**
     * 初始化解码器
     */
    private fun initDecoder(holder: Surface) {
        Logger.i(TAG, "MirrorPlayerActivity  -----initDecoder->surface value $holder")
        // The decoder takes its frames from the shared h264Queue held by the VideoManage
        // singleton.
        h264Decoder = H264Decoder(VideoManage.getInstance().h264Queue, holder,
                object : DecoderCallback() {
                    @SuppressLint("SourceLockedOrientationActivity")
                    override fun decoderSizeChage(width: Int, height: Int, outputFormat: MediaFormat) {
                        // The size is passed to ActivityIntRunnable through runOnUiThread, so the
                        // orientation and layout work runs on the UI thread.
                        runOnUiThread(ActivityIntRunnable(this@SmartRemoteControlActivity, width, height, 1))
                    }

                    override fun decoderCallback(width: Int) {

                    }

                    override fun decoderCallback(width: Int, ratio: Float, framesPerSecond: Int) {

                    }

                    fun requestKey() {

                    }
                })
        h264Decoder!!.startDecoder()
    }

    /** The decoder reports the video size: orientation and layout follow it. */
    @SuppressLint("SourceLockedOrientationActivity")
    fun applySizeChange(width: Int, height: Int) {
        Logger.i(TAG, "-----decoderSizeChage-> $width x $height")
        video_width = width
        video_height = height
        // If the requested orientation already matches the video's shape, only the layout is
        // redone. Otherwise an orientation is requested. For example, a 1920x1080 video shown in
        // portrait switches to landscape. A square video falls to the else branch and gets
        // portrait.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && video_width > video_height) {
            // Calling this directly with the current configuration recomputes the layout from the
            // new video size at once.
            onConfigurationChanged(resources.configuration)
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && video_width < video_height) {
            onConfigurationChanged(resources.configuration)
        } else {
            requestedOrientation = if (video_width > video_height) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            onConfigurationChanged(resources.configuration)
        }
    }

    /**
     * Each packet is big-endian ints: the ms since the gesture's down, the masked action, the
     * pointer count, then id, x and y for each pointer. For example, one finger going down at
     * (100,50) with both scales 2.0 gives 0,0,1,0,200,100, which is 24 bytes.
     */
    private fun sendTouch(event: MotionEvent) {
        Logger.d(TAG, "sendTouch action=" + event.action + " ,actionMasked=" + event.actionMasked)
        val action = event.actionMasked
        try {
            buffer.clear()
            val temp = event.pointerCount
            if (action == MotionEvent.ACTION_DOWN) {
                downTime = event.downTime
                Logger.d(TAG, "ACTION_DOWN downTime:$downTime last down dif:${System.currentTimeMillis() - last_downTime}")
                buffer.putInt(0)
                last_downTime = downTime
            } else {
                // This depends on downTime from the gesture's ACTION_DOWN, so later events carry
                // their offset in ms from that down.
                buffer.putInt((event.eventTime - downTime).toInt())
            }
            // actionMasked removes the pointer index from POINTER_DOWN and POINTER_UP. The
            // receiver gets every pointer's id in the list that follows.
            buffer.putInt(action)
            buffer.putInt(temp)
            for (i in 0 until temp) {
                Logger.d(TAG, "sendTouch----start--i-----action for =$i ,pointerCount=$temp ,width_scale=$width_scale,height_scale=${height_scale}")
                buffer.putInt(event.getPointerId(i))
                val x = event.getX(i)
                val y = event.getY(i)
                buffer.putInt((x * width_scale).toInt())
                buffer.putInt((y * height_scale).toInt())
            }
            // After flip, the limit is the number of bytes written and the position is 0, so limit
            // minus position is the packet length.
            buffer.flip()
            val limit = buffer.limit()-buffer.position()
            Logger.d(TAG, "sendTouch buffer len=$limit")
            val out = ByteArray(limit)
            // This copies exactly those bytes into out.
            buffer[out]
            SDKEngine.INSTANCE.onSendTouchMessage(out)
            Logger.d(TAG, "TOUCH:" + HexUtil.formatHexString(out))
            //移动时不记录日志
            if (action == MotionEvent.ACTION_UP) {
                Logger.d(TAG, "ACTION_UP:" + System.currentTimeMillis()
                        + " dif:" + (System.currentTimeMillis() - downTime) + " event dif:" + (event.eventTime - downTime)
                        + " pointerCount:" + temp + " x:" + event.x + " y:" + event.y)
            }
        } catch (e: Exception) {
            Logger.d(TAG, "Exception e=" + e.message)
            e.printStackTrace()
        }
    }

    private fun touchEvent() {
        // Returning true consumes every event, so this view keeps receiving the MOVE and UP events
        // of a gesture it started.
        touchView.setOnTouchListener { v, event ->
            sendTouch(event)
            true
        }
    }

    /**
     * 用户按返回键
     */
    override fun onBackPressed() {
        // The first press arms the exit and shows a toast. A second press within 2000 ms ends
        // control and finishes. A later second press only disarms. For example, presses at 0 and
        // 1500 ms exit, while presses at 0 and 2500 ms just reset, so a third press arms again.
        if (!isBackProcessedOnes) {
            olderExitTime = System.currentTimeMillis()
            isBackProcessedOnes = true
            CustomToast.getInstance().showToastShort(R.string.txt_exit_smart_control)
        } else if (System.currentTimeMillis() - olderExitTime <= 2000) {
            isBackProcessedOnes = false
            SDKEngine.INSTANCE.onSendSmartRemoteControl(0)
            finish()
        } else {
            isBackProcessedOnes = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = windowManager?.defaultDisplay
        val point = Point()
        display?.getSize(point)
        l_width = point.x
        l_height = point.y
        Logger.i(TAG, "-----onConfigurationChanged-> $video_width x $video_height")
        // Until the decoder reports a size, only the window size is recorded.
        if (video_height <= 0 || video_width <= 0) return
        val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        try {
            // A landscape video fills the width first and falls back to the full height if it
            // would be too tall. For example, in a 2340x1080 window a 1920x1080 video gives
            // 2340*1080/1920 = 1316, which is over 1080, so the size becomes 1920x1080. Integer
            // division truncates.
            if (video_width > video_height) {
                touchParams.width = l_width
                touchParams.height = l_width * video_height / video_width
                Logger.i(TAG, "-----layoutParams-111>" + touchParams.width + " x " + touchParams.height)
                if (touchParams.height > l_height) {
                    touchParams.width = l_height * video_width / video_height
                    touchParams.height = l_height
                }
            } else {
                // A portrait or square video fills the height first and falls back to the full
                // width if it would be too wide.
                touchParams.width = l_height * video_width / video_height
                touchParams.height = l_height
                Logger.i(TAG, "-----layoutParams-2222>" + touchParams.width + " x " + touchParams.height)
                if (touchParams.width > l_width) {
                    touchParams.width = l_width
                    touchParams.height = l_width * video_height / video_width
                }
            }
            Logger.i(TAG, "-----layoutParams->" + touchParams.width + " x " + touchParams.height)
            layoutParams.width = touchParams.width
            layoutParams.height = touchParams.height
            // playVideoView gets fresh params with the fitted size. touchView gets the same size
            // from touchParams later.
            playVideoView?.layoutParams = layoutParams
            playVideoView?.requestLayout()
            // The scales map view coordinates to the PC's screen, e.g. 1920x1080. A 960-pixel-wide view
            // gives width_scale 2.0, so x = 100 is sent as 200. They are set together with the
            // touch view size so the two stay in step.
            touchView.post(SmartRemoteRunnable(this, 0))
        } catch (e: Exception) {
            Logger.i(TAG, "MirrorPlayerActivity  -----layoutParams->e $e")
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        val window = window
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        // These flags hide the status and navigation bars. With the sticky flag they come back
        // only briefly after a swipe.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT

        setContentView(R.layout.activity_smart_remote_control)
        // The PC's screen size, which touch coordinates are scaled to.
        screenWidth = intent.getIntExtra("screenWidth", screenWidth)
        screenHeight = intent.getIntExtra("screenHeight", screenHeight)


        val statusBarHeight = AndroidUtil.getStatusBarHeight(this)
        // The content is drawn under the status bar, so llFinish is pushed down by that bar's
        // height.
        val llFinishLp = llFinish?.layoutParams as RelativeLayout.LayoutParams
        llFinishLp.topMargin =statusBarHeight
        llFinish.layoutParams = llFinishLp

        // This must follow setContentView and come before onConfigurationChanged, which writes the
        // fitted size into these params.
        touchParams = touchView.layoutParams as RelativeLayout.LayoutParams
        // The video size is still 0 here, so this call only records the window size.
        onConfigurationChanged(resources.configuration)
        Logger.i(TAG,"widthPixels = $l_width,heightPixels = $l_height")
        holderCallBack()
        touchEvent()
        SDKEngine.INSTANCE.setOnSmartControlCallBack(onSmartControlCallBack)
        // Control is allowed from here until onDestroy turns it off.
        SDKEngine.INSTANCE.setAllowControl(true)

    }

    /**
     * The View parameter lets this serve as a click handler. Like the double back press, it sends
     * 0 before finishing.
     */
    fun onFinish(view: View) {
        SDKEngine.INSTANCE.onSendSmartRemoteControl(0)
        finish()
    }

    override fun onDestroy() {
        SDKEngine.INSTANCE.setAllowControl(false)
        super.onDestroy()
    }

    companion object {
        /**
         * These static accessors expose the private lazy views to code outside the class.
         */
        @JvmStatic fun findTouchView(activity: SmartRemoteControlActivity): RelativeLayout = activity.touchView
        @JvmStatic fun findPlayVideoView(activity: SmartRemoteControlActivity): TextureView = activity.playVideoView
        @JvmStatic fun findLlFinish(activity: SmartRemoteControlActivity): LinearLayoutCompat = activity.llFinish

        /**
         * The scales are computed from the fitted touch area, which is then applied to touchView
         * so the touch area matches the video. For example, a 1920x1080 screen over a 1280x720
         * area gives 1.5 on both axes.
         */
        @JvmStatic fun updateTouchScale(activity: SmartRemoteControlActivity) = with(activity) {
            width_scale = screenWidth * 1.0F / touchParams.width
            height_scale = screenHeight * 1.0F / touchParams.height
            touchView.layoutParams = touchParams
        }
    }
}
