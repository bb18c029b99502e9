/*
 * Full-screen popup with a close button, two action buttons and an agreement line. The two
 * highlighted phrases in that line open the license and privacy pages in WebViewFullActivity. The
 * constructor inflates the layout, keeps the inflated view in binding and wires everything in
 * initView before the window is shown; show then anchors it at the bottom. The action buttons and
 * the matching companion handlers all dismiss the window first, then report 1 or 2 to the listener
 * passed to setOnOkListener. That listener is optional: without one, these clicks only dismiss.
 */
package com.beltenor.huafang.android.dialog

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat

import com.beltenor.common.Common
import com.beltenor.common.Logger
import com.beltenor.huafang.android.ResourceIds
import com.beltenor.huafang.android.activity.WebViewFullActivity
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView

import java.util.Objects

class AgreementWindow(context: Context, attrs: AttributeSet?=null) :
    PopupWindow(context, attrs) {
    /**
     * Receives 1 for tvSendPix and 2 for tvSendFiles. It is null until setOnOkListener is called.
     */
    private var onOkListener: OnItemListener? = null
    /**
     * The whole inflated layout. Every findViewById lookup, including the one in setTitle, goes
     * through it.
     */
    var binding: View? = null
    private var context :Context?= null

    init {
        this.context = context
        val from = LayoutInflater.from(context)
        binding = from.inflate(ResourceIds.layout.popupwindow_agreement, null)
        // Only the popRootView subtree becomes the content. Lookups elsewhere still work because
        // binding keeps the full tree.
        contentView = binding?.findViewById(ResourceIds.id.popRootView)
        initView()
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
        // With a background drawable set, touches outside the window dismiss it. Turning clipping
        // off lets the full-size window reach under the system bars, which is why initView lifts
        // the bottom bar.
        this.isOutsideTouchable = true
        this.isFocusable = true
        this.setBackgroundDrawable(ColorDrawable(0x4d000000))
        this.isClippingEnabled = false
    }


    private fun initView() {
        val llBottomBar: LinearLayoutCompat? = binding?.findViewById(ResourceIds.id.llBottomBar)
        val layoutParams = llBottomBar?.layoutParams as LinearLayoutCompat.LayoutParams
        // Lifts the bottom bar by the navigation bar height. The cast above fails if llBottomBar
        // is missing or its params are of another type.
        layoutParams.bottomMargin = Common.getNavigationBarHeight(context!!)
        binding?.findViewById<AppCompatImageView?>(ResourceIds.id.ivClose).let {
            it?.setOnClickListener { dismiss() }
        }

        binding?.findViewById<CustomMediumTextView?>(ResourceIds.id.tvSendPix).let {
            it?.setOnClickListener {
                dismiss()
                onOkListener?.onItemListener(1)
            }
        }
        binding?.findViewById<CustomMediumTextView?>(ResourceIds.id.tvSendFiles).let {
            it?.setOnClickListener {
                dismiss()
                onOkListener?.onItemListener(2)
            }
        }

        var tvAgreement: AppCompatTextView? = binding?.findViewById(ResourceIds.id.tvAgreement)
        if (tvAgreement != null) {
            // A highlight colour of 0 is transparent, so tapping a link leaves no coloured box.
            tvAgreement.highlightColor = 0
        }
        if (tvAgreement != null) {
            // LinkMovementMethod is what routes taps to the ClickableSpans built below.
            tvAgreement.movementMethod = LinkMovementMethod.getInstance()
        }

        val builder = SpannableStringBuilder()
        val textHighColor: Int? = context?.getColor(ResourceIds.color.color_FF5B5E)

        // Opens the license page with its title. The URL's host is on WebViewFullActivity's allow
        // list, so the page loads with JavaScript. The title shows in the title bar unless it
        // equals one of that activity's immersive titles.
        val eulaSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                context?.startActivity(
                    Intent(widget.context, WebViewFullActivity::class.java).putExtra(
                        "title",
                        context?.getString(ResourceIds.string.txt_lenovo_license_agreement)
                    ).putExtra("url", "https://bizoss.appservice.example/app/EULA.html")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the link text in color_F7F7F7 without an underline. A ForegroundColorSpan
                // is also set over the same range below.
                ds.color = context?.getColor(ResourceIds.color.color_F7F7F7)!!
                ds.isUnderlineText = false
            }
        }
        // Works like eulaSpan but opens the privacy page with its own title.
        val privacySpan = object : ClickableSpan() {
            override fun onClick(widget: View) {

                context?.startActivity(
                    Intent(widget.context, WebViewFullActivity::class.java).putExtra(
                        "title",
                        context?.getString(ResourceIds.string.txt_lenovo_privacy_statement)
                    ).putExtra("url", "https://bizoss.appservice.example/app/Privacy_phone.html")
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context?.getColor(ResourceIds.color.color_F7F7F7)!!
                ds.isUnderlineText = false
            }
        }

        val hint = context?.getString(ResourceIds.string.txt_use_xp_hint)
        val text1 = context?.getString(ResourceIds.string.txt_eula_color_hint)
        val text2 = context?.getString(ResourceIds.string.txt_privacy_color_hint)
        // The hint is a format string filled with the two phrases, which are then found again with
        // indexOf. For "Read %1$s and %2$s" with "EULA" and "Privacy", the text becomes "Read EULA
        // and Privacy", giving ranges 5 to 9 and 14 to 21.
        val formattedString = hint?.let { String.format(it, text1, text2) }
        // indexOf takes the first match, so a phrase that also appears earlier in the hint gets
        // its span there. A phrase that is not found gives -1, and setSpan then throws.
        val beginIndex1 = formattedString?.indexOf(text1.toString())
        val endIndex1 = text1?.length?.let { beginIndex1?.plus(it) }
        val beginIndex2 = formattedString?.indexOf(text2!!)
        val endIndex2 = text2?.length?.let { beginIndex2?.plus(it) }
        builder.append(formattedString)

        builder.setSpan(
            eulaSpan,
            beginIndex1!!,
            Objects.requireNonNull(endIndex1)!!,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(textHighColor!!),
            beginIndex1,
            Objects.requireNonNull(endIndex1)!!,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        builder.setSpan(
            privacySpan,
            beginIndex2!!,
            Objects.requireNonNull(endIndex2)!!,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.setSpan(
            ForegroundColorSpan(textHighColor),
            beginIndex2,
            Objects.requireNonNull(endIndex2)!!,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        tvAgreement?.movementMethod = LinkMovementMethod.getInstance()
        tvAgreement?.text = builder

    }


    /**
     * Only adds a log line to the normal listener registration.
     */
    override fun setOnDismissListener(onDismissListener: OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
        Logger.e("transferFileWindow--11---setOnDismissListener")
    }

    /**
     * Sets the tvDeviceName text, and does nothing if that view is not in the layout.
     */
    fun setTitle(deviceName: String) {
        binding?.findViewById<CustomMediumTextView?>(ResourceIds.id.tvDeviceName)
            ?.setText(deviceName)

    }

    interface OnItemListener {
        fun onItemListener(p: Int)
    }

    fun setOnOkListener(onOkListener: OnItemListener) {
        this.onOkListener = onOkListener
    }

    /**
     * Anchors the popup at the bottom of the window that holds view. Both offsets are zero because
     * the popup fills the screen.
     */
    fun show(view: View) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
        // Reapplies the current attributes to the window now showing.
        update()
    }

    /** Click handlers for AgreementWindowClickListener, doing what the buttons set in initView do. */
    companion object {
        /**
         * Companion functions can read the private onOkListener, so these behave exactly like the
         * listeners set in initView.
         */
        @JvmStatic
        fun onCloseClick(window: AgreementWindow, view: View) {
            window.dismiss()
        }

        @JvmStatic
        fun onSendPixClick(window: AgreementWindow, view: View) {
            window.dismiss()
            window.onOkListener?.onItemListener(1)
        }

        @JvmStatic
        fun onSendFilesClick(window: AgreementWindow, view: View) {
            window.dismiss()
            window.onOkListener?.onItemListener(2)
        }
    }
}
