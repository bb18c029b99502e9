/*
 * Drives the screen-casting settings screen. onCreate reads stored values from PreferenceUtils and
 * AppConfigure and renders them through the show* helpers, and each onCheck* picker writes the
 * chosen id back under the same preference key before re-rendering its label. Overlay and
 * battery-optimization permissions are requested through system settings screens, and
 * onActivityResult re-reads them when the user returns. Auto-unlock, MAC and device-name changes
 * go through dialogs and the companion's static helpers, which reach private views and state
 * through an explicit activity argument and push changes to SDKEngine. setBtNameDialog is created
 * only in onCreate, so onSetBtMac and onUpdateDeviceName depend on onCreate having run.
 */
package com.beltenor.huafang.android.activity

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.text.HtmlCompat

import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.SDKEngine
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.dialog.InputPwdDialog
import com.beltenor.huafang.android.dialog.ProjectionSettingWindow
import com.beltenor.huafang.android.dialog.SetDeviceNameDialog
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import com.beltenor.huafang.android.viewModel.view.CustomToast

class ProjectionSettingsActivity : BaseActivity() {
    private val TAG = "tagProjectionSettingsActivity"
    /**
     * Views are resolved lazily on first access, so none of them may be touched before
     * setContentView in onCreate.
     */
    private val tuningState: CustomMediumTextView by lazy { findViewById(R.id.tuningState) }
    private val tvRate: CustomMediumTextView by lazy { findViewById(R.id.tvRate) }
    private val tvEncodeFormat: CustomMediumTextView by lazy {findViewById(R.id.tvEncodeFormat)}
    private val tvDeviceName: AppCompatTextView by lazy { findViewById(R.id.tvDeviceName) }
    private val tvMacSet: CustomMediumTextView by lazy { findViewById(R.id.tvMacSet) }
    private val tvControlMode: CustomMediumTextView by lazy { findViewById(R.id.tvControlMode) }
    private val tvFloatingWindowPermission: CustomMediumTextView by lazy { findViewById(R.id.tvFloatingWindowPermission) }
    private val llFloatWinPer: LinearLayoutCompat by lazy { findViewById(R.id.llFloatWinPer) }
    private val tvPowerStrategy: CustomMediumTextView by lazy { findViewById(R.id.tvPowerStrategy) }
    private val btnCheckBox: AppCompatCheckBox by lazy { findViewById(R.id.btnCheckBox) }
    private val tvAutoUnlockHint: CustomMediumTextView by lazy { findViewById(R.id.tvAutoUnlockHint) }
    private val tvAutoUnlockPwd: CustomMediumTextView by lazy { findViewById(R.id.tvAutoUnlockPwd) }
    /**
     * Built once in onCreate and shared by the MAC and device-name actions; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var setBtNameDialog: SetDeviceNameDialog
    /**
     * Cached copy of the stored Bluetooth name; onDeviceNameEdited compares against it to skip
     * unchanged names.
     */
    private var deviceName = ""
    /**
     * Key sent with SDKEngine.onSmartControl; the value is the PIN when auto-unlock is set, or an
     * empty string when it is switched off.
     */
    private val SMART_CONTROL_AUTO_UNLOCK = "auto_unlock"
    /**
     * Called on return from the system settings screens; resultCode is not used, and each
     * permission is re-queried from the system instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.d(TAG, "requestCode:$requestCode,resultCode:$resultCode,data:${data?.data}")
        when(requestCode) {
            Constants.REQUEST_OVERLAY_PERMISSION -> {
                if (Settings.canDrawOverlays(this)) {
                    // Disabling the row once overlay permission is granted stops it from reopening
                    // the settings screen.
                    llFloatWinPer.isEnabled = false
                    tvFloatingWindowPermission.text = getString(R.string.txt_have_set)
                }
            }
            Constants.REQUEST_POWER -> {
                val powerManager = this.getSystemService(POWER_SERVICE) as PowerManager
                if (powerManager.isIgnoringBatteryOptimizations(this.packageName)) {
                    tvPowerStrategy.text =  getString(R.string.txt_have_set)
                } else {
                    // Clears the label when the app is still subject to battery optimization,
                    // matching the onCreate logic.
                    tvPowerStrategy.text = ""
                }
            }
        }
        // Runs for every request code: once both overlay permission and the battery exemption
        // hold, save_screen_alive is stored as true. Nothing here ever resets it to false.
        val powerManager = this.getSystemService(POWER_SERVICE) as PowerManager
        if (Settings.canDrawOverlays(this) && powerManager.isIgnoringBatteryOptimizations(this.packageName)) {
            PreferenceUtils.applyBoolean("save_screen_alive", true)
        }
    }

    /**
     * Opens the PIN dialog for auto-unlock, limited to 16 digits with a visibility toggle; the PIN
     * is stored only when the dialog confirms.
     */
    fun onAutoUnlockPwd(view: View) {
        InputPwdDialog(view.context).apply {
            show()
            setMaxLen(16)
            setOnlyNumber()
            setTitle(getString(R.string.txt_input_phone_pwd))
            setDesc(getString(R.string.txt_input_phone_pwd_desc))
            setHint(getString(R.string.txt_input_phone_pwd_hint))
            setShowPwdVisible(View.VISIBLE)
            setOnDialogClick(DialogConfirmListener(this@ProjectionSettingsActivity, 1))
        }
    }

