/*
 * Builds the serializable payload for command 1, describing this phone's screen and Bluetooth
 * identity. Everything is filled in by the constructor. It reads the real display size, reported
 * portrait-first, the current brightness from ScreenRecordManager, and the Bluetooth MAC with its
 * colons removed. If the real MAC is empty, it falls back to a fake MAC. Any other field left at
 * its default has to be set by the caller before the object is sent.
 */
package com.beltenor.engine.entity

import screenrecord.ScreenRecordManager
import android.content.Context
import android.graphics.Point
import android.text.TextUtils
import android.view.WindowManager
import com.beltenor.common.AppConfigure
import java.io.Serializable

@Suppress("PropertyName")
class Cmd_1(connect_type: Int) : Serializable {
    val cmd = 1
    var dev_id: String = AppConfigure.getDeviceId()
    var saving = 1
    var hasPassword = 1
    var width = 0
    var height = 0
    var bottom = 0
    var mac: String = ""
    var state = 0
    var brightness = 0
    var os = 0
        private set
    var connect_type: Int = connect_type
    var video_fps: Int = 0
    var video_size: Int = 0

    var isHomeKey = false
    var distanceX = 0
    var distanceY = 0

    init {
        val wm =
            AppConfigure.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val size = Point()
        // getRealSize gives the full physical display size, without subtracting system bars.
        wm.defaultDisplay.getRealSize(size)

        var _width = size.x
        var _height = size.y
        //统一按竖屏上报宽高
        if (_width > _height) {
            // For example, a landscape size of 2400x1080 becomes width 1080 and height 2400. A
            // square display is left unchanged.
            _width = _height
            _height = size.x
        }

        width = _width
        height = _height

        brightness = ScreenRecordManager.getInstance().getBrightness()

        // The regex matches a literal colon, so "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF".
        mac = AppConfigure.getBtMac().replace("\\:".toRegex(), "")
        if (TextUtils.isEmpty(mac)) {
            mac = AppConfigure.getFakeBtMac().replace("\\:".toRegex(), "")
        }

    }
}
