package com.beltenor.common

import android.app.ActivityManager
import android.content.Context
import android.hardware.display.DisplayManager
import android.view.Display
import java.nio.charset.Charset
import kotlin.math.roundToInt

object AndroidUtil {
    /** Whether an activity of the app is in front; kept by the application's lifecycle callbacks. */
    @Volatile
    @set:JvmName("setIsForeground")
    var isForeground = false

    /** Text waiting to be put on the phone's clipboard when the app next comes to the front. */
    @Volatile
    var clipboardContent: String = ""

    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @Suppress("DEPRECATION")
    fun isServiceExisted(context: Context, className: String): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.getRunningServices(Int.MAX_VALUE).any { it.service.className == className }
    }

    /** The longest start of [text] that takes at most [maxBytes] bytes in GBK (a Chinese character takes 2). */
    fun splitString(text: String, maxBytes: Int): String {
        val gbk = Charset.forName("GBK")
        var end = text.length
        while (end > 0 && (text.substring(0, end).toByteArray(gbk).size > maxBytes || text[end - 1].isHighSurrogate())) end--
        return text.substring(0, end)
    }

    fun isValidMacAddress(mac: String): Boolean = Regex("([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}").matches(mac)

    /** The highest refresh rate (Hz) the main display supports. */
    fun getMaxRefreshRate(context: Context?): Int {
        val manager = (context ?: AppConfigure.getContext()).getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        val display = manager.getDisplay(Display.DEFAULT_DISPLAY)
        return (display.supportedModes.maxOfOrNull { it.refreshRate } ?: display.refreshRate).roundToInt()
    }
}
