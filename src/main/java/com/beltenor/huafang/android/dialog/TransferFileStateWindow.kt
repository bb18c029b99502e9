/*
 * Builds a full-screen, dimmed popup from one inflated layout and wires its two buttons in init,
 * before it is ever shown. The buttons get click-listener codes: 0 for ivClose and 1 for tvSure.
 * setTitle and setMsg write straight into the layout's text views. The companion's static handlers
 * take the window as an argument, which lets them read its private listener.
 */
package com.beltenor.huafang.android.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.beltenor.huafang.android.R

/**
 * Centred popup telling how a file transfer with the PC stands (tvDesc); tvSure confirms and
 * runs the OnSureListener, ivClose only closes.
 */
class TransferFileStateWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PopupWindow(context, attrs) {
    private var onSureListener: OnSureListener? = null
    /**
     * Every lookup goes through ?., so a view missing from the layout is skipped rather than
     * throwing an error.
     */
    var binding: View? = LayoutInflater.from(context).inflate(R.layout.popupwindow_transfer_file_state, null)

    init {
        // The window shows the view with id popRootView; if the layout has no such view,
        // contentView becomes null.
        contentView = binding?.findViewById(R.id.popRootView)
        binding?.findViewById<View>(R.id.ivClose)?.setOnClickListener(TransferFileStateWindowClickListener(this, 0))
        binding?.findViewById<View>(R.id.tvSure)?.setOnClickListener(TransferFileStateWindowClickListener(this, 1))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // The background is translucent black (alpha 0x4d of 0xff, about 30%). Together with the
        // focusable and outside-touchable flags, it lets a tap outside the content or Back close
        // the popup.
        setBackgroundDrawable(ColorDrawable(0x4d000000))
        // With clipping off, the window may extend past the screen's decor areas.
        isClippingEnabled = false
    }

    fun setTitle(deviceName: String) {
        binding?.findViewById<TextView>(R.id.tvDeviceName)?.text = deviceName
    }

    fun setMsg(msg: String) {
        binding?.findViewById<TextView>(R.id.tvDesc)?.text = msg
    }

    interface OnSureListener {
        fun onSure()
    }

    fun setOnSureListener(onSureListener: OnSureListener) {
        this.onSureListener = onSureListener
    }

    fun show(view: View) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
        // update() applies the window properties to the popup now that it is showing.
        update()
    }

    companion object {
        @JvmStatic
        fun onCloseClick(window: TransferFileStateWindow, view: View) {
            window.dismiss()
        }

        @JvmStatic
        fun onSureClick(window: TransferFileStateWindow, view: View) {
            // The popup is dismissed before the listener runs, so the listener runs with the popup
            // already gone. If no listener was set, the click only closes it.
            window.dismiss()
            window.onSureListener?.onSure()
        }
    }
}
