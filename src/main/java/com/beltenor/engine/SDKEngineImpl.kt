package com.beltenor.engine

import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import app.p2p.P2pDiscoverer
import app.transport.TcpEventListener
import app.transport.TransportManager
import ble.beacon.MessageDispatcher
import bt.BtCommandSender
import com.beltenor.common.AndroidUtil
import com.beltenor.common.AppConfigure
import com.beltenor.common.Logger
import com.beltenor.common.PreferenceUtils
import com.beltenor.engine.entity.CMDBuilder
import com.beltenor.engine.entity.CustomBizManager
import com.beltenor.engine.entity.Device
import com.beltenor.engine.server.EngineServer
import com.beltenor.transport.TcpStateCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import pairing.BluetoothPair
import pairing.BtSocketCallBack
import java.nio.ByteBuffer
import app.screenrecord.ScreenRecordManager as Recorder

/**
 * The engine. A PC is found by the BLE beacon scan (EngineServer) or by a connect code / QR code
 * (the web API gives its address). A PC whose IPv4 address is known is reached over TCP straight
 * away; otherwise runConnect asks it over Bluetooth to invite this phone into its Wi-Fi Direct
 * group, and the group owner's address (onPcIP, handler code 13) is used.
 *
 * TCP frames are [type][int32 BE length][payload] (see ClientFrameHandler): 0 heartbeat (the PC echoes
 * it), 16 sys hello (NettyClient.sendSys), 18 JSON command both ways (CMDBuilder), 50 flow probe
 * (8-byte time, echoed), 51 H.264 (phone to PC while projecting, PC to phone during smart remote
 * control), 52 PCM audio, 53 touch packet. Commands the PC sends: 1 connect answer {state 1 accepted,
 * 0 busy; dev_id, ispair, isSysPermission, fileControlPort, fileDataPort}, 5 the PC ends the connection, 25 the PC stops the
 * projection, 201 {list:[{deviceName, deviceMac}]} phones paired with the PC, 206 {state} HID
 * result, 220 network check answer, 300 {state, width, height} PC screen shared / stopped,
 * 31 {content} clipboard. The phone adds 31 (clipboard), 207 {type, value} (smart control) and
 * 26 {port2, port3} (the ports it receives files on).
 */
class SDKEngineImpl : SDKEngine(), TcpEventListener {
    val TAG = "SDKEngineImpl"

    /** This phone's own Wi-Fi Direct name and address (onP2PName). */
    var deviceName = ""
    var deviceAddress = ""

    /** TCP to the PC has been started for this connect. */
    var isGoTcConnect = false
    var isP2PConnect = false
    var isConnected = false
    var device: Device? = null
    @JvmField
    var msgCallBack: MsgCallBack? = null
    private var btPairMsgCallBack: BtPairMsgCallBack? = null
    private var smartControlCallBack: ISmartControlCallBack? = null
    var exitHandler: Handler? = Handler(Looper.getMainLooper(), MessageDispatcher(2, this))

    /** Seconds left before a connect in progress is given up. */
    var timeOut = 0
    private var engineServer: EngineServer? = null
    private var allowControl = false

    /** HID was last asked on (206 state 1): the PC's 206 state 0 is then a failure, not the answer to "HID off". */
    @Volatile
    private var hidWanted = false

    /** Seconds since the TCP link dropped while connected; -1 when it is up. */
    private var retrySeconds = -1
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val context: Context get() = AppConfigure.getApplicationContext()

    val btSocketCallBack = object : BtSocketCallBack {
        override fun onPairSuccess(pcMac: String) {
            sendCmd(CMDBuilder.INSTANCE.getBtPairResult(1))
            hidWanted = true
            sendCmd(CMDBuilder.INSTANCE.getBtHIDConnect(1))
        }

        override fun onFail(socket: Boolean, pcMac: String) {
            exitHandler?.post {
                val dev = device ?: return@post
                if (socket) {
                    // The Bluetooth command socket could not reach the PC: this P2P connect fails.
                    if (!isGoTcConnect) connectFailed(21)
                } else {
                    sendCmd(CMDBuilder.INSTANCE.getBtPairResult(0))
                    btPairMsgCallBack?.onFalse(5, dev)
                }
            }
        }
    }

