/*
 * Runs the settings screen: it shows the stored device name and a fixed version label, opens other
 * screens from click handlers, lets the user edit the name through a dialog, and runs a version
 * check. The check's progress appears in an overlay made of layoutToast, progressBar and
 * tvMessage. UpdateController reports back through UpdateCallback, and versionCallback moves each
 * report onto the main-thread scope before mapping its code to a UI task or a handler message.
 * onHandlerMessage turns message 3 into hiding the overlay, 2 into closing every activity, 1 into
 * showing the version dialog and 0 into restarting TransferService if it runs. isMForce is set
 * when a download completes, and it makes the next onResume close all activities.
 */
package com.beltenor.huafang.android.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.update.UpdateCallback
import app.update.UpdateController
import com.google.gson.Gson
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.engine.SDKEngine
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.dialog.SetDeviceNameDialog
import com.beltenor.huafang.android.dialog.VersionDownFailDialog
import com.beltenor.huafang.android.entity.BaseRequest
import com.beltenor.huafang.android.entity.RequestVersionInfo
import com.beltenor.huafang.android.server.TransferService
import com.beltenor.huafang.android.utils.AppManager
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import com.beltenor.huafang.android.viewModel.view.CustomToast
import com.beltenor.igrsota.entity.CheckParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.HashMap

@Suppress("DEPRECATION", "NAME_SHADOWING")
class SettingActivity : BaseActivity() {
    /**
     * Set from downloadComplete's mForce flag and read in onResume, so when the user comes back to
     * this screen after a forced update's download, every activity is closed.
     */
    private var isMForce: Boolean = false
    val TAG = "tag_SettingActivity"

    /**
     * Cached copy of the stored device name. onUpdateDeviceName trims it for the dialog, and
     * onDeviceNameConfirmed compares against it to skip a name that did not change.
     */
    private var deviceName = ""
    private lateinit var setBtNameDialog: SetDeviceNameDialog

    /**
     * Created in onCreate and set to null in onDestroy, so every use goes through ?. or a null
     * check.
     */
    var versionDialog: VersionDownFailDialog?= null
    /**
     * The three overlay views are looked up lazily on first use, which must come after
     * setContentView in onCreate.
     */
    val layoutToast by lazy {
        findViewById<LinearLayoutCompat>(R.id.layout_toast)
    }

    val progressBar by lazy {
        findViewById<ProgressBar>(R.id.progressBar)
    }
    val tvMessage by lazy {
        findViewById<TextView>(R.id.tvMessage)
    }

    private val tvDeviceName by lazy {
        findViewById<AppCompatTextView>(R.id.tvDeviceName)
    }
    private val tvVersionName by lazy {
        findViewById<AppCompatTextView>(R.id.tvVersionName)
    }

