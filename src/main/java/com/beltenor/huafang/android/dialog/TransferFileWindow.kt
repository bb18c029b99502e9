/*
 * Builds a full-screen, dimmed, unclipped popup whose layout is inflated once and wired in init.
 * The three clickable views get click-listener codes 0, 1 and 2, for ivClose, tvSendPix and
 * tvSendFiles. The companion's static handlers receive the window and read its private listener.
 * Closing never reports a choice, and each send handler dismisses the popup before reporting.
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
import androidx.appcompat.widget.LinearLayoutCompat
import com.beltenor.common.Common
import com.beltenor.huafang.android.R

/**
 * Bottom popup asking what to send to the PC: 1 pictures (tvSendPix) or 2 files (tvSendFiles),
 * reported through OnItemListener after the popup closes.
 */
class TransferFileWindow @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PopupWindow(context, attrs) {
    private var onOkListener: OnItemListener? = null
    var binding: View? = LayoutInflater.from(context).inflate(R.layout.popupwindow_transfer_file, null)

    init {
        contentView = binding?.findViewById(R.id.popRootView)
        // If llBottomBar's layout params are not margin params, the as? cast gives null and no
        // margin is set.
        binding?.findViewById<LinearLayoutCompat>(R.id.llBottomBar)?.let {
            // Keeps the buttons above the navigation bar, which the unclipped window reaches under.
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = Common.getNavigationBarHeight(context)
        }
        // Codes 0 to 2 here match the views, not the values passed to the listener: only 1 and 2
        // are ever reported.
        binding?.findViewById<View>(R.id.ivClose)?.setOnClickListener(TransferFileWindowClickListener(this, 0))
        binding?.findViewById<View>(R.id.tvSendPix)?.setOnClickListener(TransferFileWindowClickListener(this, 1))
        binding?.findViewById<View>(R.id.tvSendFiles)?.setOnClickListener(TransferFileWindowClickListener(this, 2))
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        isFocusable = true
        // Translucent black, with an alpha of 0x4d out of 0xff (about 30%).
        setBackgroundDrawable(ColorDrawable(0x4d000000))
        isClippingEnabled = false
    }

    fun setTitle(deviceName: String) {
        binding?.findViewById<TextView>(R.id.tvDeviceName)?.text = deviceName
    }

    interface OnItemListener {
        fun onItemListener(p: Int)
    }

    /**
     * Only one listener is kept; each call replaces the one before it.
     */
    fun setOnOkListener(onOkListener: OnItemListener) {
        this.onOkListener = onOkListener
    }

    fun show(view: View) {
        // Anchored at the bottom. With a MATCH_PARENT size the popup still covers the whole
        // screen, and the bottom bar's margin lifts the buttons.
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
        update()
    }

    companion object {
        @JvmStatic
        fun onCloseClick(window: TransferFileWindow, view: View) {
            window.dismiss()
        }

        @JvmStatic
        fun onSendPixClick(window: TransferFileWindow, view: View) {
            window.dismiss()
            // If no listener was set, the choice is dropped once the popup has closed.
            window.onOkListener?.onItemListener(1)
        }

        @JvmStatic
        fun onSendFilesClick(window: TransferFileWindow, view: View) {
            window.dismiss()
            // Same order as for pictures: dismiss first, then report 2.
            window.onOkListener?.onItemListener(2)
        }
    }
}