    private val countDown = object : Runnable {
        override fun run() {
            if (--timeOut <= 0) connectFailed(1010) else exitHandler?.postDelayed(this, 1000)
        }
    }

    private val retryTick = object : Runnable {
        override fun run() {
            val dev = device ?: return
            retrySeconds++
            msgCallBack?.onConnectingRetry(retrySeconds)
            if (retrySeconds >= 30) {
                Logger.e(TAG, "link to ${dev.devIp} not back in 30 s")
                disconnect()
            } else exitHandler?.postDelayed(this, 1000)
        }
    }

    fun connectCountDown() {
        exitHandler?.removeCallbacks(countDown)
        exitHandler?.postDelayed(countDown, 1000)
    }

    fun closeConnectTime() {
        exitHandler?.removeCallbacks(countDown)
    }

    override fun init(context: Context, mode: Int) {
        Logger.i(TAG, "init mode=$mode")
        // Each start of the main screen scans afresh, with the Bluetooth adapter the system has now.
        engineServer?.stop()
        engineServer = EngineServer()
    }

    override fun setMsgCallBack(callBack: MsgCallBack) {
        msgCallBack = callBack
    }

    override fun setBtPairMsgCallBack(callBack: BtPairMsgCallBack) {
        btPairMsgCallBack = callBack
    }

    override fun setOnSmartControlCallBack(callBack: ISmartControlCallBack) {
        smartControlCallBack = callBack
    }

    override fun startSearch() {
        if (engineServer?.start() != true) Logger.e(TAG, "startSearch: no scan (Bluetooth off or init not called)")
    }

    override fun stopSearch() {
        engineServer?.stop()
    }

    override fun scanRefresh() {
        engineServer?.refresh()
    }

    override fun isBleEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled == true

    override fun btSwitch() {
        sendCmd(CMDBuilder.INSTANCE.getBtSwitch(if (isBleEnabled()) 1 else 0))
    }

    private fun hasAddress(dev: Device) = dev.devIp.isNotEmpty() && dev.devIp != "0.0.0.0" && dev.devPort in 1..65535

    override fun connect(device: Device) {
        // One PC at a time: a previous link is closed first.
        if (isConnected) sendCmd(CMDBuilder.INSTANCE.getExit(0))
        if (this.device != null) closeLink()
        this.device = device
        isGoTcConnect = false
        isP2PConnect = false
        isConnected = false
        msgCallBack?.onLoading(device, device.isLocal)
        if (hasAddress(device)) {
            timeOut = 60
            connectCountDown()
            exitHandler?.sendEmptyMessage(handlerType13)
        } else if (P2pDiscoverer.shared.channel == null) {
            this.device = null
            msgCallBack?.onP2pEmpty(device)
        } else {
            isP2PConnect = true
            runConnect(device)
        }
    }

    /** Opens TCP to the PC's address (MessageDispatcher kind 2, code 13), off the main thread. */
    private fun startTcp(dev: Device) {
        if (isGoTcConnect) return
        isGoTcConnect = true
        if (isP2PConnect) P2pDiscoverer.shared.stopDiscover()
        remoteIp = dev.devIp
        val transport = TransportManager.getInstance()
        transport.listener = this
        transport.devId = AppConfigure.getDeviceId()
        transport.setOperateDevId(pcId(dev))
        Thread({
            val port = transport.initConnection(dev.devPort, dev.devIp)
            exitHandler?.post {
                if (device !== dev) return@post
                if (port > 0) sendCmd(CMDBuilder.INSTANCE.getDeviceInfo(dev.connectType)) else connectFailed(0)
            }
        }, "tcp-connect").start()
    }

    private fun pcId(dev: Device) = dev.devId.ifEmpty { dev.btMac }.ifEmpty { dev.devIp }

    fun sendCmd(bytes: ByteArray) {
        device?.let { TransportManager.getInstance().sendXpCommand(pcId(it), bytes) }
    }

    fun sendFrame(type: Byte, data: ByteArray) {
        TransportManager.getInstance().send(type, data)
    }

