package com.beltenor.engine.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.beltenor.common.Logger
import java.io.File

/** Opens a received or sent file with an app that can show its type. */
class FileTool {
    fun callActivity(filePath: String, activity: Activity) {
        val file = File(filePath)
        if (!file.exists()) {
            Logger.e("FileTool", "file not found: $filePath")
            return
        }
        val ext = file.extension.lowercase()
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: "*/*"
        // The authority is the package name plus .fileProvider; it must match the provider in the
        // manifest, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileProvider", file)
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivity(Intent.createChooser(intent, file.name))
        } catch (e: ActivityNotFoundException) {
            Logger.e("FileTool", "no app opens $mime: $e")
        }
    }
}