    /**
     * All four pickers work the same way: the window is seeded with the stored id, and on OK the
     * id is saved and the label refreshed. For example, choosing id 2 stores encode_format=2, and
     * showEncodeFormatState(2) then shows the H.265 text.
     */
    fun onCheckEncodeFormat(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_projection_code))
            // This default of 1 must match the one in onCreate, or the picker and the label can
            // disagree before a value is first stored.
            setCurrentTuning(PreferenceUtils.getInt("encode_format", 1))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(checkedRadioButtonId: Int) {
                    PreferenceUtils.applyInt("encode_format", checkedRadioButtonId)
                    showEncodeFormatState(checkedRadioButtonId)
                }
            })
        }
    }

    fun onCheckMouse(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_control_local_mode))
            // 1 renders as touch control and any other id as mouse.
            setCurrentTuning(PreferenceUtils.getInt("control_mode", 1))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(checkedRadioButtonId: Int) {
                    PreferenceUtils.applyInt("control_mode", checkedRadioButtonId)
                    showControlMode(checkedRadioButtonId)
                }
            })
        }
    }

    fun onCheckRate(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_image_frame_rate))
            // The stored id is not a frame rate; showRateState maps it to a label, so 1 shows the
            // 30 fps text.
            setCurrentTuning(PreferenceUtils.getInt("fps_rate_state", 1))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(checkedRadioButtonId: Int) {
                    PreferenceUtils.applyInt("fps_rate_state", checkedRadioButtonId)
                    showRateState(checkedRadioButtonId)
                }
            })
        }
    }

    fun onCheckTuning(view: View) {
        ProjectionSettingWindow(this).apply {
            show(view)
            setTitle(getString(R.string.txt_image_quality))
            // Picture quality defaults to 2, the medium label, which is the same default onCreate
            // uses.
            setCurrentTuning(PreferenceUtils.getInt("tuning_state", 2))
            setOnOkListener(object : ProjectionSettingWindow.OnItemListener {
                override fun onItemListener(checkedRadioButtonId: Int) {
                    PreferenceUtils.applyInt("tuning_state", checkedRadioButtonId)
                    showTuningState(checkedRadioButtonId)
                }
            })
        }
    }

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_projection_settings)
        // Moves the title bar below the status bar. The cast requires rlBar's parent to be a
        // LinearLayoutCompat, otherwise ClassCastException is thrown here.
        val statusHeight = AndroidUtil.getStatusBarHeight(this)
        val rlBar = this.findViewById<RelativeLayout>(R.id.rlBar)
        val lp = rlBar.layoutParams as LinearLayoutCompat.LayoutParams
        lp.topMargin = statusHeight
        rlBar.layoutParams = lp
        val btnBack = rlBar.findViewById<AppCompatImageButton>(R.id.btnBack)
        val tvTitle = rlBar.findViewById<CustomMediumTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.txt_cast_settings)
        btnBack.setOnClickListener(this::onBackButtonClick)
        // 悬浮窗权限
        if (Settings.canDrawOverlays(this)) {
            llFloatWinPer.isEnabled = false
            tvFloatingWindowPermission.text = getString(R.string.txt_have_set)
        }
        // 节能策略
        val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(this.packageName)) {
            tvPowerStrategy.text = getString(R.string.txt_have_set)
        } else {
            tvPowerStrategy.text = ""
        }

        // 投屏画质
        val tuningState = PreferenceUtils.getInt("tuning_state", 2)
        showTuningState(tuningState)
        // 帧率
        val fpsRateState = PreferenceUtils.getInt("fps_rate_state", 1)
        showRateState(fpsRateState)
        // 编码格式
        val encodeState = PreferenceUtils.getInt("encode_format", 1)
        showEncodeFormatState(encodeState)
        // 控制模式
        val controlMode = PreferenceUtils.getInt("control_mode", 1)
        showControlMode(controlMode)
        // 配对信息
        tvMacSet.text = AppConfigure.getBtMac()
        deviceName = AppConfigure.getBtName()
        tvDeviceName.text = deviceName
        // A single dialog serves both MAC entry and name editing; its confirm listener is
        // registered once here.
        setBtNameDialog = SetDeviceNameDialog(this)
        setBtNameDialog.setOnDialogClick(DialogConfirmListener(this, 1))
        val lockPwd = AppConfigure.getLockPwd()
        // A non-empty stored PIN means auto-unlock is on, so the checkbox, hint text and PIN row
        // visibility are all derived from it.
        btnCheckBox.isChecked = lockPwd.isNotEmpty()
        tvAutoUnlockHint.text = getString(if (lockPwd.isNotEmpty()) R.string.txt_auto_unlock_hint2 else R.string.txt_auto_unlock_hint1)
        tvAutoUnlockPwd.visibility = if (lockPwd.isNotEmpty()) View.VISIBLE else View.GONE
        // The listener is attached after isChecked is set, so restoring the saved state does not
        // trigger a toggle callback.
        btnCheckBox.setOnCheckedChangeListener(CheckedChangeListener(this, 0))

    }

    /**
     * Only 1 selects H.264 and any other value selects H.265. The H.265 string is parsed by
     * HtmlCompat.fromHtml in legacy mode (flags 0), so markup in that resource is rendered as
     * styling.
     */
    private fun showEncodeFormatState(encodeState: Int) {
        if (encodeState == 1) {
            tvEncodeFormat.text = getString(R.string.txt_h264)
        } else {
            val s = getString(R.string.txt_h265)
            val spanned = HtmlCompat.fromHtml(s, 0)
            tvEncodeFormat.text = spanned
        }
    }

    /**
     * Only ids 1 to 3 are handled (HD, medium, low); any other value leaves the label unchanged.
     */
    private fun showTuningState(tuningState: Int) {
        when (tuningState) {
            1 -> {
                this.tuningState.text = getString(R.string.txt_hd_tuning)
            }

            2 -> {
                this.tuningState.text = getString(R.string.txt_medium_tuning)
            }

            3 -> {
                this.tuningState.text = getString(R.string.txt_low_tuning)
            }
        }
    }

    /**
     * Maps stored ids to labels: -1 to 20, 1 to 30, 2 to 60 and 3 to 120 fps. Any other value,
     * including 0, leaves the current text as it is.
     */
    private fun showRateState(rateState: Int) {
        when (rateState) {
            -1 -> {
                tvRate.text = getString(R.string.txt_rate20)
            }

            1 -> {
                tvRate.text = getString(R.string.txt_rate30)
            }

            2 -> {
                tvRate.text = getString(R.string.txt_rate60)
            }

            3 -> {
                tvRate.text = getString(R.string.txt_rate120)
            }
        }
    }

    private fun showControlMode(controlState: Int) {
        if (controlState == 1) {
            tvControlMode.text = getString(R.string.txt_touch)
        } else {
            tvControlMode.text = getString(R.string.txt_mouse)
        }
    }


    /**
     * Opens the overlay permission page for this package; the result returns to onActivityResult
     * under REQUEST_OVERLAY_PERMISSION.
     */
    fun onFloatWindowPermission(view: View) {
        startActivityForResult(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:$packageName")), Constants.REQUEST_OVERLAY_PERMISSION)
    }

    /**
     * Does nothing if the app is already exempt. Otherwise the listed brands get the app details
     * page and all others get the direct exemption request. If anything in the try throws, HUAWEI
     * devices fall back to the vendor's protected-apps activity.
     */
    @SuppressLint("BatteryLife")
    fun onPowerSavingStrategy(view: View) {
        // 获取考虑优化电池使用
        Logger.d(TAG, " Build.BRAND:${Build.BRAND}")
        try {
            val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
            if (powerManager.isIgnoringBatteryOptimizations(this.packageName)) {
                return
            }
            // Brand checks are exact and case-sensitive string matches on Build.BRAND.
            if ("vivo" == Build.BRAND || "OPPO" == Build.BRAND || "HUAWEI" == Build.BRAND) {
                appDetails()
            } else {
                batterySaver()
            }
        } catch (e: Exception) {
            // The fallback matches on either brand or manufacturer, while the first branch checks
            // brand only.
            if ("HUAWEI" == Build.BRAND || Build.MANUFACTURER == "HUAWEI") {
                try {
                    val intent = Intent(Intent.ACTION_MAIN)
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                    val cn = ComponentName(
                        "com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity"
                    )
                    intent.setComponent(cn)
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Shows the shared dialog in MAC mode; the entered value comes back through onDeviceNameEdited
     * with isMac true.
     */
    fun onSetBtMac(view: View) {
        setBtNameDialog.show()
        setBtNameDialog.setMac()
    }

    /**
     * Prefills the dialog with the cached name after it passes through AndroidUtil.splitString
     * with the limit 13.
     */
    fun onUpdateDeviceName(view: View) {
        setBtNameDialog.show()
        setBtNameDialog.setBtName(
            AndroidUtil.splitString(
                deviceName,
                13
            )
        )
    }

    /**
     * Asks the system to exempt this package from battery optimization; on return,
     * onActivityResult refreshes the label under REQUEST_POWER.
     */
    private fun batterySaver() {
        val intent =  Intent()
        intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
        intent.data = Uri.parse("package:" + this.packageName)
        startActivityForResult(intent,Constants.REQUEST_POWER)
    }

    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = this.getSystemService(Context.POWER_SERVICE) as PowerManager
        if (powerManager.isIgnoringBatteryOptimizations(this.packageName)) {
            return true
        }
        return false
    }

    /**
     * Opens this app's details page under the same REQUEST_POWER code, so the label is refreshed
     * on return just as after batterySaver. Any exception from the launch is printed and
     * swallowed.
     */
    private fun appDetails() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.fromParts("package", this.packageName, null)
        try {
            startActivityIfNeeded(intent, Constants.REQUEST_POWER)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun onBackButtonClick(view: View) {
        finish()
    }

    /**
     * Static entry points that take the activity explicitly; with(activity) gives them access to
     * its private views and fields.
     */
    companion object {
        @JvmStatic fun findTuningState(activity: ProjectionSettingsActivity) = activity.tuningState
        @JvmStatic fun findTvRate(activity: ProjectionSettingsActivity) = activity.tvRate
        @JvmStatic fun findTvEncodeFormat(activity: ProjectionSettingsActivity) = activity.tvEncodeFormat
        @JvmStatic fun findTvDeviceName(activity: ProjectionSettingsActivity) = activity.tvDeviceName
        @JvmStatic fun findTvMacSet(activity: ProjectionSettingsActivity) = activity.tvMacSet
        @JvmStatic fun findTvControlMode(activity: ProjectionSettingsActivity) = activity.tvControlMode
        @JvmStatic fun findTvFloatingWindowPermission(activity: ProjectionSettingsActivity) = activity.tvFloatingWindowPermission
        @JvmStatic fun findLlFloatWinPer(activity: ProjectionSettingsActivity) = activity.llFloatWinPer
        @JvmStatic fun findTvPowerStrategy(activity: ProjectionSettingsActivity) = activity.tvPowerStrategy
        @JvmStatic fun findBtnCheckBox(activity: ProjectionSettingsActivity) = activity.btnCheckBox
        @JvmStatic fun findTvAutoUnlockHint(activity: ProjectionSettingsActivity) = activity.tvAutoUnlockHint
        @JvmStatic fun findTvAutoUnlockPwd(activity: ProjectionSettingsActivity) = activity.tvAutoUnlockPwd

        @JvmStatic fun onBackButtonClick(activity: ProjectionSettingsActivity, view: View) = activity.onBackButtonClick(view)

        /**
         * Updates the hint and PIN row to match the checkbox. Turning it off clears the stored PIN
         * and notifies the engine with an empty value, but only when a current device exists.
         * Turning it on stores nothing until a PIN is confirmed.
         */
        @JvmStatic fun onAutoUnlockToggled(activity: ProjectionSettingsActivity, buttonView: CompoundButton?, isChecked: Boolean): Unit = with(activity) {
            tvAutoUnlockHint.text = getString(if (isChecked) R.string.txt_auto_unlock_hint2 else R.string.txt_auto_unlock_hint1)
            tvAutoUnlockPwd.visibility = if (isChecked) View.VISIBLE else View.GONE
            if (!isChecked) {
                AppConfigure.setLockPwd("")
                SDKEngine.INSTANCE.currentDevice?.let { SDKEngine.INSTANCE.onSmartControl(SMART_CONTROL_AUTO_UNLOCK,"") }
            }
        }

        /** The auto-unlock PIN from InputPwdDialog. */
        @JvmStatic fun onAutoUnlockPwdConfirmed(activity: ProjectionSettingsActivity, name: String, gateWayName: String?): Unit = with(activity) {
            // The stored PIN is always overwritten, but it is forwarded to the engine only when
            // currentDevice is non-null.
            AppConfigure.setLockPwd(name)
            SDKEngine.INSTANCE.currentDevice?.let { SDKEngine.INSTANCE.onSmartControl(SMART_CONTROL_AUTO_UNLOCK,name) }
        }

        /** SetDeviceNameDialog's result: the MAC (isMac) or the device name. */
        @JvmStatic fun onDeviceNameEdited(activity: ProjectionSettingsActivity, btName: String, isMac: Boolean): Unit = with(activity) {
            // A MAC value updates the label and goes to AppConfigure.boundResult without any
            // emptiness check.
            if (isMac) {
                tvMacSet.text = btName
                AppConfigure.boundResult(btName)
            } else {
                // An empty name shows a toast and returns without changing anything.
                if (TextUtils.isEmpty(btName) || btName == "") {
                    CustomToast.getInstance().showToastShort(
                        getString(
                            R.string.txt_please_device_name
                        )
                    )
                    return@with
                } else if (deviceName != btName) {
                    tvDeviceName.text = btName
                    deviceName = btName
                    // The name is updated in the field and in AppConfigure first, then the engine
                    // update runs and the success toast is shown.
                    AppConfigure.setBtName(deviceName)
                    // 更新设备名称
                    SDKEngine.INSTANCE.updateDeviceName()
                    CustomToast.getInstance().showToastShort(
                        getString(
                            R.string.txt_modification_device_name_success
                        )
                    )
                }
            }
        }
    }
}
