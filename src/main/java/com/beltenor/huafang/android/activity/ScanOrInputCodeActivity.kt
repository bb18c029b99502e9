/*
 * Lets the user reach a device by typing a connect code or by scanning a QR code, and reports the
 * outcome to the caller as an activity result. A typed code is broadcast and sent to the server
 * with getDeviceInfo. do_projectionCode turns the reply into a Device, starts SDKEngine.connect,
 * and finishes with either connectCode or an errorCode of 1, 2 or 3. Scanning runs through
 * requestPower and onRequestPermissionsResult (camera request codes 1 and 2), then ScanQrActivity.
 * onActivityResult opens checked https URLs in a web view or builds a Device from query
 * parameters. The fields edtCode, tcpCancelDialog and snackbar are shared across these paths, and
 * finish is overridden so the screen always closes without animation.
 */
package com.beltenor.huafang.android.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import com.google.gson.Gson
import com.google.zxing.client.android.ScanQrActivity
import com.beltenor.common.AndroidUtil
import com.beltenor.common.Common
import com.beltenor.common.KeyboardktUtils
import com.beltenor.common.Logger
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.Device
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.ResourceIds
import com.beltenor.huafang.android.dialog.CommonDialog
import com.beltenor.huafang.android.entity.BaseRequest
import com.beltenor.huafang.android.entity.ProjectDevice
import com.beltenor.huafang.android.net.Msg
import com.beltenor.huafang.android.net.Req
import com.beltenor.huafang.android.viewModel.view.ContentWithSpaceEditText
import com.beltenor.huafang.android.viewModel.view.CustomToast

class ScanOrInputCodeActivity : BaseActivity() {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    val TAG = "ScanOrInputCodeActivity"
    /**
     * Top offset in raw pixels, read from the launching intent and applied to the scanOrInputCode
     * container's top margin.
     */
    private var height = 0
    /**
     * The connect-code field: the text watcher and the editor-action listener both read it, and
     * do_projectionCode returns its trimmed text.
     */
    private var edtCode: ContentWithSpaceEditText? = null
    /**
     * Created once in onCreate and shown only when parsing a scanned app.html link throws;
     * onDisconnectClick dismisses it.
     */
    private var tcpCancelDialog: CommonDialog? = null
    /**
     * Top-anchored permission hint, created by onShowSnackBar and dismissed only when a camera
     * request comes back granted or empty.
     */
    private var snackbar: Snackbar? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(ResourceIds.layout.activity_scan_or_input_code)
        // The extra is used as-is in pixels, with 102 when the caller sends none.
        height = getIntent().getIntExtra("height", 102)
        (findViewById<View?>(ResourceIds.id.scanOrInputCode) as RelativeLayout?)?.getLayoutParams()
            .let { layoutParams ->
                (layoutParams as LinearLayoutCompat.LayoutParams).topMargin = height
            }
        tcpCancelDialog = CommonDialog(this)
        edtCode = findViewById<ContentWithSpaceEditText?>(ResourceIds.id.edtCode)
        // The dimension is read in pixels and converted to sp, because TextView.setTextSize(float)
        // treats its argument as sp.
        var px = resources.getDimension(ResourceIds.dimen.al_wdh_size_15dp)
        edtCode?.setTextSize(Common.px2sp(this@ScanOrInputCodeActivity, px))
        // FILL_AND_STROKE with a zero stroke draws normal weight; the watcher raises the stroke to
        // 1.2 for bolder text once something is typed.
        edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
        edtCode?.getPaint()?.setStrokeWidth(0f)
        // Type 1 opens the camera flow at once; any other value, including a missing extra (0),
        // starts in typing mode with the keyboard up.
        if (getIntent().getIntExtra("type", 0) == 1) {
            //直接调起扫码
            requestPower()
        } else {
            edtCode?.setFocusable(true)
            edtCode?.setFocusableInTouchMode(true)
            edtCode?.requestFocus()
            KeyboardktUtils.showKeyboard(this)
        }

        edtCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text shows the 15dp placeholder style; any text switches to the larger
                // 20dp, stroked style.
                if (text?.length!! > 0) {
                    var px = resources.getDimension(ResourceIds.dimen.al_wdh_size_20dp)
                    edtCode?.setTextSize(Common.px2sp(this@ScanOrInputCodeActivity, px))
                    edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
                    edtCode?.getPaint()?.setStrokeWidth(1.2f)
                } else {
                    var px = resources.getDimension(ResourceIds.dimen.al_wdh_size_15dp)
                    edtCode?.setTextSize(Common.px2sp(this@ScanOrInputCodeActivity, px))
                    edtCode?.getPaint()?.setStyle(Paint.Style.FILL_AND_STROKE)
                    edtCode?.getPaint()?.setStrokeWidth(0f)
                }
                // This fires once, on the change that makes the code 7 characters without its
                // spaces, when the text does not end in a space, unless a lookup is pending (its
                // dialog is up). The broadcast keeps inner spaces, while the request strips them:
                // "123 4567" is sent as "123 4567" and looked up as "1234567".
                if (text.toString().replace(" ", "").length == 7 && !isShowing() && !TextUtils.equals(
                        text.get(text.length - 1).toString(),
                        " "
                    )
                ) {

                    val intent = Intent("com.beltenor.huafang.android.connectCode")
                    intent.putExtra("connect_code", text.toString().trim())
                    sendBroadcast(intent)

                    KeyboardktUtils.hideKeyboard(edtCode!!)
                    val input: String? = text.toString()
                    val connectCode: String = input?.replace(" ", "")!!
                    getDeviceInfo(connectCode)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        edtCode?.setOnEditorActionListener(object : OnEditorActionListener {

            override fun onEditorAction(
                v: TextView?,
                actionId: Int,
                event: KeyEvent?
            ): Boolean {
                // 6 is EditorInfo.IME_ACTION_DONE. The watcher above looks up a whole code, and
                // here 7 characters or fewer, spaces counted, fall to the errorCode 1 branch.
                if (actionId == 6) {
                    // Length counts spaces, so the field's spaced form "123 4567" (8 characters)
                    // is looked up, while "12345" returns errorCode 1.
                    if (v!!.text.length > 7) {
                        val intent = Intent("com.beltenor.huafang.android.connectCode")
                        intent.putExtra("connect_code", v.text.toString().trim())
                        sendBroadcast(intent)
                        KeyboardktUtils.hideKeyboard(edtCode!!)
                        val input: String? = v.text.toString()
                        val connectCode: String = input?.replace(" ", "")!!
                        getDeviceInfo(connectCode)
                        return true
                    } else if (v.text.length > 0) {
                        // Error results go back on the launching intent with RESULT_OK; errorCode
                        // 1 is the same value do_projectionCode returns for a failed lookup.
                        val intent = getIntent()
                        KeyboardktUtils.hideKeyboard(edtCode!!)
                        intent.putExtra("errorCode", 1)
                        setResult(RESULT_OK, intent)
                        finish()
                    } else {
                        // Pressing Done on an empty field keeps the screen open and only shows a
                        // prompt.
                        CustomToast.getInstance().showToastShort(
                            getString(
                                ResourceIds.string.txt_place_input_connect_code
                            )
                        )
                    }
                    // Returning true consumes Done in every branch, so the IME's default handling
                    // does not also run.
                    return true
                }
                // Any other editor action is left to the default handling.
                return false
            }
        })
    }

    fun onGoScan(v: View) {
        requestPower()
    }

