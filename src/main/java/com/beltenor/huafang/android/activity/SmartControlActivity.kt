/*
 * Drives a Bluetooth HID control screen for SDKEngine.INSTANCE.currentDevice, with three status
 * rows (adapter on, phone address set, device bonded), an on/off switch and an auto-link checkbox.
 * changeView rebuilds the rows from the adapter, AppConfigure and the current device.
 * onOpenImmediately then reads those row labels back as its preconditions before asking the engine
 * to check the pairing. Engine results come back through btPairMsgCallBack and are posted with
 * runOnUiThread. closeHid and onCheckControl keep a per-device isOpenControl flag in the JSON list
 * stored under save_screen_recode_mac_list, and the isPair extra returned to the caller mirrors
 * isOpenControl.
 */
package com.beltenor.huafang.android.activity

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.SnackbarLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.BtPairMsgCallBack
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.Device
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.dialog.CheckPhoneWindow
import com.beltenor.huafang.android.dialog.CommonDialog
import com.beltenor.huafang.android.dialog.LoadingDialog
import com.beltenor.huafang.android.entity.BtPairEntity
import com.beltenor.huafang.android.entity.HidControlMacEntity
import com.beltenor.huafang.android.utils.PermissionsListUtil
import com.beltenor.huafang.android.viewModel.view.CustomMediumTextView
import com.beltenor.huafang.android.viewModel.view.CustomToast

import java.lang.reflect.Type
import java.util.ArrayList

class SmartControlActivity : BaseActivity() {
    val TAG = "tagSmartControlActivity"
    private val tvCheckOpen by lazy { findViewById<AppCompatTextView>(R.id.tvCheckOpen) }
    /**
     * An image view rather than a real checkbox: its activated state is what shows the switch as
     * on, so every path that opens or closes HID sets isActivated by hand.
     */
    internal val checkboxOpen by lazy { findViewById<AppCompatImageView>(R.id.ivCheckOpen) }

    /**
     * Its change listener, attached at the end of onCreate, writes the per-device flag into the
     * stored MAC list, so setting isChecked from code also persists once the listener is in place.
     */
    private val checkboxAutoLink by lazy { findViewById<AppCompatCheckBox>(R.id.checkboxAutoCopy) }
    private val vLine by lazy { findViewById<View>(R.id.vLine) }
    /**
     * Visible only while control is on (see changeBoxView), and also used as the anchor view for
     * checkPhoneWindow.
     */
    internal val llAutoOpen by lazy { findViewById<LinearLayoutCompat>(R.id.llAutoOpen) }
    private lateinit var ivNagvisBluetooth: AppCompatImageView
    private lateinit var txtToOpen: AppCompatTextView
    private lateinit var ivBluetoothSet: AppCompatImageView
    private lateinit var txtToSet: AppCompatTextView
    private lateinit var ivToPairBt: AppCompatImageView
    private lateinit var txtPairBt: AppCompatTextView
    private lateinit var rlToOpenBt: RelativeLayout
    private lateinit var rlToSetBt: RelativeLayout
    private lateinit var rlToPairBt: RelativeLayout
    /**
     * Seeded from the launching intent's isOpenControl extra, cleared by every failure path, and
     * reported back as isPair by setResult.
     */
    private var isOpenControl = false
    private lateinit var myBroadcastReceiver: SmartControlActivity.MyBroadcastReceiver
    /**
     * Shown while the engine checks the pairing; dismissed on success, on failure and in onStop.
     */
    var loadingDialog: LoadingDialog? = null

    //蓝牙权限
    private val PERMISSIONS: Array<String> = PermissionsListUtil.getBtPermissions()

    //检测类型 1：检测蓝牙 2：检测蓝牙配对
    private var checkType = 0
    /**
     * Suppresses the connect-error toast in applyPairFailure once HID has been closed or a failure
     * already reported; onOpenImmediately(true) resets it so the next attempt can toast again.
     */
    private var isCloseHid = false
    /**
     * Created in onCreate, so any call that reaches it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkPhoneWindow: CheckPhoneWindow
    /**
     * Resolved once, on first use, from the application context rather than from this activity.
     */
    private val bluetoothAdapter: BluetoothAdapter by lazy {
        val bluetoothManager =
            AppConfigure.getContext().getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        // 蓝牙可用性
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        bluetoothAdapter!!
    }

