/*
 * Handles update-library events for MainActivity. Code 4 shows the activity's versionDialog. Code
 * 3 with "cancel_enforce" closes every activity tracked by AppManager. Both are moved onto the UI
 * thread with runOnUiThread, because the callbacks may arrive on another thread. downloadComplete
 * only stores the force flag on the activity.
 */
package com.beltenor.huafang.android.activity

import android.net.Uri
import app.update.UpdateCallback
import com.beltenor.common.Logger
import com.beltenor.huafang.android.utils.AppManager

class MainActivityUpdateCallback(private val activity: MainActivity) : UpdateCallback{
    override fun versionCallback(code: Int, msg: String) {
        Logger.i("versionCallback", " code= $code msg= $msg")
        when(code){
            4->{
                activity.runOnUiThread { showVersionDialog(activity, msg) }

            }
            3->{
                // Only the exact message "cancel_enforce" exits; other code-3 messages are
                // ignored.
                if(msg.contains("cancel")&& msg == "cancel_enforce"){
                    activity.runOnUiThread { finishAllAndExit(activity) }
                }
            }
        }
    }

    override fun downloadComplete(file: Uri, isForce: Boolean) {
        Logger.i("versionCallback", "downloadComplete uri= $file")
        // This stores isForce on the activity; no install or dialog is started here.
        activity.isMForce=isForce
    }

    companion object{
        fun showVersionDialog(activity: MainActivity, msg: String) {
            activity.versionDialog?.show()
            if(msg == "cancel_enforce"){
                // For an enforced update, cancelling the dialog closes the whole app instead of
                // just dismissing it.
                activity.versionDialog?.setOnCanCelCallBack(MainActivityUpdateCancelCallback(activity))

            }
        }
        fun finishAllAndExit(activity: MainActivity){
            AppManager.getInstance()?.finishAllActivity()
            activity.finish()
        }
    }

}