    /**
     * Main-thread scope with a SupervisorJob, so one failed launch does not cancel the others.
     * onDestroy cancels it, and version callbacks that arrive after that launch nothing.
     */
    private var mMainScope: CoroutineScope? = null
   @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_setting)
        mMainScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

        val statusHeight = AndroidUtil.getStatusBarHeight(this)
        val rlStatus = findViewById<RelativeLayout>(R.id.rlBar)
        // The cast requires rlBar to sit in a LinearLayoutCompat. A top margin equal to the status
        // bar height keeps the title bar below the status bar.
        val linearParams = rlStatus?.layoutParams as LinearLayoutCompat.LayoutParams
        linearParams.topMargin = statusHeight
        rlStatus.layoutParams = linearParams
        val btnBack = rlStatus.findViewById<AppCompatImageButton>(R.id.btnBack)
        val tvTitle = rlStatus.findViewById<CustomMediumTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.txt_setting)
        btnBack.setOnClickListener { finish() }
        deviceName = AppConfigure.getBtName().toString()
        tvDeviceName.text = deviceName
        setBtNameDialog = SetDeviceNameDialog(this)
        setBtNameDialog.setOnDialogClick(DialogConfirmListener(this, 0))
        tvVersionName.text = "1.0.0.16"
        versionDialog = VersionDownFailDialog(this)

    }
    override fun onDestroy() {
        versionDialog = null
        // Pending messages are removed before teardown, so a delayed message 3, posted up to 30 s
        // ahead, does not reach the handler after the activity is gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
        mMainScope?.cancel()
    }

    fun onVipClick(view: View) {

    }

    fun onAbout(view: View) {
        startActivity(Intent(this, AboutActivity::class.java))
    }
    fun onLogin(view: View) {
    }

    fun onResolutionFps(view: View) {
        startActivity(Intent(this, ProjectionSettingsActivity::class.java))
    }
    override fun onResume() {
        super.onResume()
        // After a forced update has downloaded, coming back here closes the whole activity stack
        // instead of showing settings again.
        if (isMForce){
            AppManager.getInstance()
                ?.finishAllActivity()
            finish()
        }
    }


    fun onSubTool(view: View) {
        startActivity(Intent(this, HelpAndFeedbackActivity::class.java))
    }

    fun onUpdateDeviceName(view: View) {
        setBtNameDialog.show()
        // The dialog is shown first and then filled with the name cut to at most 13 GBK bytes by
        // splitString.
        setBtNameDialog.setBtName(splitString(deviceName,13))
    }

    /**
     * Cuts str so its GBK encoding fits in size bytes without splitting a two-byte character. It
     * returns str unchanged when it already fits, and returns an empty string when str is null or
     * size is not positive.
     */
    @Throws(UnsupportedEncodingException::class)
    fun splitString(str: String?, size: Int): String? {
        if (str != null && size > 0) {
            val charset: Charset = Charset.forName("gbk")
            val bytes: ByteArray = str.toByteArray(charset)
            if (size >= bytes.size) {
                //未超出长度直接返回str
                return str
            }
            // A positive last kept byte is either ASCII or the second half of a two-byte
            // character, so a cut at size already falls on a boundary. Example: "ab中" is 4 bytes;
            // with size 2, bytes[1] is 'b', so 2 bytes are kept and "ab" is returned.
            val keptSize = if (bytes[size - 1] > 0) {
                size
            } else {//如果是负数,说明是多字节
                // Walks the characters before the cut: a negative byte leads a two-byte
                // character, whose second byte may be in the ASCII range. Ending one past the cut
                // means the last byte kept is the first half of a character, so one byte is
                // dropped. Example: "ab中文" is 6 GBK bytes; with size 3 the walk ends at 4, so 2
                // bytes are kept and "ab" is returned.
                var i = 0
                while (i < size) {
                    //bytes[i]<0 为负数
                    i += if (bytes[i] < 0) 2 else 1
                }
                if (i == size) {
                    size
                } else {
                    size - 1
                }
            }
            //gbk中一个中文占2byte,按截取后的长度返回新的str
            return String(bytes, 0, keptSize, charset)
        }
        // A null string or non-positive size prints to standard output and yields "" rather than
        // null, even though the return type allows null.
        println("splitString is null or size=0")
        return ""
    }
    @SuppressLint("HandlerLeak")
    val handler: Handler = Handler(ActivityMessageHandler(this, 1))

    fun onVersionUpdate(view: View) {
        Logger.e(TAG, "onVersionUpdate")
        updateVersion()
    }

    /**
     * Shows the overlay with a checking message and arms a 30 s message 3 that hides it if no
     * result replaces it. It then starts UpdateController with a JSON request for the "public"
     * channel. Any Throwable thrown while setting this up is caught and ignored.
     */
    private fun updateVersion() {
        try{
            // Local to one check and captured by the callback, so code 4 runs its task at most
            // once per check.
            var isSendCollect = false
            Logger.i(TAG, "versionCallback code= 16 name= 1.0.0")
            layoutToast.visibility = View.VISIBLE
            progressBar.visibility = View.VISIBLE
            tvMessage.text = getString(R.string.txt_under_examination)
            handler.sendEmptyMessageDelayed(3, 30000)
            var request = BaseRequest<RequestVersionInfo?>()
            request.data = RequestVersionInfo().apply {
                channelId = "public"
            }
            UpdateController(
                this@SettingActivity,
                Gson().toJson(request),
                CheckParams(),
                false,
                object : UpdateCallback {
                    // Records whether the update is forced, for onResume, and replaces the pending
                    // delayed message 3 with an immediate one, so the overlay hides at once.
                    override fun downloadComplete(uri: Uri, mForce: Boolean) {
                        this@SettingActivity.isMForce = mForce
                        handler.removeMessages(3)
                        handler.sendEmptyMessage(3)
                        Log.i(
                            "versionCallback", "downloadComplete uri= $uri"
                        )
                    }

                    @SuppressLint("SetTextI18n")
                    override fun versionCallback(code: Int, msg: String) {
                        // Every report is handled inside mMainScope, so once onDestroy cancels the
                        // scope, later codes are dropped.
                        mMainScope?.launch(Dispatchers.Main) {
                            Logger.i(TAG, "versionCallback code= $code msg= $msg")
                            // Codes 0 and 2 build VersionUpdateTask with a mode of 0 or 1, and
                            // code 4 uses another constructor. Codes 5 and 3 without "cancel" hide
                            // the overlay, "cancel_enforce" posts message 2, other cancel messages
                            // do nothing, and unlisted codes are ignored.
                            when (code) {
                                0 -> runOnUiThread(VersionUpdateTask(msg, this@SettingActivity, 0))
                                2 -> runOnUiThread(VersionUpdateTask(msg, this@SettingActivity, 1))
                                4 -> run {
                                    if (!isSendCollect) {

                                        isSendCollect = true
                                        runOnUiThread(VersionUpdateTask(this@SettingActivity, msg))
                                    }
                                }
                                5 -> handler.sendEmptyMessage(3)
                                3 -> if (msg.contains("cancel")) {
                                    if (msg == "cancel_enforce") {  //拒绝更新
                                        handler.sendEmptyMessage(2)
                                    }
                                } else handler.sendEmptyMessage(3) //更新提示框消失
                                6 -> runOnUiThread(ActivityRunnable(this@SettingActivity, 0))
                            }
                        }
                    }
                })
        }catch (_: Throwable){
        }
    }

    /** The check's result message; the overlay goes 3 s later. */
    fun showMessage(msg: String) {
        // An empty message changes nothing and leaves the spinner and any pending hide in place.
        // Otherwise the spinner stops, and the 30 s fallback is replaced by a 3 s one.
        if (!TextUtils.isEmpty(msg)) {
            progressBar.visibility = View.GONE
            tvMessage.text = msg
            handler.removeMessages(3)
            handler.sendEmptyMessageDelayed(3, 3000)
        }
    }

    /**
     * Hides the overlay before showing the dialog. Only "cancel_enforce" installs a cancel
     * callback, which closes every activity and this one. Other messages keep whatever callback an
     * earlier call set on the same dialog instance.
     */
    fun showVersionDialog(msg: String) {
        layoutToast.visibility = View.GONE
        progressBar.visibility = View.GONE
        versionDialog?.show()
        if (msg == "cancel_enforce") {
            versionDialog?.setOnCanCelCallBack(object :
                VersionDownFailDialog.OnCanCelCallBack {
                override fun OnClick() {
                    AppManager.getInstance()?.finishAllActivity()
                    finish()
                }
            })
        }
    }

    fun hideProgressAndToast() {
        layoutToast.visibility = View.GONE
        progressBar.visibility = View.GONE
    }

    /**
     * Static helpers that take the activity as a parameter and expose its private views and its
     * name-confirmation and message-handling logic.
     */
    companion object {
        @JvmStatic fun findLayoutToast(activity: SettingActivity): LinearLayoutCompat = activity.layoutToast
        @JvmStatic fun findProgressBar(activity: SettingActivity): ProgressBar = activity.progressBar
        @JvmStatic fun findMessageView(activity: SettingActivity): TextView = activity.tvMessage
        @JvmStatic fun findDeviceNameView(activity: SettingActivity): AppCompatTextView = activity.tvDeviceName
        @JvmStatic fun findVersionNameView(activity: SettingActivity): AppCompatTextView = activity.tvVersionName

        @JvmStatic fun onBackClick(activity: SettingActivity, view: View?) = activity.finish()

        /**
         * With isMac set, the name goes only to AppConfigure.boundResult and nothing on screen
         * changes. Otherwise an empty name shows a prompt toast, and a name equal to deviceName
         * does nothing. A new name updates the view, the cache and the stored name, tells
         * SDKEngine to refresh, and shows a success toast.
         */
        @JvmStatic fun onDeviceNameConfirmed(activity: SettingActivity, name: String, isMac: Boolean): Unit = with(activity) {
            if (isMac){
                AppConfigure.boundResult(name)
            }else{
                if (!TextUtils.isEmpty(name) && name != "") {
                    if (deviceName != name) {
                        tvDeviceName.text = name
                        deviceName = name
                        AppConfigure.setBtName(deviceName)
                        SDKEngine.INSTANCE.updateDeviceName()
                        CustomToast.getInstance().showToastShort(getString(R.string.txt_modification_device_name_success))
                    }
                } else CustomToast.getInstance().showToastShort(getString(R.string.txt_please_device_name))
            }
        }

        /**
         * Returns false for every code. Code 0 stops and restarts TransferService only when it is
         * already running, and code 3 hides the overlay without touching any pending messages.
         */
        @JvmStatic fun onHandlerMessage(activity: SettingActivity, msg: Message): Boolean = with(activity) {
            if (msg.what == 0) {
                //重启服务
                if (AndroidUtil.isServiceExisted(this, TransferService::class.java.name)) {
                    stopService(Intent(this, TransferService::class.java))
                    startService(Intent(this, TransferService::class.java))
                }
            } else if (msg.what == 1) {
                // versionDialog is null before onCreate and after onDestroy, so message 1 then
                // does nothing.
                if (versionDialog != null)
                    versionDialog!!.show()
            } else if (msg.what == 2) {
                // Closes every activity tracked by AppManager and then this one, the same path as
                // the forced-cancel dialog.
                AppManager.getInstance()?.finishAllActivity()
                finish()
            } else if (msg.what == 3) {
                layoutToast.visibility = View.GONE
                progressBar.visibility = View.GONE
            } else HashMap<String, String>()["type"] = msg.what.toString()
            false
        }
    }
}
