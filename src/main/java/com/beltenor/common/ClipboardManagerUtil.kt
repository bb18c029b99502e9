package com.beltenor.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

object ClipboardManagerUtil {
    /** Puts [text] on the phone's clipboard and, if given, shows [toast]. */
    @JvmOverloads
    fun setClipboard(context: Context, text: String, toast: String? = null) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        if (toast != null) Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
    }
}