    private fun onConnected(dev: Device, answer: JSONObject) {
        closeConnectTime()
        isConnected = true
        dev.isConnected = true
        dev.state = Device.STATE_CODE2
        if (dev.devId.isEmpty()) dev.devId = answer.optString("dev_id")
        if (dev.deviceId.isEmpty()) dev.deviceId = pcId(dev)
        dev.pcIsPair = answer.optInt("ispair", dev.pcIsPair)
        dev.isSysPermission = answer.optInt("isSysPermission", dev.isSysPermission)
        dev.fileControlPort = answer.optInt("fileControlPort", dev.fileControlPort)
        dev.fileDataPort = answer.optInt("fileDataPort", dev.fileDataPort)
        TransportManager.getInstance().setOperateDevId(pcId(dev))
        msgCallBack?.onSuccess(dev.connectType, dev)
        msgCallBack?.onShowSmartControlView(dev)
        if (dev.pcIsPair == 0 && BluetoothAdapter.checkBluetoothAddress(dev.btMac)) msgCallBack?.onPairType(0, dev)
        sendCmd(CMDBuilder.INSTANCE.IsNetworkAble(dev.connectType, dev.isPair, 1))
        // The ports this phone receives files on (TransferUtil picks them), for the PC's sends.
        sendCmd(CMDBuilder.INSTANCE.getConnect(0, fileControlPort, fileDataPort, 1))
    }

    /** Ends the link without telling the PC, and reports the failure type. */
    private fun connectFailed(type: Int) {
        val dev = device ?: return
        Logger.e(TAG, "connect failed type=$type device=${dev.btName}")
        closeLink()
        dev.state = Device.STATE_CODE3
        msgCallBack?.onFalse(type, dev)
    }

    private fun closeLink() {
        closeConnectTime()
        exitHandler?.removeCallbacks(retryTick)
        retrySeconds = -1
        if (Recorder.getInstance().isScreenRecording.get()) Recorder.getInstance().stop()
        TransportManager.getInstance().disconnectTcp()
        if (isP2PConnect) P2pDiscoverer.shared.cancelConnection()
        BtCommandSender.getInstance().close()
        VideoManage.getInstance().h264Queue.clear()
        isConnected = false
        isGoTcConnect = false
        isP2PConnect = false
        allowControl = false
        isCheckNetWork = false
        device?.isConnected = false
        device = null
    }

    override fun disconnect() {
        val dev = device ?: return
        if (isConnected) sendCmd(CMDBuilder.INSTANCE.getExit(0))
        closeLink()
        dev.state = Device.STATE_CODE1
        msgCallBack?.onDisconnect(dev)
    }

    override fun disconnectAP() {
        if (isP2PConnect) {
            val p2p = P2pDiscoverer.shared
            p2p.manager?.removeGroup(p2p.channel, null)
        }
        disconnect()
    }

    override fun destroy() {
        disconnect()
        stopSearch()
    }

    override val currentDevice: Device? get() = if (isConnected) device else null

    override fun updateDeviceName() {
        device?.takeIf { isConnected }?.let { sendCmd(CMDBuilder.INSTANCE.IsNetworkAble(it.connectType, it.isPair, 1)) }
    }

    override fun onStartScreenRecord(resultCode: Boolean) {
        val dev = device ?: return
        if (!resultCode || !isConnected) {
            msgCallBack?.onStopScreen(dev, 1)
            return
        }
        scope.launch { runOnStartScreen() }
        // The projection's marker window needs the overlay permission.
        if (!Settings.canDrawOverlays(context)) msgCallBack?.onOpenDrawOverlays(1, dev)
    }

    /** A state of the screen recorder (from its listener, on any thread). */
    fun onProjectionState(state: String) {
        exitHandler?.post {
            val dev = device ?: return@post
            when (state) {
                "STATE_SUCCESS" -> sendCmd(CMDBuilder.INSTANCE.getInitiatingScreenProjection(dev.devPort))
                "STATE_ENCODE_SUCCESS" -> msgCallBack?.onEncoderSuccess(dev)
                "STATE_REFUSE", "STATE_MP4_REFUSE" -> {
                    stopProjection() // the user said no to capture: the PC stops waiting for the phone's screen
                    msgCallBack?.onStopScreen(dev, 1)
                }
                "STATE_ERROR", "STATE_ENCODE_ERROR" -> {
                    stopProjection()
                    msgCallBack?.onStopScreen(dev, 2)
                }
            }
        }
    }