    fun requestPower() {
        // There are three outcomes: camera already granted opens the scanner; a rationale-worthy
        // denial shows the dialog; otherwise the system prompt is shown with request code 1.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //用户不允许
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.CAMERA
                )
            ) {

                // The dialog cannot be cancelled, so the user must pick one of its two buttons.
                AlertDialog.Builder(this)
                    .setTitle(
                        String.format(
                            getString(com.beltenor.common.R.string.txt_camera_title),
                            getString(getApplicationInfo().labelRes)
                        )
                    )
                    .setMessage(getString(com.beltenor.common.R.string.txt_camera_hint))
                    .setCancelable(false)
                    .setPositiveButton(ResourceIds.string.txt_to_set, ScanOrInputClickListener(this, 0))
                    .setNegativeButton(ResourceIds.string.txt_cancel, ScanOrInputClickListener(this, 1)).show()
            } else {
                // Request code 1 tells onRequestPermissionsResult this came from the direct path;
                // there, a denial also opens the app's settings page.
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf<String>(Manifest.permission.CAMERA),
                    1
                )
                // The snackbar explains the camera use while the system prompt is up and stays
                // until a granted or empty result dismisses it.
                onShowSnackBar()
            }
        } else {
            // Already granted: go straight to the scanner, whose answer arrives in
            // onActivityResult under REQUEST_CODE_SCAN.
            startActivityIfNeeded(
                Intent(
                    this@ScanOrInputCodeActivity,
                    ScanQrActivity::class.java
                ), Constants.REQUEST_CODE_SCAN
            )
        }
    }

    /**
     * Builds a custom top banner with the app icon, a title formatted with the app label, and the
     * camera hint, then shows it inside a Snackbar.
     */
    @SuppressLint("MissingInflatedId")
    private fun onShowSnackBar() {
        var appName = getString(getApplicationInfo().labelRes)
        var icon = getApplicationInfo().icon

        var view = LayoutInflater.from(this).inflate(com.beltenor.common.R.layout.layout_snack_bar, null)
        view.findViewById<AppCompatImageView>(com.beltenor.common.R.id.ivAppIcon).setImageResource(icon)
        view.findViewById<AppCompatTextView?>(com.beltenor.common.R.id.title)
            .setText(String.format(getString(com.beltenor.common.R.string.txt_camera_title), appName))
        view.findViewById<AppCompatTextView?>(com.beltenor.common.R.id.tvMsg)
            .setText(getString(com.beltenor.common.R.string.txt_camera_hint))
        // The empty text and LENGTH_INDEFINITE leave the custom view as the only content and keep
        // it on screen until dismissed.
        snackbar =
            Snackbar.make(findViewById(ResourceIds.id.scanOrInputCode), "", Snackbar.LENGTH_INDEFINITE)
        var snackbarLayout = snackbar!!.view as SnackbarLayout
        // Index 0 places the custom layout ahead of the Snackbar's own message and action views.
        snackbarLayout.addView(view, 0)
        val rootView = snackbar!!.view
        // A transparent background leaves only the inflated layout's own styling visible.
        rootView.setBackgroundColor(Color.TRANSPARENT)
        val p = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        // The status-bar top margin and TOP gravity move the Snackbar from its usual bottom edge
        // to just below the status bar.
        p.topMargin = AndroidUtil.getStatusBarHeight(this)
        p.gravity = Gravity.TOP
        snackbarLayout.setLayoutParams(p)
        snackbar?.show()
    }


    public override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 comes from requestPower's direct request and code 2 from
        // onPermissionRationaleConfirm; any other code is ignored.
        if (requestCode == 1) {
            // An empty result array, as from an interrupted request, is not a denial and falls
            // through to the else branch, which starts the scanner.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Toast.makeText(this, "请到权限管理里面设置允许使用相机", Toast.LENGTH_LONG).show()
                finish()
                // After finishing, the app's system settings page is opened in a new task so the
                // user can enable the camera there.
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.fromParts("package", getPackageName(), null)
                intent.setData(uri)
                startActivity(intent)
            } else {
                // Granted: remove the hint banner before the scanner covers this screen.
                snackbar?.dismiss()
                startActivityIfNeeded(
                    Intent(
                        this@ScanOrInputCodeActivity,
                        ScanQrActivity::class.java
                    ), Constants.REQUEST_CODE_SCAN
                )
            }
        } else if (requestCode == 2) {
            // A denial after the rationale only closes the screen and does not open settings,
            // unlike code 1.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                try {
                    Toast.makeText(this, "扫描二维码需要允许使用相机", Toast.LENGTH_LONG).show()
                    finish()
                } catch (e: Exception) {
                }
            } else {
                snackbar?.dismiss()
                startActivityIfNeeded(
                    Intent(
                        this@ScanOrInputCodeActivity,
                        ScanQrActivity::class.java
                    ), Constants.REQUEST_CODE_SCAN
                )
            }
        }
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 扫描二维码/条码回传
        super.onActivityResult(requestCode, resultCode, data)
        // Only scanner results are handled; other request codes pass through to super alone.
        if (requestCode == Constants.REQUEST_CODE_SCAN) {
            // The scan button is re-enabled for every scanner return, before the result is
            // checked.
            findViewById<AppCompatImageView>(ResourceIds.id.ivScan).setEnabled(true)
            if (data != null) {
                val content = data.getStringExtra("code")
                // A null or empty code leaves the activity open without any message.
                if (content != null && !content.equals("")) {
                    Logger.d(TAG, "onActivityResult result=" + content)
                    // The prefix check is case-sensitive. isHttpsHost adds the real host test,
                    // since a prefix alone also matches hosts such as api.17tv.com.example.org.
                    if (content.startsWith("https://api.17tv.com", false)
                        && isHttpsHost(content, "api.17tv.com")
                    ) {
                        var intent = Intent(this, WebViewFullActivity::class.java)
                        intent.putExtra("url", content)
                        startActivity(intent)
                        finish()
                    } else if (content.startsWith(
                            "https://bizoss.igrsservice.com/huafang/app.html",
                            false
                        )
                        && isHttpsHost(content, "bizoss.igrsservice.com")
                    ) {
                        try {
                            var u: Uri = Uri.parse(content)
                            // A missing protocol parameter makes the String cast throw, which
                            // lands in the outer catch and shows the version dialog instead of the
                            // error toast.
                            var omnienjoy: String = (u.getQueryParameter("protocol") as String).trim()
                            if (!omnienjoy.equals("omnienjoy")) {
                                Logger.e(TAG, "onActivityResult omnienjoy 扫码结果错误")
                                CustomToast.getInstance().showToastShort(ResourceIds.string.txt_qrcode_error)
                                finish()
                                return
                            }
                            // Each parameter has its own try, so a missing value (null cast) or a
                            // non-numeric one leaves that Device field at its default and parsing
                            // continues.
                            var device = Device()
                            try {
                                // devType is parsed first because the ssid, p2pFlag and
                                // pwd-derived btMac steps below only run when it equals 1.
                                device.devType = (u.getQueryParameter("devType") as String).trim().toInt()
                            } catch (e: Exception) {
                            }
                            try {
                                device.btName = (u.getQueryParameter("devName") as String).trim()
                            } catch (e: Exception) {
                            }
                            try {
                                device.devModel = (u.getQueryParameter("devModel") as String).trim()
                            } catch (e: Exception) {
                            }
                            try {
                                if (device.devType == 1) {
                                    device.devSsid = (u.getQueryParameter("ssid") as String).trim()
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                if (device.devType == 1) {
                                    device.p2pFlag = (u.getQueryParameter("p2pFlag") as String).trim().toInt()
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                device.pwd = (u.getQueryParameter("pwd") as String).trim()
                                //pwd 反转并转大写后作为蓝牙 Mac
                                if (device.devType == 1) {
                                    // Traced example: pwd "ab12cd" reversed is "dc21ba",
                                    // uppercased "DC21BA", then split into pairs "DC:21:BA".
                                    device.btMac =
                                        device.pwd.reversed().uppercase().chunked(2).joinToString(":")
                                }
                            } catch (e: Exception) {
                            }
                            try {
                                device.verCode = (u.getQueryParameter("verCode") as String).trim().toInt()
                            } catch (e: Exception) {
                            }
                            try {
                                device.devId = (u.getQueryParameter("devId") as String).trim()
                            } catch (e: Exception) {
                            }
                            // A present devMac overwrites any pwd-derived btMac, with pairs joined
                            // as given and no case change: "a1b2c3" becomes "a1:b2:c3".
                            try {
                                //蓝牙Mac
                                device.btMac =
                                    (u.getQueryParameter("devMac") as String).trim().chunked(2).joinToString(":")
                            } catch (e: Exception) {
                            }
                            try {
                                device.p2pMac = (u.getQueryParameter("p2pMac") as String).trim()
                            } catch (e: Exception) {
                            }
                            try {
                                device.devIp = (u.getQueryParameter("ip") as String).trim()
                            } catch (e: Exception) {
                            }
                            try {
                                device.devPort = (u.getQueryParameter("port") as String).trim().toInt()
                            } catch (e: Exception) {
                            }
                            // verCode is read a second time with the same parsing, so it ends with
                            // the same value as the earlier read.
                            try {
                                //版本号
                                device.verCode = (u.getQueryParameter("verCode") as String).trim().toInt()
                            } catch (e: Exception) {
                            }
                            Logger.e(TAG, "device=$device")
                            // Scanned devices use connectType 3 with isScan true, while code
                            // lookups in do_projectionCode use 2 with isScan false.
                            device.connectType = 3
                            device.isScan = true
                            // Only devType 2 is checked for network; it reports errorCode 2
                            // without connecting, every other type connects, and both paths
                            // finish.
                            if (device.devType == 2 && !Common.isNetConnection(this)) {
                                //网络未连接,返回错误码
                                getIntent().putExtra("errorCode", 2)
                                setResult(RESULT_OK, getIntent())
                            } else {
                                SDKEngine.INSTANCE.connect(device)
                            }
                            finish()
                        } catch (e: Exception) {
                            // The dialog is shown only if it is not already up, so repeated
                            // failures do not stack it.
                            if (!tcpCancelDialog?.isShowing()!!) {
                                tcpCancelDialog?.show()
                                tcpCancelDialog?.apply {
                                    setTitle(
                                        getString(ResourceIds.string.txt_pc_version_low),
                                        getString(ResourceIds.string.txt_see),
                                        true
                                    )
                                    setConfirmingClickListener(ActivityClickDispatcher(this@ScanOrInputCodeActivity, 5))
                                }
                            }
                        }
                    } else if (content.startsWith("https://bizoss.igrsservice.com", false)
                        && isHttpsHost(content, "bizoss.igrsservice.com")
                    ) {
                        // The app.html branch must stay above this one, because its URLs also
                        // start with this broader prefix.
                        var intent = Intent(this, WebViewFullActivity::class.java)
                        intent.putExtra("url", content)
                        startActivity(intent)
                        finish()
                    } else {
                        //扫码结果错误
                        Logger.e(TAG, "onActivityResult 扫码结果错误")
                        // Any other content, including a right-prefix URL that fails the host
                        // check, gets the error toast and closes the screen.
                        CustomToast.getInstance().showToastShort(ResourceIds.string.txt_qrcode_error)
                        finish()
                    }
                }
            } else {
                finish()
            }
        }
    }

    private fun isHttpsHost(content: String, host: String): Boolean {
        val uri = Uri.parse(content)
        return "https".equals(uri.scheme, true)
                && uri.userInfo == null
                && host.equals(uri.host, true)
    }

    /**
     * The arguments are ignored, so every transition requested on this activity runs with no
     * animation.
     */
    override fun overridePendingTransition(enterAnim: Int, exitAnim: Int) {
        super.overridePendingTransition(0, 0)
    }

    /**
     * Every exit path calls this, so each close is logged and runs without an animation.
     */
    override fun finish() {
        super.finish()
        Logger.e(TAG, "finish")
        // 参数是0，0即为不要动画
        overridePendingTransition(
            0,
            0
        )
    }

    fun onBack(view: View) {
        KeyboardktUtils.hideKeyboard(edtCode!!)
        try {
            // The 50 ms pause blocks the calling thread before finishing. An interrupt is caught
            // silently and skips finish.
            Thread.sleep(50)
            finish()
        } catch (e: Exception) {
        }
    }

    /**
     * The caller passes the code with its spaces removed. A wait dialog is shown before the
     * request, and do_projectionCode dismisses it.
     */
    private fun getDeviceInfo(connectCode: String) {
        var params = HashMap<String, String?>()
        // The code is sent under projectionCode inside BaseRequest's data and serialized to JSON
        // with Gson.
        params["projectionCode"] = connectCode
        var baseReq = BaseRequest<Any>()
        baseReq.setData(params)
        val json = Gson().toJson(baseReq)
        Logger.e(TAG, "projectionCode json=" + json)
        showDialog()
        setDialogMsg(getString(ResourceIds.string.txt_connecting_waiting))
        // The request is sent to /device/getProjectionInfo with the tag projectionCode; this
        // activity is passed both as context and as the handler.
        Req.reqApi(
            "/device/getProjectionInfo",
            "projectionCode",
            this,
            json,
            this
        )
    }

    /**
     * The network check comes before the reply status, so even a successful reply returns
     * errorCode 2 if the device is offline at that moment.
     */
    fun do_projectionCode(msg: Msg) {
        Logger.e(TAG, "msg=" + Gson().toJson(msg.data))
        val intent = getIntent()
        dismissDialog()
        if (!Common.isNetConnection(this@ScanOrInputCodeActivity)) { // 无网络连接
            intent.putExtra("errorCode", 2)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            if (msg.isOk()) {
                // msg.data is serialized back to JSON and parsed again, which converts the generic
                // payload into a typed ProjectDevice.
                val projectDevice = Gson().fromJson(
                    Gson().toJson(msg.data),
                    ProjectDevice::class.java
                )
                val device = Device()
                device.devType = projectDevice.getDeviceType()
                device.btName =
                    projectDevice.getDeviceName().trim()
                device.btMac =
                    projectDevice.getDeviceMac().trim()
                device.devIp = projectDevice.getIp().trim()
                device.devPort = projectDevice.getPort()
                device.devId = projectDevice.getDeviceId()
                device.connectType = 2
                device.isScan = false
                SDKEngine.INSTANCE.connect(device)
                // The returned connectCode is the field's text, trimmed but with its inner spaces,
                // unlike the stripped code sent to the server.
                intent.putExtra("connectCode", edtCode?.text.toString().trim())
                setResult(RESULT_OK, intent)
                finish()
            } else {
                // A failed reply with code -11 returns errorCode 3; every other failure returns
                // errorCode 1.
                if (msg.code == -11) {
                    intent.putExtra("errorCode", 3)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    intent.putExtra("errorCode", 1)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }

    }

    companion object {
        /** The "PC version too low" dialog's confirm: disconnect and close. */
        @JvmStatic fun onDisconnectClick(activity: ScanOrInputCodeActivity, view: View?) = with(activity) {
            // The dialog is dismissed before disconnecting, so it is gone even though the activity
            // is about to close.
            tcpCancelDialog?.dismiss()
            SDKEngine.INSTANCE.disconnect()
            finish()
        }

        /** The camera rationale's "to settings": ask again (request code 2). */
        @JvmStatic fun onPermissionRationaleConfirm(activity: ScanOrInputCodeActivity, dialog: DialogInterface?, which: Int) = with(activity) {
            // Request code 2 makes onRequestPermissionsResult only close the screen on a denial,
            // without opening settings.
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(Manifest.permission.CAMERA),
                2
            )
            // The same top hint as the direct path is shown while the second system prompt is up.
            onShowSnackBar()
        }

        /**
         * The user declined the rationale, so a toast explains that scanning needs the camera and
         * the screen closes without asking again.
         */
        @JvmStatic fun onPermissionRationaleCancel(activity: ScanOrInputCodeActivity, dialog: DialogInterface?, which: Int) = with(activity) {
            Toast.makeText(
                this,
                "扫描二维码需要允许使用相机",
                Toast.LENGTH_LONG
            ).show()
            finish()
        }
    }
}
