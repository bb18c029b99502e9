/*
 * Turns engine connection, pairing and screen-cast events into MainActivity UI changes, saved
 * preferences and analytics tracks. The class implements MsgCallBack and holds the activity it was
 * built with. Each callback rewrites the state field of rows in activity.devicesAdapter, posts
 * numbered messages to activity.handlerView, and toggles views and dialogs. onLoading marks the
 * row and writes a kill_app_unl1013 record, which onSuccess and most onFalse paths clear again.
 * Private helpers back dialog buttons and runOnUiThread blocks, and the companion object forwards
 * to them through activity.msgCallBack.
 */
package com.beltenor.huafang.android.activity

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.beltenor.common.ClipboardManagerUtil
import com.beltenor.common.Common
import com.beltenor.common.Logger
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.MsgCallBack
import com.beltenor.engine.SDKEngine
import com.beltenor.engine.entity.Device
import com.beltenor.engine.entity.DeviceType
import com.beltenor.huafang.android.Constants
import com.beltenor.huafang.android.R
import com.beltenor.huafang.android.dialog.CommonDialog
import com.beltenor.huafang.android.entity.HidControlMacEntity
import com.beltenor.huafang.android.entity.KillAppNotReportEntity
import com.beltenor.huafang.android.utils.AppManager
import com.beltenor.huafang.android.utils.CollectUtil
import com.beltenor.huafang.android.utils.NotificationUtil
import com.beltenor.huafang.android.viewModel.view.CustomToast

/**
 * Every callback reads and writes this activity's public fields directly, so renaming or retyping
 * those fields in MainActivity breaks this class.
 */
class MainActivityMsgCallBack(private val activity: MainActivity) : MsgCallBack {

    var mLocal = true

    /**
     * Finishes any SmartRemoteControlActivity on the UI thread; the device argument is not used.
     */
    override fun onStopSmartRemoteControl(device: Device) {
        activity.runOnUiThread { AppManager.get().finishActivity(SmartRemoteControlActivity::class.java) }
    }

    override fun onLoadingType(device: Device, isType: Int) {

    }

    /**
     * The t argument is ignored, and every call shows the same long toast, so repeated calls
     * repeat the toast.
     */
    override fun onFlowDetection(t: Double) {
        activity.runOnUiThread { CustomToast.getInstance().showToastLong(activity.getString(R.string.txt_network_poor)) }
    }

    /**
     * Completes a connection: clears the pending kill_app_unl1013 record, stops the search, saves
     * the device as JSON under device_connected, starts any queued file send, marks rows and
     * switches the screen to the connected layout.
     */
    @SuppressLint("MissingPermission")
    override fun onSuccess(type: Int, device: Device) {
        Logger.i(activity.TAG, "onSuccess type=$type")
        PreferenceUtils.applyString("kill_app_unl1013", "")
        activity.closeSearch()
        activity.dismissDialog()
        activity.clearCode()
        activity.ivRefresh.isEnabled = true
        CollectUtil.getInstance()
            .connectedTrack("show", "L1002", device.connectType.toString(), device.devType.toString())
        SDKEngine.INSTANCE.stopSearch()
        PreferenceUtils.applyString("device_connected", Gson().toJson(device))

        //触发pc传文件
        val pathList = activity.pathListString
        // Queued file paths are sent as soon as the link is up; a null or empty list skips the
        // send.
        if (pathList != null && pathList.size > 0) activity.sendFile(pathList)

        // PC and Mac devices are matched to rows by btMac, TV devices by devId. The matched row
        // gets state 2 and every other row gets 1, while any other devType changes no row.
        // Example: a TV with devId "A" over rows with devIds B, A, C gives states 1, 2, 1.
        for (i in 0 until (activity.devicesAdapter?.data?.size ?: 0)) {
            if (device.devType == DeviceType.DEV_PC.type || device.devType == DeviceType.DEV_MAC.type
            ) {
                if (device.btMac == activity.devicesAdapter?.data?.get(i)?.btMac) {
                    activity.devicesAdapter?.data?.get(i)?.state = 2
                } else {
                    activity.devicesAdapter?.data?.get(i)?.state = 1
                }
            } else if (device.devType == DeviceType.DEV_TV.type) {
                if (device.devId == activity.devicesAdapter?.data?.get(i)?.devId) {
                    activity.devicesAdapter?.data?.get(i)?.state = 2
                } else {
                    activity.devicesAdapter?.data?.get(i)?.state = 1
                }
            }
        }
        // Sorting uses the row type's natural ordering, so rows can move after their states
        // change; notifyDataSetChanged then redraws the whole list.
        activity.devicesAdapter?.data?.let { it.sort() }
        activity.devicesAdapter?.notifyDataSetChanged()
        // Ends the connecting phase and swaps the discovery layout for the connected-device
        // layout.
        activity.isConnecting = false
        activity.onStopCastView()
        activity.ivRevFile.visibility = View.VISIBLE
        activity.ivHelp.visibility = View.GONE
        activity.layoutDiscoverDevices.visibility = View.GONE
        activity.layoutConnectedDevice.visibility = View.VISIBLE
        activity.findViewById<AppCompatTextView>(R.id.tvDevName).text = device.btName

        activity.rlSmartClipboard.visibility = View.VISIBLE
        activity.onSmartClipboardView()
        activity.tvDisconnect.isEnabled = true
    }