    private fun stopProjection() {
        Recorder.getInstance().stop()
        sendCmd(CMDBuilder.INSTANCE.getStopScreenProjection(0))
    }

    override fun onStopScreenRecord() {
        stopProjection()
        device?.let { msgCallBack?.onStopScreen(it, 0) }
    }

    override fun onStopScreenRecordWindow() {
        stopProjection()
    }

    override fun isScreenRecording(): Boolean = Recorder.getInstance().isScreenRecording.get()

    /** quality (1 HD, 2 medium, 3 low) is the encoder's bitrate level; mode is the frame-rate setting. */
    override fun setEncodeQuality(quality: Int, mode: Int) {
        SCREEN_RECORD_BIT_TYPE = quality.coerceIn(1, 3)
        SCREEN_RECORD_MAX_FPS = when (mode) {
            -1 -> 20
            2 -> 60
            3 -> 120
            else -> 30
        }
        if (isScreenRecording()) Recorder.getInstance().requestBitrate(SCREEN_RECORD_BIT_TYPE)
    }

    override fun checkBtPair() {
        val dev = device ?: return
        if (!isBleEnabled()) {
            btPairMsgCallBack?.onFalse(4, dev)
            return
        }
        BluetoothPair(dev.btMac, btSocketCallBack).start()
    }

    override fun disconnectHid() {
        hidWanted = false
        sendCmd(CMDBuilder.INSTANCE.getBtHIDConnect(0))
    }

    override fun pairedDevices() {
        sendCmd(CMDBuilder.INSTANCE.getBtPair())
    }

    override fun sendFlowDetection() {
        sendFrame(FRAME_FLOW, ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array())
    }

    override fun onSendTouchMessage(message: ByteArray) {
        if (allowControl) sendFrame(FRAME_TOUCH, message)
    }

    override fun onSendSmartRemoteControl(keyEvent: Int) {
        if (keyEvent == 0) {
            allowControl = false
            VideoManage.getInstance().h264Queue.clear()
        }
        sendCmd(CMDBuilder.INSTANCE.getSmartRemote(keyEvent, SCREEN_RECORD_MAX_SIZE, SCREEN_RECORD_MAX_FPS))
    }

    override fun setAllowControl(isAllowControl: Boolean) {
        allowControl = isAllowControl
    }

    override fun onSendClipboardContent(content: String) {
        sendCmd(json(CMD_CLIPBOARD).put("content", content).toString().toByteArray())
    }

    override fun onSmartControl(command: String, value: String?) {
        sendCmd(json(CMD_SMART_CONTROL).put("type", command).put("value", value ?: "").toString().toByteArray())
    }

    private fun json(cmd: Int) = JSONObject().put("cmd", cmd).put("dev_id", AppConfigure.getDeviceId())

    private fun onExitMessage(msg: Message) {
        val dev = device ?: return
        when (msg.what) {
            handlerType13 -> startTcp(dev)
            handlerType28 -> connectFailed(28)
            handlerType29 -> Logger.i(TAG, "PC authorised the P2P connect, waiting for its group")
        }
    }

