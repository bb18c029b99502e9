/*
 * Shows short or long toasts through one shared Toast whose custom view holds a text and an
 * optional icon. init must run first, because it creates the Toast and looks up both views. Until
 * then every show method does nothing, since each step uses a safe call. Each show call rewrites
 * the same views and shows the same Toast, so the latest message replaces the one before, and any
 * exception while showing is swallowed.
 */
package com.beltenor.huafang.android.viewModel.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.beltenor.huafang.android.R
import kotlin.LazyThreadSafetyMode

@SuppressLint("InflateParams")
class CustomToast {
    private var mContext: Context? = null
    private var toast: Toast? = null
    private var textView: TextView? = null
    private var ivIcon: ImageView? = null

    fun showToastLong(msg: Int, image: Int = 0) {
        try {
            // Zero means no icon. The icon has to be hidden because the views are reused, so an
            // icon from an earlier call would otherwise stay visible.
            if (image != 0) {
                ivIcon?.setImageResource(image)
                ivIcon?.visibility = View.VISIBLE
            } else {
                ivIcon?.visibility = View.GONE
            }
            textView?.setText(msg)
            toast?.duration = Toast.LENGTH_LONG
            toast?.show()
        } catch (_: Exception) {
        }
    }

    fun showToastShort(msg: Int, image: Int = 0) {
        try {
            if (image != 0) {
                ivIcon?.setImageResource(image)
                ivIcon?.visibility = View.VISIBLE
            } else {
                ivIcon?.visibility = View.GONE
            }
            textView?.setText(msg)
            toast?.duration = Toast.LENGTH_SHORT
            toast?.show()
        } catch (_: Exception) {
        }
    }

    fun showToastLong(msg: String, image: Int = 0) {
        try {
            if (image != 0) {
                ivIcon?.setImageResource(image)
                ivIcon?.visibility = View.VISIBLE
            } else {
                ivIcon?.visibility = View.GONE
            }
            textView?.setText(msg)
            toast?.duration = Toast.LENGTH_LONG
            toast?.show()
        } catch (_: Exception) {
        }
    }

    fun showToastShort(msg: String, image: Int = 0) {
        try {
            if (image != 0) {
                ivIcon?.setImageResource(image)
                ivIcon?.visibility = View.VISIBLE
            } else {
                ivIcon?.visibility = View.GONE
            }
            textView?.setText(msg)
            toast?.duration = Toast.LENGTH_SHORT
            toast?.show()
        } catch (_: Exception) {
        }
    }

    @SuppressLint("ShowToast")
    fun init(context: Context) {
        this.mContext = context
        // Calling init again replaces the Toast and both views, and the earlier ones are no longer
        // used.
        toast = Toast(context)
        toast?.setGravity(Gravity.BOTTOM, 0, 0) // setGravity用来设置Toast显示的位置，相当于xml中的android:gravity或android:layout_gravity
        // Inflated with no parent. The layout must use the ids android.R.id.message and
        // android.R.id.icon; otherwise the lookups return null and the show methods skip that
        // view.
        val v = LayoutInflater.from(context).inflate(R.layout.igrs_toast, null)
        textView = v.findViewById(android.R.id.message)
        ivIcon = v.findViewById(android.R.id.icon)
        toast?.setView(v)
    }


    companion object {
        /**
         * The JVM getter is renamed because its default name would clash with the explicit
         * getInstance() below. Lazy with SYNCHRONIZED creates the single instance on first access,
         * even when threads race.
         */
        @get:JvmName("lazyInstance")
        val instance: CustomToast by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CustomToast() }

        /** CustomToast.getInstance() from Kotlin, CustomToast.Companion.getInstance() from Java. */
        @JvmStatic
        fun getInstance(): CustomToast = instance
    }
}