    /**
     * Registered with the engine in onCreate, and this single object receives the list, failure
     * and success events for the screen.
     */
    private val btPairMsgCallBack = object : BtPairMsgCallBack {
        var mLocal = true
        override fun onBtPairList(btDeviceStr: String, device: Device) {
            // The anonymous TypeToken subclass keeps the generic ArrayList<BtPairEntity> type so
            // Gson can build typed elements instead of maps.
            val listBtPairEntityType = object : TypeToken<ArrayList<BtPairEntity>?>() {}.type
            val btPairEntities = Gson().
                fromJson<ArrayList<BtPairEntity>>(btDeviceStr, listBtPairEntityType)
            Logger.e(TAG, "btPairEntities size=" + btPairEntities.size + "," + btPairEntities)
            // The parsed list is handed to the main thread with code 1 rather than touching views
            // from the callback's thread.
            runOnUiThread(SerializableRunnable(this@SmartControlActivity, btPairEntities, 1))
        }

        @SuppressLint("MissingPermission")
        override fun onFalse(type: Int, device: Device) {
            Logger.e(TAG, "onFalse type=$type")
            isOpenControl = false
            when (type) {
                4 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_fail_bt_state)
                }

                5 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_fail_bt_pair)
                }

                9 -> {
                    val currentDevice = SDKEngine.INSTANCE.currentDevice
                    if (null != currentDevice) {
                        if (!TextUtils.isEmpty(currentDevice.btMac)) {
                            // The engine may hold the address without separators; for example
                            // "A1B2C3D4E5F6" is chunked into pairs and written back as
                            // "A1:B2:C3:D4:E5:F6", the colon form that getRemoteDevice accepts.
                            if (!currentDevice.btMac.contains(":")) {
                                currentDevice.btMac =
                                    currentDevice.btMac.chunked(2).joinToString(":")
                            }
                            val remoteDevice =
                                BluetoothAdapter.getDefaultAdapter()
                                    .getRemoteDevice(currentDevice.btMac)
                            // Under type 9 the local side still lists the device as bonded. The
                            // view is refreshed and HID is closed so that the switch and the
                            // stored state read off, on the main thread.
                            if (null != remoteDevice && remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                                CustomToast.getInstance()
                                    .showToastShort("对端已删除配对，请重新配对")
                                runOnUiThread {
                                    changeView()
                                    closeHid()
                                }
                            }
                        }
                    }
                }
            }
            // Posted for every failure type, including ones with no branch above, after any
            // type-specific work.
            runOnUiThread(SmartControlRunnable(this@SmartControlActivity, 0))
        }

        @SuppressLint("MissingPermission")
        override fun onPairType(type: Int, device: Device) {

        }

        override fun onPairSuccess(type: Int, device: Device) {
            Logger.d(TAG, "btPairMsgCallBack onPairSuccess type:$type")
            // Only type 1 sets isOpenControl; type 6 leaves state as it is, and any other type is
            // handled as a failure.
            when (type) {
                1 -> {
                    isOpenControl = true
                    runOnUiThread(SmartControlRunnable(this@SmartControlActivity, 1))

                }
                6 -> {
                }
                else -> {
                    isOpenControl = false
                    Logger.d(TAG, "btPairMsgCallBack 失败的  type:$type")
                    runOnUiThread(SmartControlRunnable(this@SmartControlActivity, 2))
                }
            }
        }

        override fun onStopScreen() {
            finish()
        }
    }

    /** Shows the phones paired with the PC, the stored phone address preselected. */
    fun showPairList(btPairEntities: ArrayList<BtPairEntity>) {
        // The window is shown before its content is set, with the title, message and preselected
        // row filled in afterwards.
        checkPhoneWindow.show(llAutoOpen)
        checkPhoneWindow.setTitle(getString(R.string.txt_check_your_phone), true)
        checkPhoneWindow.setMsg(getString(R.string.txt_check_your_phone_hint))
        var currentPhonePosition = 0
        // The compare is case-insensitive, so a stored "aa:bb:cc:dd:ee:ff" selects an entry
        // "AA:BB:CC:DD:EE:FF"; with no stored address or no match the first row (index 0) stays
        // selected.
        if (AppConfigure.getBtMac() != "" && !TextUtils.isEmpty(AppConfigure.getBtMac())) {
            for (i in 0 until btPairEntities.size) {
                if (AppConfigure.getBtMac().uppercase() == btPairEntities[i].deviceMac.uppercase()) {
                    currentPhonePosition = i
                    break
                }
            }
        }
        checkPhoneWindow.setPhoneDevices(btPairEntities, currentPhonePosition)
    }

    /**
     * Success path: the switch shows on, the spinner goes away and the auto-link row appears.
     */
    fun applyPairedState() {
        checkboxOpen.isActivated = true
        loadingDialog?.dismiss()
        changeBoxView(true)
    }

    fun applyPairFailure() {
        loadingDialog?.dismiss()
        // With isCloseHid already true, for example after closeHid, the failure is applied
        // silently without a toast.
        if (!isCloseHid) {
            CustomToast.getInstance()
                .showToastShort(R.string.txt_bt_hid_connect_error)
        }
        isCloseHid = true
        isOpenControl = false
        checkboxOpen.isActivated = false
        changeBoxView(false)
    }


    /**
     * Switches the label and the auto-link row between the on and off layouts.
     */
    internal fun changeBoxView(isOpen: Boolean) {
        if (isOpen) {
            tvCheckOpen.text = getString(R.string.txt_close_smart_control)
            vLine.visibility = View.VISIBLE
            llAutoOpen.visibility = View.VISIBLE
        } else {
            // Turning off also resets auto_open_clipboard and unchecks auto-link; after onCreate
            // has attached the listener, that uncheck runs onCheckControl(false) and marks this
            // device off in the stored list.
            PreferenceUtils.applyBoolean("auto_open_clipboard", false)
            checkboxAutoLink.isChecked = false
            tvCheckOpen.text = getString(R.string.txt_open_smart_control)
            vLine.visibility = View.GONE
            llAutoOpen.visibility = View.GONE
        }
    }

    // 判断蓝牙设备是否配对
    @SuppressLint("MissingPermission")
    internal fun changeView() {
        // =================蓝牙状态===================
        if (isBleEnabled()) {
            // The text set here is later compared by onOpenImmediately, so these strings double as
            // state.
            ivNagvisBluetooth.setImageResource(R.drawable.svg_round_checked)
            txtToOpen.text = getString(R.string.txt_control_opened_cases)
            rlToOpenBt.isEnabled = false
        } else {
            ivNagvisBluetooth.setImageResource(R.drawable.svg_right)
            txtToOpen.text = getString(R.string.txt_to_open)
            rlToOpenBt.isEnabled = true
        }
        // =================蓝牙地址===================
        if (TextUtils.isEmpty(AppConfigure.getBtMac())) {
            // The address row stays enabled in both branches so a set address can be changed; only
            // the icon and text differ.
            rlToSetBt.isEnabled = true
            ivBluetoothSet.setImageResource(R.drawable.svg_right)
            txtToSet.text = getString(R.string.txt_to_set)
        } else {
            rlToSetBt.isEnabled = true
            ivBluetoothSet.setImageResource(R.drawable.svg_round_checked)
            txtToSet.text = getString(R.string.txt_have_set)
        }

        val currentDevice = SDKEngine.INSTANCE.currentDevice
        // With no current device the pair row keeps whatever it showed before.
        if (currentDevice != null) {
            if (TextUtils.isEmpty(currentDevice.btMac)) {
                rlToPairBt.isEnabled = true
                ivToPairBt.setImageResource(R.drawable.svg_right)
                txtPairBt.text = getString(R.string.txt_to_pair)
            } else {
                try {
                    if (!currentDevice.btMac.contains(":")) {
                        currentDevice.btMac = currentDevice.btMac.chunked(2).joinToString(":")
                    }
                    // getRemoteDevice throws IllegalArgumentException for an address that is not
                    // valid; the catch below treats that like an unpaired device.
                    val remoteDevice = bluetoothAdapter.getRemoteDevice(currentDevice.btMac)
                    // Only BOND_BONDED counts as paired; BOND_BONDING and BOND_NONE both show the
                    // to-pair state.
                    if (remoteDevice.bondState == BluetoothDevice.BOND_BONDED) {
                        rlToPairBt.isEnabled = true
                        ivToPairBt.setImageResource(R.drawable.svg_round_checked)
                        txtPairBt.text = getString(R.string.txt_have_pair)
                    } else {
                        rlToPairBt.isEnabled = true
                        ivToPairBt.setImageResource(R.drawable.svg_right)
                        txtPairBt.text = getString(R.string.txt_to_pair)
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "Exception e:" + e.message)
                    rlToPairBt.isEnabled = true
                    ivToPairBt.setImageResource(R.drawable.svg_right)
                    txtPairBt.text = getString(R.string.txt_to_pair)
                }
            }
        }

    }

    /**
     * Does nothing without a current device. Otherwise it clears the flags, disconnects HID, hides
     * the auto-link row, then marks this devId off in the stored list.
     */
    internal fun closeHid() {
        if (SDKEngine.INSTANCE.currentDevice != null) {
            isOpenControl = false
            isCloseHid = true
            SDKEngine.INSTANCE.disconnectHid()
            changeBoxView(false)
            //保存
            val stringMacs =
                PreferenceUtils.getString("save_screen_recode_mac_list", "")
            // An empty stored list is left empty; closing never adds an entry, it only flips an
            // existing one.
            if (!TextUtils.isEmpty(stringMacs)) {
                val listType = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}.type
                val entityList: ArrayList<HidControlMacEntity> =
                    Gson().fromJson(stringMacs, listType)
                for (macEntity in entityList) {
                    Logger.i(TAG, "stringMacs=" + macEntity.devId)
                    if (SDKEngine.INSTANCE.currentDevice?.devId == macEntity.devId) {
                        macEntity.isOpenControl = false
                        // Only the first entry with a matching devId is changed.
                        break
                    }
                }
                PreferenceUtils.applyString(
                    "save_screen_recode_mac_list",
                    Gson().toJson(entityList)
                )
            }
        }
    }

    private fun isBluetoothAvailable(): Boolean {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled &&
                bluetoothAdapter.state == BluetoothAdapter.STATE_ON
    }

    /**
     * Collects every Bluetooth permission not yet granted. A request is made only when the missing
     * set includes ACCESS_FINE_LOCATION or BLUETOOTH_CONNECT; if other permissions are missing,
     * nothing is requested and the pending action does not run.
     */
    private fun onCheckPermissions() {
        val permissions: MutableList<String> = ArrayList()
        // 如果权限没有打开，则动态申请权限
        var tag = false
        for (perm in PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                Logger.e(TAG, "onCheckPermissions perm=$perm")
                permissions.add(perm)
                if (Manifest.permission.ACCESS_FINE_LOCATION == perm) {
                    tag = true
                }
                if (Manifest.permission.BLUETOOTH_CONNECT == perm) {
                    tag = true
                }
            }
        }
        if (permissions.size > 0) {
            // The snackbar is always shown right after the request, which is what lets
            // onRequestPermissionsResult dismiss it for code 123.
            if (tag) {
                //没有权限
                if (permissions.isNotEmpty()) {
                    ActivityCompat.requestPermissions(
                        this,
                        permissions.toTypedArray(),
                        123
                    )
                }
                //提示弹窗
                onShowSnackBar()
            }
        } else {
            // checkType picks the pending action: 1 asks to enable Bluetooth when it is off, and 2
            // opens the paired-device chooser. 3, set by onOpenImmediately, runs neither.
            if (checkType == 1) {
                if (!isBleEnabled()) {
                    try {
                        // The result comes back under Constants.OPEN_BT; a missing handler for the
                        // enable intent is only logged.
                        startActivityIfNeeded(
                            Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
                            Constants.OPEN_BT
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (checkType == 2) {
                showPair()
            }

        }
    }

    @SuppressLint("RestrictedApi")
    private fun onShowSnackBar() {
        // Builds a custom top banner from the app's label and icon, pushed below the status bar,
        // and keeps it open until the permission result dismisses it.
        val appName = applicationInfo.labelRes
        val args = arrayOf<Any>(getString(appName))
        val appIconId = applicationInfo.icon
        val view: View = LayoutInflater.from(this).inflate(com.beltenor.common.R.layout.layout_snack_bar, null)
        val imageView = view.findViewById<AppCompatImageView>(com.beltenor.common.R.id.ivAppIcon)
        imageView.setImageResource(appIconId)
        val title = view.findViewById<AppCompatTextView>(com.beltenor.common.R.id.title)
        // The app name is formatted into the title string as its only argument.
        title.text = String.format(getString(com.beltenor.common.R.string.txt_app_need_location_permission_title), *args)
        val tvMsg = view.findViewById<AppCompatTextView>(com.beltenor.common.R.id.tvMsg)
        tvMsg.setText(com.beltenor.common.R.string.txt_app_need_location_permission_hint)
        // rlToOpenBt only serves as the view Snackbar.make uses to find a parent; the empty text
        // is replaced by the inflated layout added at index 0.
        snackbar = Snackbar.make(rlToOpenBt, "", Snackbar.LENGTH_INDEFINITE)
        val parent = snackbar.view as SnackbarLayout
        parent.addView(view, 0)
        parent.setBackgroundColor(Color.TRANSPARENT)
        val params = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT,
            LinearLayoutCompat.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(0, AndroidUtil.getStatusBarHeight(this), 0, 0)
        params.gravity = Gravity.TOP
        parent.layoutParams = params
        snackbar.show()
    }


    //蓝牙是否已开启
    fun isBleEnabled(): Boolean {
        return isBluetoothAvailable()
    }

    /**
     * Assigned only in onShowSnackBar; onRequestPermissionsResult reads it only for request code
     * 123, which is issued just before the snackbar is built.
     */
    private lateinit var snackbar: Snackbar

    /**
     * The extra is written on the activity's own launching intent, which is then returned with
     * Constants.REQUEST_BT_PAIR as the result code.
     */
    private fun setResult() {
        intent.putExtra("isPair", if (isOpenControl) 1 else 0)
        setResult(Constants.REQUEST_BT_PAIR, intent)
    }

    @SuppressLint("MissingPermission")
    private fun showPair() {
        // Lists the phone's bonded devices; with none, the system Bluetooth settings open instead
        // so the user can pair first.
        val pairedDevices: Set<BluetoothDevice> = bluetoothAdapter.bondedDevices
        if (pairedDevices.isEmpty()) {
            startActivityIfNeeded(Intent(Settings.ACTION_BLUETOOTH_SETTINGS), Constants.REQUEST_BT_PAIR)
        } else {
            val list: java.util.ArrayList<BtPairEntity> = ArrayList()
            for (bt: BluetoothDevice in pairedDevices) {
                val info = BtPairEntity()
                info.deviceName = bt.name
                info.deviceMac = bt.address
                list.add(info)
                Logger.i("bondDev " + bt.name + " " + bt.address)
            }
            checkPhoneWindow.show(llAutoOpen)
            checkPhoneWindow.setTitle(getString(R.string.txt_has_paired))
            checkPhoneWindow.setMsg(getString(R.string.txt_check_device))
            // With no current device the window is shown with its title only and no device list is
            // set.
            val currentDevice = SDKEngine.INSTANCE.currentDevice
            if (null != currentDevice) {
                var currentPhonePosition = 0
                if (!TextUtils.isEmpty(currentDevice.btMac)) {
                    try {
                        if (!currentDevice.btMac.contains(":")) {
                            currentDevice.btMac =
                                currentDevice.btMac.chunked(2).joinToString(":")
                        }
                        // Preselects the bonded device whose address equals the engine's btMac,
                        // case-insensitively; any exception leaves index 0.
                        for (i in 0 until list.size) {
                            if (list[i].deviceMac!!
                                    .uppercase() == currentDevice.btMac.uppercase()
                            ) {
                                currentPhonePosition = i
                                break
                            }
                        }
                    } catch (_: Exception) {
                    }
                }
                checkPhoneWindow.setPhoneDevices(list, currentPhonePosition)
            }
        }
    }

    override fun onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives isPair.
        setResult()
        super.onBackPressed()
    }

    /**
     * Persists the auto-link choice for the current devId. Checking with an empty store creates a
     * one-entry list. Checking with a stored list flips the matching entry or appends a new one.
     * Unchecking only flips an existing entry. Example: store [{devId A,false}], device B checked
     * gives [{A,false},{B,true}].
     */
    fun onCheckControl(isChecked: Boolean) {
        val currentDevice = SDKEngine.INSTANCE.currentDevice
        if (null != currentDevice) {
            if (isChecked) {
                val stringMacs = PreferenceUtils
                    .getString("save_screen_recode_mac_list", "")
                if (TextUtils.isEmpty(stringMacs)) {
                    val entityList =
                        ArrayList<HidControlMacEntity>()
                    val macEntity = HidControlMacEntity()
                    // New entries also record the phone address set at that moment.
                    macEntity.myBtMac = AppConfigure.getBtMac()
                    macEntity.devId = currentDevice.devId
                    macEntity.isOpenControl = true
                    entityList.add(macEntity)
                    PreferenceUtils
                        .applyString(
                            "save_screen_recode_mac_list",
                            Gson().toJson(entityList)
                        )
                } else {
                    val listType: Type = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}.type
                    val entityList: ArrayList<HidControlMacEntity> =
                        Gson().fromJson(stringMacs, listType)
                    var macEntity: HidControlMacEntity? = null
                    for (entity in entityList) {
                        Logger.i(TAG, "stringMacs=" + entity.devId)
                        if (currentDevice.devId == entity.devId) {
                            entity.isOpenControl = true
                            macEntity = entity
                            break
                        }
                    }
                    if (null == macEntity) {
                        val newEntity = HidControlMacEntity()
                        newEntity.myBtMac = AppConfigure.getBtMac()
                        newEntity.devId = currentDevice.devId
                        newEntity.isOpenControl = true
                        entityList.add(newEntity)
                    }
                    PreferenceUtils

                        .applyString(
                            "save_screen_recode_mac_list",
                            Gson().toJson(entityList)
                        )
                }
            } else {
                val stringMacs = PreferenceUtils
                    .getString("save_screen_recode_mac_list", "")
                if (!TextUtils.isEmpty(stringMacs)) {
                    val listType: Type = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}.type
                    val entityList: ArrayList<HidControlMacEntity> =
                        Gson().fromJson(stringMacs, listType)
                    for (macEntity in entityList) {
                        Logger.i(TAG, "stringMacs=" + macEntity.devId)
                        if (currentDevice.devId == macEntity.devId) {
                            macEntity.isOpenControl = false
                            break
                        }
                    }
                    PreferenceUtils
                        .applyString(
                            "save_screen_recode_mac_list",
                            Gson().toJson(entityList)
                        )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Order matters here: the engine callback is registered and the window and dialog are
        // created before any view or callback can use them.
        super.onCreate(savedInstanceState)
        onImBar(false)
        setContentView(R.layout.activity_smart_control)
        isOpenControl = intent.getBooleanExtra("isOpenControl",false)
        SDKEngine.INSTANCE.setBtPairMsgCallBack(btPairMsgCallBack)
        checkPhoneWindow = CheckPhoneWindow(this)
        loadingDialog = LoadingDialog(this)
        val statusBarHeight = AndroidUtil.getStatusBarHeight(this)
        val findViewById = findViewById<RelativeLayout>(R.id.rlBar)
        // The title bar's top margin is set to the status bar height so the bar sits below it;
        // this cast requires rlBar's parent to be a LinearLayoutCompat.
        val layoutParams =  findViewById?.layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.topMargin = statusBarHeight
        findViewById.layoutParams = layoutParams
        val btnBack = findViewById.findViewById<AppCompatImageButton>(R.id.btnBack)
        val tvTitle = findViewById.findViewById<CustomMediumTextView>(R.id.tvTitle)
        tvTitle.text = getString(R.string.txt_intelligent_counter_control)
        btnBack.setOnClickListener(ActivityClickDispatcher(this, 8))

        ivNagvisBluetooth = findViewById(R.id.ivNagvisBluetooth)
        txtToOpen = findViewById(R.id.txtToOpen)
        rlToOpenBt = findViewById(R.id.rlToOpenBt)
        rlToSetBt = findViewById(R.id.rlToSetBt)
        ivBluetoothSet = findViewById(R.id.ivBluetoothSet)
        txtToSet = findViewById(R.id.txtToSet)
        rlToPairBt = findViewById(R.id.rlToPairBt)
        ivToPairBt = findViewById(R.id.ivToPairBt)
        txtPairBt = findViewById(R.id.txtPairBt)

        myBroadcastReceiver  = MyBroadcastReceiver()
        val filter = IntentFilter()
        // Adapter state changes refresh the rows on STATE_ON and STATE_OFF; the connect code that
        // ScanOrInputCodeActivity broadcasts is taken as well.
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        filter.addAction("com.beltenor.huafang.android.connectCode")

        // Restores the auto-link checkbox from the stored entry for the current devId; with no
        // match it keeps its layout default.
        val stringMacs =
            PreferenceUtils.getString("save_screen_recode_mac_list", "")
        if (!TextUtils.isEmpty(stringMacs)) {
            val listType = object : TypeToken<ArrayList<HidControlMacEntity?>?>() {}.type
            val entityList: ArrayList<HidControlMacEntity> =
                Gson().fromJson(stringMacs, listType)
            for (macEntity in entityList) {
                Logger.i(TAG, "stringMacs=" + macEntity.devId)
                if (SDKEngine.INSTANCE.currentDevice?.devId == macEntity.devId) {
                    checkboxAutoLink.isChecked = macEntity.isOpenControl
                    break
                }
            }
        }

        checkboxOpen.isActivated = isOpenControl
        // When isOpenControl is false this unchecks auto-link again, but the listener is not
        // attached yet, so the stored flag is left unchanged.
        changeBoxView(isOpenControl)

        checkboxAutoLink.setOnCheckedChangeListener { compoundButton: CompoundButton, isChecked: Boolean ->
            onCheckControl(isChecked)
        }

        // From Android 14 a context-registered receiver must declare whether it is exported, so
        // the flag is passed there and omitted on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerReceiver(myBroadcastReceiver, filter, RECEIVER_EXPORTED)
        } else {
            registerReceiver(myBroadcastReceiver, filter)
        }

        // Confirming a phone stores its address through AppConfigure and closes HID so control
        // must be reopened against it. Otherwise the chosen address goes onto the engine's current
        // device. Both paths then refresh the rows.
        checkPhoneWindow.setOnOkListener(object : CheckPhoneWindow.OnItemListener {
            override fun onItemListener(ok: Boolean, btPairEntity: BtPairEntity) {
                if (ok) {
                    AppConfigure.boundResult(btPairEntity.deviceMac)
                    closeHid()
                } else {
                    SDKEngine.INSTANCE.currentDevice?.btMac =  btPairEntity.deviceMac
                }
                changeView()
            }
        })
    }

    fun onNotControl(view: View) {
        // A plain information dialog; it changes no state.
        val dialog = CommonDialog(this@SmartControlActivity)
        dialog.show()
        dialog.setTitle(getString(R.string.txt_tips), getString(R.string.txt_my_see), true)
        dialog.setMatchMsg(getString(R.string.txt_not_control_desc))
    }

    /**
     * 去打开
     */
    @SuppressLint("MissingPermission")
    fun onOpenBt(view: View) {
        // Records the pending action before the permission check, because the action runs only
        // once permissions are granted, possibly after the request round-trip.
        checkType = 1
        onCheckPermissions()
    }

    /**
     * 开启智能中控
     */
    fun onOpenHid(view: View) {
        Logger.d(TAG, "checkboxOpen 点击开关")
        // The switch toggles from isOpenControl, not from the view's activated state.
        onOpenImmediately(!isOpenControl)
    }

    /**
     * checkboxOpen is deactivated up front, so the switch reads off until a success callback
     * activates it again or a precondition fails.
     */
    fun onOpenImmediately(open: Boolean) {
        Logger.d(TAG, "onOpenImmediately isOpen:$open")
        checkboxOpen.isActivated = false
        checkType = 3
        // Preconditions are read from the labels changeView last wrote. For example, if txtToOpen
        // still holds txt_to_open because Bluetooth is off, this returns with a toast before any
        // engine call.
        val btState = txtToOpen.text.toString()
        if (!TextUtils.equals(btState, this.getString(R.string.txt_control_opened_cases))) {
            CustomToast.getInstance().showToastShort("蓝牙未开启")
            return
        }

        val btPair = txtPairBt.text.toString()
        if (!TextUtils.equals(this.getString(R.string.txt_have_pair), btPair)) {
            CustomToast.getInstance().showToastShort("蓝牙未配对")
            return
        }

        // The phone address must also be set; each failed check returns without touching
        // isOpenControl.
        if (TextUtils.isEmpty(AppConfigure.getBtMac())) {
            CustomToast.getInstance().showToastShort("蓝牙地址未设置")
            return
        }

        if (open) {
            isCloseHid = false
            if (SDKEngine.INSTANCE.currentDevice != null) {
                // Opening is asynchronous: the loading dialog stays up until btPairMsgCallBack
                // reports, and nothing is sent when there is no current device.
                loadingDialog?.show()
                loadingDialog?.setMsg(getString(R.string.txt_opening))
                SDKEngine.INSTANCE.checkBtPair()
            }
        } else {
            // Closing is immediate and needs no engine answer.
            closeHid()
        }
    }


    /**
     * 权限申请的结果回调
     *
     * @param requestCode  申请码
     * @param permissions  所有的权限
     * @param grantResults 是否有允许
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only request code 123, issued by onCheckPermissions, is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Logger.e(TAG, "onRequestPermissionsResult->requestCode:" + requestCode + " " + grantResults.size)
        if (requestCode == 123) {
            snackbar.dismiss()
            // A full grant runs the check again and carries on with the pending checkType action.
            // A denial ends here; the next tap asks again.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                onCheckPermissions()
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun onResume() {
        super.onResume()
        // Refreshes the rows first, since the user may have paired, unpaired or toggled Bluetooth
        // in system settings while away.
        changeView()
        val device = SDKEngine.INSTANCE.currentDevice
        if (device != null) {
            try {
                // If the stored device address is no longer bonded on this phone, control is
                // closed so the switch and stored flag read off.
                if (device.btMac != "") {
                    if (!device.btMac.contains(":")) {
                        device.btMac =
                            device.btMac.chunked(2).joinToString(":")
                    }

                    val remoteDevice = bluetoothAdapter.getRemoteDevice(device.btMac)
                    if (remoteDevice.bondState != BluetoothDevice.BOND_BONDED) {
                        checkboxOpen.isActivated = false
                        closeHid()
                    }
                }
            } catch (e: Exception) {
                Logger.e(TAG, "Exception e:" + e.message)
            }
        }
    }

    fun onSetting(view: View) {
        // Asks the engine for paired devices; the screen itself changes nothing here.
        SDKEngine.INSTANCE.pairedDevices()
    }

    fun onToPair(view: View) {
        checkType = 2
        onCheckPermissions()
    }

    override fun onStop() {
        super.onStop()
        // Dismisses the spinner so it is not left showing when the screen is hidden mid-request.
        loadingDialog?.dismiss()
    }

    override fun onDestroy() {
        // Paired with the registerReceiver call in onCreate.
        unregisterReceiver(myBroadcastReceiver)
        super.onDestroy()
    }

    inner class MyBroadcastReceiver : BroadcastReceiver() {
        /**
         * The connectCode action returns before the adapter-state handling.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action == "com.beltenor.huafang.android.connectCode") {
                intent.getStringExtra("connect_code")
                return
            }
            val bluetoothState = BluetoothAdapter.ACTION_STATE_CHANGED == action
            if (bluetoothState) {
                val blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)
                // Only the settled states STATE_ON and STATE_OFF rebuild the rows; the turning
                // states are only logged, and the 0 default matches no case.
                when (blueState) {
                    BluetoothAdapter.STATE_TURNING_ON -> Logger.i(TAG, "onReceive---------蓝牙正在打开中")
                    BluetoothAdapter.STATE_ON -> {
                        changeView()
                    }

                    BluetoothAdapter.STATE_TURNING_OFF -> Logger.i(TAG, "onReceive---------蓝牙正在关闭中")
                    BluetoothAdapter.STATE_OFF -> {
                        Logger.i(TAG, "onReceive---------蓝牙已经关闭")
                        changeView()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Static accessors that expose this activity's private views and handlers to callers
         * outside the class.
         */
        @JvmStatic fun findTvCheckOpen(activity: SmartControlActivity): AppCompatTextView = activity.tvCheckOpen
        @JvmStatic fun findCheckboxOpen(activity: SmartControlActivity): AppCompatImageView = activity.checkboxOpen
        @JvmStatic fun findCheckboxAutoLink(activity: SmartControlActivity): AppCompatCheckBox = activity.checkboxAutoLink
        @JvmStatic fun findVLine(activity: SmartControlActivity): View = activity.vLine
        @JvmStatic fun findLlAutoOpen(activity: SmartControlActivity): LinearLayoutCompat = activity.llAutoOpen

        /** The title bar's back button: reports isPair like system Back, then closes. */
        @JvmStatic fun onCloseClick(activity: SmartControlActivity, view: View?) = with(activity) {
            // setResult comes before finish so the isPair extra reaches the caller.
            setResult()
            finish()
        }

        /**
         * Forwards a checkbox change to onCheckControl; the button argument is not used.
         */
        @JvmStatic fun onCheckControlChanged(activity: SmartControlActivity, button: CompoundButton?, isChecked: Boolean) =
            activity.onCheckControl(isChecked)
    }
}