    /** A command from the PC, on the main thread. */
    private fun onCommand(cmd: JSONObject) {
        val dev = device ?: return
        when (cmd.optInt("cmd", -1)) {
            1 -> if (!isConnected) {
                if (cmd.optInt("state", 1) == 1) onConnected(dev, cmd) else connectFailed(2)
            }
            5 -> {
                closeLink()
                msgCallBack?.onFalse(15, dev)
                msgCallBack?.onDisconnect(dev)
            }
            25 -> {
                Recorder.getInstance().stop()
                msgCallBack?.onStopScreen(dev, 0)
            }
            201 -> btPairMsgCallBack?.onBtPairList(cmd.optJSONArray("list")?.toString() ?: "[]", dev)
            206 -> {
                val state = cmd.optInt("state")
                btPairMsgCallBack?.onPairSuccess(if (state == 1) 1 else 2, dev)
                if (state != 1 && hidWanted) msgCallBack?.onBTHidType(20, dev)
            }
            220 -> isCheckNetWork = true
            300 -> if (cmd.optInt("state") == 1) {
                msgCallBack?.onOpenSmartRemoteControl(dev, cmd.optInt("width", 1920), cmd.optInt("height", 1080), 1)
            } else {
                allowControl = false
                VideoManage.getInstance().h264Queue.clear()
                smartControlCallBack?.onStop()
                msgCallBack?.onStopSmartRemoteControl(dev)
            }
            CMD_CLIPBOARD -> onPcClipboard(dev, cmd.optString("content"))
        }
    }

    private fun onPcClipboard(dev: Device, content: String) {
        if (!PreferenceUtils.getBoolean("save_smart_clipboard", false) || content.isEmpty()) return
        pcClipboard = content
        if (PreferenceUtils.getBoolean("auto_open_clipboard", false)) {
            // Android lets only a foreground app write the clipboard: otherwise it is kept for later.
            if (AndroidUtil.isForeground) CustomBizManager.INSTANCE.setClipboardContent(context, content)
            else AndroidUtil.clipboardContent = content
        }
        msgCallBack?.onOpenDrawOverlays(26, dev)
    }

    override fun stateChange(host: String?, port: String?, index: Int, state: TcpStateCallback.StateEnum?, clientHashCode: Int, csIsNull: Boolean) {
        Logger.i(TAG, "tcp $host:$port $state client index=$clientHashCode")
        exitHandler?.post {
            if (!isConnected) return@post
            when (state) {
                TcpStateCallback.StateEnum.STATE_SUCCESS -> if (retrySeconds >= 0) {
                    exitHandler?.removeCallbacks(retryTick)
                    retrySeconds = -1
                    msgCallBack?.onConnectedRetry()
                }
                else -> if (retrySeconds < 0) {
                    retrySeconds = 0
                    exitHandler?.postDelayed(retryTick, 1000)
                }
            }
        }
    }

    override fun rev_msg(msg: String?, type: Byte, value: ByteArray?) {
        when (type) {
            FRAME_VIDEO -> value?.let { VideoManage.getInstance().h264Queue.offer(it) }
            FRAME_CMD -> {
                val cmd = try {
                    JSONObject(msg ?: "")
                } catch (e: Exception) {
                    Logger.e(TAG, "bad command from PC: $msg")
                    return
                }
                exitHandler?.post { onCommand(cmd) }
            }
            FRAME_FLOW -> if (value != null && value.size >= 8) {
                val seconds = (System.currentTimeMillis() - ByteBuffer.wrap(value).long) / 1000.0
                if (seconds > FLOW_SLOW_SECONDS) exitHandler?.post { msgCallBack?.onFlowDetection(seconds) }
            }
        }
    }

    override fun sendSuccess(type: Byte, value: ByteArray?) {
        Logger.d(TAG, "sent type=$type")
    }

    override fun rev_custom_msg(msg: String?, len: Byte, value: ByteArray?) {
        Logger.d(TAG, "unhandled frame type=$len size=${value?.size}")
    }

    companion object {
        const val FRAME_CMD: Byte = 18
        const val FRAME_FLOW: Byte = 50
        const val FRAME_VIDEO: Byte = 51
        const val FRAME_TOUCH: Byte = 53
        const val CMD_CLIPBOARD = 31
        const val CMD_SMART_CONTROL = 207

        /** The PC's last clipboard text: the phone does not offer it back to the PC. */
        @JvmField
        var pcClipboard = ""

        /** A flow probe slower than this (round trip) reports a poor network. */
        private const val FLOW_SLOW_SECONDS = 0.5

        @JvmStatic
        fun handleExitMessage(impl: SDKEngineImpl, message: Message): Boolean {
            impl.onExitMessage(message)
            return true
        }
    }
}