    /**
     * Handles a failed connection by type. Type 9 only resets the control opener and returns. Type
     * 10 takes the final else branch and leaves rows, isConnecting and the kill_app record
     * untouched. Every other type resets rows, posts message 3, then shows a type-specific toast
     * or dialog.
     */
    @SuppressLint("ObsoleteSdkInt")
    override fun onFalse(type: Int, device: Device) {
        Logger.e(activity.TAG, "onFalse type=$type")
        // SmartControlActivity is finished before any type check, so types 9 and 10 also close it.
        AppManager.get().finishActivity(SmartControlActivity::class.java)
        activity.clearCode()
        activity.dismissDialog()
        activity.ivRefresh.isEnabled = true
        //遥控器连接方式
        if (type == 9) {
            activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                activity.getString(R.string.txt_to_open)
            activity.openControl.visibility = View.VISIBLE
            activity.isOpenControl = false
            return
        }
        if (type != 10) {
            activity.isConnecting = false
            // Uses the same matching as onSuccess, but the matched row gets state 4, or 1 when
            // type is 6, and the other rows get 1. Example: type 6 for the second of three Mac
            // rows leaves all three at 1.
            for (i in 0 until (activity.devicesAdapter?.data?.size ?: 0)) {
                if (device.devType == DeviceType.DEV_PC.type || device.devType == DeviceType.DEV_MAC.type
                ) {
                    if (device.btMac == activity.devicesAdapter?.data?.get(i)?.btMac) {
                        if (type == 6) {
                            activity.devicesAdapter?.data?.get(i)?.state = 1
                        } else {
                            activity.devicesAdapter?.data?.get(i)?.state = 4
                        }

                    } else {
                        activity.devicesAdapter?.data?.get(i)?.state = 1
                    }
                } else if (device.devType == DeviceType.DEV_TV.type) {
                    if (device.devId == activity.devicesAdapter?.data?.get(i)?.devId) {
                        if (type == 6) {
                            activity.devicesAdapter?.data?.get(i)?.state = 1
                        } else {
                            activity.devicesAdapter?.data?.get(i)?.state = 4
                        }
                    } else {
                        activity.devicesAdapter?.data?.get(i)?.state = 1
                    }
                }
            }
            // Message 3 is posted for every type that reaches here, including 6, 11 and 28.
            activity.handlerView.sendEmptyMessage(3)
            // Types without a branch, such as 6 or 11, show nothing. Only 21, 23, 0, 1010, 2,
            // 1002, 1003, 1005, 12, 19, 1004, 1007, 1008 and 1006 call autoReport.
            when (type) {
                21 -> {
                    CustomToast.getInstance().showToastShort("蓝牙连接失败")
                    activity.autoReport(device, type)
                }
                23 -> {
                    activity.autoReport(device, type)
                }
                // Returns right away, so type 28 neither clears the kill_app_unl1013 record nor
                // sends the L1011 track.
                28 -> {
                    activity.cancelConnect(device)
                    return
                }
                0, 1010 -> {
                    CustomToast.getInstance().showToastShort(
                        activity.getString(R.string.txt_connect_false_retry),
                        R.drawable.svg_hover
                    )
                    activity.autoReport(device, type)
                }
                2, 1002, 1003, 1005 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_fail_device_busy)
                    activity.autoReport(device, type)
                }
                12, 19, 1004, 1007, 1008 -> {
                    Logger.d(activity.TAG, "showWifiDialog is null:${activity.showWifiDialog == null}")
                    // A dialog that is already showing is dismissed and shown again, and its icon,
                    // title and message are set after show(), the order used for every dialog
                    // here. With a null showWifiDialog nothing appears, but autoReport still runs.
                    val isShow = activity.showWifiDialog?.isShowing
                    if (isShow == true) {
                        activity.showWifiDialog?.dismiss()
                    }
                    activity.showWifiDialog?.show()
                    activity.showWifiDialog?.setIvType(R.drawable.svg_hover)
                    activity.showWifiDialog?.setTitle(activity.getString(R.string.txt_connection_fail),activity.getString(R.string.txt_sure),true)
                    activity.showWifiDialog?.setMsg(activity.getString(R.string.txt_separate_network))
                    activity.autoReport(device, type)
                }
                1006 -> {
                    val isShow = activity.showWifiDialog?.isShowing
                    if (isShow == true) {
                        activity.showWifiDialog?.dismiss()
                    }
                    activity.showWifiDialog?.show()
                    activity.showWifiDialog?.setIvType(R.drawable.svg_hover)
                    // The title is the txt_to_hotspot format filled with the device's devSsid and
                    // pwd, in that order.
                    activity.showWifiDialog?.setTitle(
                            String.format(
                                    activity.getString(R.string.txt_to_hotspot),
                                    device.devSsid,
                                    device.pwd
                            )
                    )
                    activity.showWifiDialog?.setConfirmingClickListener(
                            activity.getString(R.string.txt_go_connect),
                            View.OnClickListener { openWifiSettings(activity, device, it) }
                    )
                    activity.showWifiDialog?.setCancelClickListener(
                            activity.getString(R.string.txt_cancel),
                            View.OnClickListener { cancelWifiConnect(activity, it) }
                    )
                    activity.autoReport(device, type)

                }
                7 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_fail_pc_no_fount_device)
                }
                8 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_fail_no_fount_device_wifi)
                }
                15 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_pc_cancel_connect)
                }
                16 -> {
                    // A null tcpCancelDialog counts as showing, so nothing happens; a dialog that
                    // is already visible is not shown again.
                    val isShow = activity.tcpCancelDialog?.isShowing ?: true
                    if (!isShow) {
                        activity.tcpCancelDialog?.show()
                        activity.tcpCancelDialog?.setTitle(activity.getString(R.string.txt_pc_version_low), activity.getString(R.string.txt_see),true)

                        activity.tcpCancelDialog?.setConfirmingClickListener(View.OnClickListener { disconnectTcpCancel(activity, it) })
                    }
                }
                18 -> {
                    CustomToast.getInstance().showToastShort(R.string.txt_p2p_name_empty, R.drawable.svg_hover)

                }
            }
            // Type 11 stops here, after the row reset and message 3, so like 28 it skips the
            // record clear and the L1011 track.
            if (type == 11) {
                return
            }
            PreferenceUtils.applyString("kill_app_unl1013", "")
            // The L1011 label joins type and errorCode with an underscore: type 21 with errorCode
            // 5 is sent as "21_5".
            CollectUtil.getInstance().connectedTrackType("show",
                    "L1011",
                    device.connectType.toString(),
                    "${type}_${device.errorCode}",
                    device.devType.toString()
            )
        } else {
            // Type 10 hides the control opener and resets its label only when hidStatus is 1.
            activity.openControl.visibility = View.GONE
            if (device.hidStatus == 1) activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                activity.getString(R.string.txt_to_open)

            //判断2.4g连接状态
            val frequency = Common.getConnectedWifiFrequency(activity)
            // Compares against the exact string returned by Common.getConnectedWifiFrequency; any
            // other value shows nothing.
            if (frequency == "2.4GHz") {
                CustomToast.getInstance().showToastShort(activity.getString(R.string.txt_network_frequency))
            }
        }
    }

    /**
     * Error-code variant, run on the UI thread, where only types 25 and 24 do anything. Type 25
     * tracks L1011 with the bare errorCode, unlike the type_errorCode label of the other overload.
     * It then maps 100, 101 and 102 to toasts. Code 102 also disconnects and posts message 3, and
     * any other code shows receive_fail.
     */
    override fun onFalse(type: Int, device: Device, errorCode: Int) {
        activity.runOnUiThread {
            when (type) {
                25 -> {
                    CollectUtil.getInstance().connectedTrackType("show",
                            "L1011",
                            device.connectType.toString(),
                            errorCode.toString(),
                            device.devType.toString()
                    )
                    if (errorCode == 100) {
                        CustomToast.getInstance().showToastShort(R.string.txt_parameter_check_failure)
                    } else if (errorCode == 101) {
                        CustomToast.getInstance().showToastShort(R.string.txt_remote_control_fail)
                    } else if (errorCode == 102) {
                        CustomToast.getInstance().showToastShort(R.string.txt_fail_device_busy)
                        SDKEngine.INSTANCE.disconnect()
                        activity.handlerView.sendEmptyMessage(3)
                    } else {
                        CustomToast.getInstance().showToastShort(R.string.receive_fail)
                    }
                }
                24 -> {
                    CustomToast.getInstance().showToastShort(R.string.send_fail)
                }
            }
        }
    }

    /**
     * Starts a connection attempt. It records startConnectTime, disables disconnect and refresh,
     * sets isConnecting, marks the row and posts message 1. It also writes a kill_app_unl1013 JSON
     * record holding devType, startTime and devId.
     */
    override fun onLoading(device: Device, isLocal: Boolean) {
        activity.startConnectTime = System.currentTimeMillis()
        activity.tvDisconnect.isEnabled = false
        activity.isConnecting = true
        mLocal = isLocal
        Logger.d(activity.TAG, "加载中... device=$device")
        for (i in 0 until (activity.devicesAdapter?.data?.size ?: 0)) {
            // Empty btMac or devId values never match, so a device with only one id still finds
            // its row. Because of the break, only the first matching row gets state 3.
            if ((device.btMac != "" && device.btMac == activity.devicesAdapter?.data?.get(i)?.btMac) ||
                (device.devId != "" && device.devId == activity.devicesAdapter?.data?.get(i)?.devId)
            ) {
                Logger.d(activity.TAG, "加载中... devicesAdapter=${activity.devicesAdapter?.data?.get(i)}")
                activity.devicesAdapter?.data?.get(i)?.state = 3
                break
            }
        }
        activity.ivRefresh.isEnabled = false
        activity.handlerView.sendEmptyMessage(1)
        val killEntity = KillAppNotReportEntity()
        killEntity.devType = device.devType.toString()
        killEntity.startTime = System.currentTimeMillis()
        killEntity.devId = device.devId
        PreferenceUtils.applyString("kill_app_unl1013", Gson().toJson(killEntity))
        CollectUtil.getInstance().connectedTrack("show",
                "L1001",
                device.connectType.toString(),
                device.devType.toString()
        )

        // The waiting dialog appears only for TV devices or devices with isScan set; other devices
        // return without it.
        if (device.devType != DeviceType.DEV_TV.type && !device.isScan) return
        activity.showDialog()
        activity.setDialogMsg(activity.getString(R.string.txt_connecting_waiting))
    }

    /**
     * Opens SmartRemoteControlActivity with the screen size only when isOpen is exactly 1; any
     * other value is ignored.
     */
    override fun onOpenSmartRemoteControl(device: Device, width: Int, height: Int, isOpen: Int) {
        Logger.i(activity.TAG, "onOpenSmartRemoteControl")
        if (isOpen == 1) {
            activity.runOnUiThread { openSmartRemoteControl(activity, width, height) }
        }
    }

    /**
     * Unlike onFalse, rows are matched by btMac alone whatever devType is, so a TV row with a
     * different btMac ends at state 1. Each call builds a new CommonDialog.
     */
    override fun onP2pEmpty(device: Device) {
        activity.clearCode()
        activity.isConnecting = false
        for (i in 0 until (activity.devicesAdapter?.data?.size ?: 0)) {
            if (device.btMac == activity.devicesAdapter?.data?.get(i)?.btMac) {
                activity.devicesAdapter?.data?.get(i)?.state = 4
            } else {
                activity.devicesAdapter?.data?.get(i)?.state = 1
            }
        }
        activity.handlerView.sendEmptyMessage(3)
        val commonDialog = CommonDialog(activity)
        commonDialog.show()
        commonDialog.setIvType(R.drawable.svg_hover)
        commonDialog.setTitle(activity.getString(R.string.txt_separate_network), activity.getString(R.string.txt_sure), true)
    }

    /**
     * Reads the bond state through the platform adapter. The matched row gets state 5 only while
     * it is BOND_NONE, an already bonded row keeps its state, and every other row gets 1. Message
     * 1 is posted afterwards.
     */
    @SuppressLint("MissingPermission")
    override fun onPairType(pairType: Int, device: Device) {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val mDevice = adapter.getRemoteDevice(device.btMac)
        for (i in 0 until (activity.devicesAdapter?.data?.size ?: 0)) {
            if (device.btMac == activity.devicesAdapter?.data?.get(i)?.btMac) {
                if (mDevice.bondState == BluetoothDevice.BOND_NONE) activity.devicesAdapter?.data?.get(
                        i
                )?.state = 5

            } else {
                activity.devicesAdapter?.data?.get(i)?.state = 1
            }
        }
        activity.handlerView.sendEmptyMessage(1)
    }

    /**
     * Only pairType 20 shows a toast; every other value and the device are ignored.
     */
    override fun onBTHidType(pairType: Int, device: Device) {
        if (pairType == 20) {
            CustomToast.getInstance().showToastShort(R.string.txt_bt_hid_connect_error)
        }
    }

    /**
     * Type 26 only posts a clipboard notification. Any other type stores the device and type on
     * the activity and asks for the overlay permission. A nonzero tempConnectedType then makes
     * onEncoderSuccess skip its keep-alive prompt.
     */
    override fun onOpenDrawOverlays(type: Int, device: Device) {
        if (type == 26) {
            activity.runOnUiThread { showClipboardNotification(activity, device) }
            return
        }
        activity.clickDevice = device
        activity.tempConnectedType = type
        val commonDialog = CommonDialog(activity)
        commonDialog.show()
        commonDialog.setTitle(activity.getString(R.string.txt_suspended_permission))
        commonDialog.setConfirmingClickListener(
                activity.getString(R.string.txt_to_set),
                View.OnClickListener { confirmOpenOverlaySettings(commonDialog, activity, it) }
        )
        commonDialog.setCancelClickListener(
                activity.getString(R.string.txt_cancel),
                View.OnClickListener { cancelOverlayDialog(commonDialog, type, activity, it) }
        )
    }

    override fun onShowSmartControlView(device: Device) {
        activity.runOnUiThread { showSmartControlView(device, activity) }
    }

    /**
     * downCount is passed on unchanged; showRetryCountdown turns it into remaining seconds.
     */
    override fun onConnectingRetry(downCount: Int) {
        activity.runOnUiThread { showRetryCountdown(downCount, activity) }
    }


    /**
     * Clears the flag that was set when the retry dialog opened, and stops the countdown.
     */
    override fun onConnectedRetry() {
        activity.isRetryStartScreen = false
        activity.cancelCountDown()
    }

    /**
     * Rows are cleared on the UI thread, while isConnecting and message 2 are set from the calling
     * thread; the adapter is not notified here.
     */
    override fun onDisconnect(device: Device) {
        activity.isConnecting = false
        activity.runOnUiThread { clearDevicesList(activity) }
        activity.handlerView.sendEmptyMessage(2)
    }

    override fun onEncoderSuccess(device: Device) {
        Logger.i(activity.TAG, "onEncoderSuccess")
        activity.isOpenControl = false
        // The saved value is a JSON list of HidControlMacEntity; the first entry whose devId
        // equals device.deviceId decides the control label.
        val mListString = PreferenceUtils.getString("save_screen_recode_mac_list", "")
        if (!TextUtils.isEmpty(mListString)) {
            Logger.i(activity.TAG, "controlStr=$mListString")
            val list = Gson().fromJson<ArrayList<HidControlMacEntity>>(mListString,
                    object : TypeToken<ArrayList<HidControlMacEntity>>() {

                    }.type
            )

            var entity: HidControlMacEntity? = null
            for (item in list) {
                if (device.deviceId == item!!.devId) {
                    entity = item
                    break
                }
            }
            // There are three outcomes. No entry gives label to_open and isOpenControl false. An
            // entry with isOpenControl and isPair 1 gives the opened label, checkBtPair and
            // isOpenControl true. Otherwise the result is to_open and false. The opener is visible
            // in all three.
            if (entity == null) {
                activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                    activity.getString(R.string.txt_to_open)
                activity.openControl.visibility = View.VISIBLE
                activity.isOpenControl = false
            } else {
                if (entity.isOpenControl && device.isPair == 1) {
                    activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                        activity.getString(R.string.txt_control_opened_cases)
                    activity.openControl.visibility = View.VISIBLE
                    SDKEngine.INSTANCE.checkBtPair()
                    activity.isOpenControl = true
                } else {
                    activity.isOpenControl = false
                    activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                        activity.getString(R.string.txt_to_open)
                    activity.openControl.visibility = View.VISIBLE
                }
            }

        } else {
            // Without a saved list the opener also shows to_open, and isOpenControl stays false
            // from the assignment above.
            activity.openControl.visibility = View.VISIBLE
            activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
                activity.getString(R.string.txt_to_open)
        }

        //分析数据
        CollectUtil.getInstance().shareScreenTrack("T1002", device.screenType.toString())
        // save_screen_alive becomes true once either prompt button is tapped, so the prompt keeps
        // returning until the user answers it once.
        val isAlive = PreferenceUtils.getBoolean("save_screen_alive", false)
        if (isAlive) return
        // The overlay prompt of this cast (onOpenDrawOverlays) is up: it asks for the same permission.
        if (activity.tempConnectedType != 0) return
        val pWriteUtilsService = activity.getSystemService(Context.POWER_SERVICE)
        val powerManager = pWriteUtilsService as PowerManager

        // Prompts when the overlay permission or the battery-optimization exemption is missing;
        // with both granted no dialog appears.
        if (!Settings.canDrawOverlays(activity) || !powerManager.isIgnoringBatteryOptimizations(activity.packageName)) {
            val commonDialog = CommonDialog(activity)
            commonDialog.show()
            commonDialog.setTitle(activity.getString(R.string.txt_tips))
            commonDialog.setMsg(activity.getString(R.string.txt_connective_stability_alive_hint))
            commonDialog.setConfirmingClickListener(
                    activity.getString(R.string.txt_to_set),
                    View.OnClickListener { openProjectionSettings(commonDialog, activity, it) }
            )
            commonDialog.setCancelClickListener(
                    activity.getString(R.string.txt_cancel),
                    View.OnClickListener { dismissSaveAliveDialog(commonDialog, it) }
            )
        }

    }


    /**
     * Applies the saved encoder settings before the cast view starts; tuning_state defaults to 2
     * and fps_rate_state to 1 when never saved.
     */
    @SuppressLint("CutPasteId")
    override fun onStartScreen(device: Device) {
        SDKEngine.INSTANCE.setEncodeQuality(
                PreferenceUtils.getInt("tuning_state", 2),
                PreferenceUtils.getInt("fps_rate_state", 1)
        )
        activity.onStartCastView()
        activity.findViewById<AppCompatTextView>(R.id.tvControlOpen).text =
            activity.getString(R.string.txt_to_open)
        activity.openControl.visibility = View.VISIBLE
        //活动上报
        CollectUtil.getInstance().shareScreenTrack("T1001", device.screenType.toString())
    }

    /**
     * errorCode 0 counts as a normal stop and only tracks T1004. Any other code shows cast_fail
     * and tracks T1003 with the code.
     */
    override fun onStopScreen(device: Device, errorCode: Int) {
        Logger.e(activity.TAG, "结束投屏 errorCode：$errorCode")
        activity.onStopCastView()

        if (errorCode != 0) {
            CustomToast.getInstance().showToastShort(R.string.txt_cast_fail)
            CollectUtil.getInstance().shareScreenTrack("T1003",
                    device.screenType.toString(),
                    errorCode.toString()
            )
        } else {
            CollectUtil.getInstance().shareScreenTrack("T1004", device.screenType.toString())
        }
    }

    private fun openSmartRemoteControl(activity: MainActivity, width: Int, height: Int) {
        val intent = Intent(activity, SmartRemoteControlActivity::class.java)
        intent.putExtra("screenWidth", width)
        intent.putExtra("screenHeight", height)
        activity.startActivity(intent)
    }

    /**
     * Only isSysPermission equal to 1 shows the view; 0 or any other value hides it.
     */
    private fun showSmartControlView(device: Device, activity: MainActivity) {
        if (device.isSysPermission == 1) {
            activity.smartControlView.visibility = View.VISIBLE
        } else {
            activity.smartControlView.visibility = View.GONE
        }
    }

    /**
     * Empties the backing list without notifying the adapter.
     */
    private fun clearDevicesList(activity: MainActivity) {
        activity.devicesAdapter?.data?.clear()
    }

    /**
     * Sets save_screen_alive before opening ProjectionSettingsActivity, so the prompt does not
     * return even if the user backs out of the settings.
     */
    private fun openProjectionSettings(commonDialog: CommonDialog, activity: MainActivity, view: View) {
        commonDialog.dismiss()
        PreferenceUtils.applyBoolean("save_screen_alive", true)
        val intent = Intent(activity, ProjectionSettingsActivity::class.java)
        activity.startActivity(intent)
    }

    private fun dismissSaveAliveDialog(commonDialog: CommonDialog, view: View) {
        commonDialog.dismiss()
        PreferenceUtils.applyBoolean("save_screen_alive", true)
    }

    /**
     * Converts the elapsed count into seconds left out of 30: downCount 12 shows 18. A count of 30
     * or more cancels the countdown, posts message 6 and returns. While the activity is paused
     * nothing is shown. The dialog is opened, and isRetryStartScreen set, only when it is not
     * already showing.
     */
    private fun showRetryCountdown(downCount: Int, activity: MainActivity) {
        var countDown = downCount
        countDown = 30 - countDown
        Logger.d(activity.TAG, "onConnectingRetry downCount:$countDown")
        if (countDown <= 0) {
            activity.cancelCountDown()
            activity.handlerView.sendEmptyMessage(6)
            return
        }
        if (activity.isPause) return

        if (!activity.isShowing()) {
            activity.showDialog()
            activity.isRetryStartScreen = true
        }
        var msg = activity.getString(R.string.txt_toast_hint)
        msg = String.format(msg, countDown)
        activity.setDialogMsg(msg)
    }

    /**
     * Type 101 disconnects the access point; any other type stops the cast view and the
     * screen-record window. Resetting tempConnectedType to 0 lets later onEncoderSuccess calls
     * show the keep-alive prompt.
     */
    private fun cancelOverlayDialog(commonDialog: CommonDialog, type: Int, activity: MainActivity, view: View) {
        commonDialog.dismiss()
        if (type == 101) SDKEngine.INSTANCE.disconnectAP()
        else {
            activity.onStopCastView()
            SDKEngine.INSTANCE.onStopScreenRecordWindow()
        }
        activity.tempConnectedType = 0
    }

    /**
     * Opens the overlay permission page for this package; the result comes back to the activity
     * under REQUEST_OVERLAY_PERMISSION.
     */
    private fun confirmOpenOverlaySettings(commonDialog: CommonDialog, activity: MainActivity, view: View) {
        commonDialog.dismiss()
        val intent =  Intent(
                Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.packageName)
        )
        activity.startActivityForResult(intent, Constants.REQUEST_OVERLAY_PERMISSION)
    }

    /**
     * Builds the notification text from the txt_notification_clipboard format and the device's
     * btName.
     */
    private fun showClipboardNotification(activity: MainActivity, device: Device) {
        NotificationUtil.onCreateNotification(
                activity,
                String.format(activity.getString(R.string.txt_notification_clipboard), device.btName)
        )
    }

    /**
     * Clears the file task id and the change view before disconnecting, then stores the disconnect
     * time in disconnectOlderTime.
     */
    private fun disconnectTcpCancel(activity: MainActivity, view: View) {
        activity.tcpCancelDialog?.dismiss()
        activity.fileTaskId = ""
        activity.disableChangeView()
        SDKEngine.INSTANCE.disconnect()
        activity.disconnectOlderTime = System.currentTimeMillis()
    }

    private fun cancelWifiConnect(activity: MainActivity, view: View) {
        activity.showWifiDialog?.dismiss()
        SDKEngine.INSTANCE.disconnect()
        Logger.d(activity.TAG, "取消连接wifi")
    }

    /**
     * Disconnects, then copies the hotspot pwd to the clipboard so it can be pasted into the
     * system Wi-Fi page. It opens Wi-Fi settings, or the general settings page when no activity
     * handles that action.
     */
    private fun openWifiSettings(activity: MainActivity, device: Device, view: View) {
        Logger.d(activity.TAG, "去wifi连接页面")
        activity.showWifiDialog?.dismiss()
        SDKEngine.INSTANCE.disconnect()
        //进入手机WiFi列表
        ClipboardManagerUtil.setClipboard(activity,
                device.pwd,
                activity.getString(R.string.txt_copied_hot_pwd)
        )
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        } else {
            activity.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /** Entry points for the Java helpers, reached through MainActivityMsgCallBackActions. */
    companion object {
        /**
         * Each forwarder calls the private helper on activity.msgCallBack, the instance the
         * activity holds, rather than on a fixed receiver.
         */
        fun clearDevicesList(activity: MainActivity) = activity.msgCallBack.clearDevicesList(activity)
        fun openSmartRemoteControl(activity: MainActivity, width: Int, height: Int) =
            activity.msgCallBack.openSmartRemoteControl(activity, width, height)
        fun showSmartControlView(device: Device, activity: MainActivity) = activity.msgCallBack.showSmartControlView(device, activity)
        fun showClipboardNotification(activity: MainActivity, device: Device) =
            activity.msgCallBack.showClipboardNotification(activity, device)
        fun openProjectionSettings(commonDialog: CommonDialog, activity: MainActivity, view: View) =
            activity.msgCallBack.openProjectionSettings(commonDialog, activity, view)
        /**
         * This forwarder gets no activity argument, so it reaches the callback through the
         * dialog's ownerActivity cast to MainActivity.
         */
        fun dismissSaveAliveDialog(commonDialog: CommonDialog, view: View) =
            (commonDialog.ownerActivity as MainActivity).msgCallBack.dismissSaveAliveDialog(commonDialog, view)
        fun cancelOverlayDialog(commonDialog: CommonDialog, type: Int, activity: MainActivity, view: View) =
            activity.msgCallBack.cancelOverlayDialog(commonDialog, type, activity, view)
        fun confirmOpenOverlaySettings(commonDialog: CommonDialog, activity: MainActivity, view: View) =
            activity.msgCallBack.confirmOpenOverlaySettings(commonDialog, activity, view)
        fun disconnectTcpCancel(activity: MainActivity, view: View) = activity.msgCallBack.disconnectTcpCancel(activity, view)
        fun cancelWifiConnect(activity: MainActivity, view: View) = activity.msgCallBack.cancelWifiConnect(activity, view)
        fun openWifiSettings(activity: MainActivity, device: Device, view: View) =
            activity.msgCallBack.openWifiSettings(activity, device, view)
        /** The onStopSmartRemoteControl lambda. */
        fun stopSmartRemoteControl() = AppManager.get().finishActivity(SmartRemoteControlActivity::class.java)
    }
}
