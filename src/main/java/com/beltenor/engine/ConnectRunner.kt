package com.beltenor.engine

import com.beltenor.engine.entity.Device
import app.p2p.DeviceInfoCallback
import app.p2p.P2pDiscoverer
import task.ReconnectTask

// ── 连接设备流程 ─────────────────────────────────────────────

internal fun SDKEngineImpl.runConnect(connectDevice: Device) {
    closeConnectTime()
    // The countdown starts from 60.
    timeOut = 60
    this.connectCountDown()
    msgCallBack?.onLoadingType(connectDevice, 1)
    val p2pConnectHelper = P2pDiscoverer.shared

    p2pConnectHelper.setDiscovering(true)
    val reconnectTask = ReconnectTask(
        2,
        p2pConnectHelper
    )
    // ReconnectTask runs on its own thread, in parallel with the device info request.
    Thread(reconnectTask).start()


    val connectListener = ConnectPcIpListener(this, connectDevice)

    // The listener is registered before device info is requested so that callbacks reach it.
    p2pConnectHelper.setConnectCallback(connectListener)

    val channel = p2pConnectHelper.getChannel()
    // Without a channel or manager, no device info is requested.
    if (channel != null) {
        val wifiP2pManager = p2pConnectHelper.getManager()
        if (wifiP2pManager != null) {
            wifiP2pManager.requestDeviceInfo(
                channel,
                DeviceInfoCallback(p2pConnectHelper, connectListener)
            )
            // Still in the PC's group from an earlier connect (disconnect keeps it, disconnectAP leaves it): no
            // connection broadcast will come, so the current group is asked for now.
            wifiP2pManager.requestConnectionInfo(channel, p2pConnectHelper)
        }
    }




}
