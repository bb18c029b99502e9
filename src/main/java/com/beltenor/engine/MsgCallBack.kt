/*
 * SDKEngineImpl reports through these, passing the Device of the connect in progress. In onFalse,
 * the type tells which step failed: for example, 0 means TCP could not open, 2 means the PC was
 * busy, and 1010 means the 60-second connect timer ran out.
 */
package com.beltenor.engine

import com.beltenor.engine.entity.Device

/** Connection, projection and control events of the engine, for the main screen. */
interface MsgCallBack {
    fun onLoading(device: Device, isLocal: Boolean)
    fun onLoadingType(device: Device, isType: Int)
    fun onSuccess(type: Int, device: Device)
    fun onFalse(type: Int, device: Device)
    fun onFalse(type: Int, device: Device, errorCode: Int)
    fun onDisconnect(device: Device)
    fun onP2pEmpty(device: Device)
    fun onPairType(pairType: Int, device: Device)
    fun onBTHidType(pairType: Int, device: Device)
    fun onOpenDrawOverlays(type: Int, device: Device)
    fun onShowSmartControlView(device: Device)
    /**
     * Gets the seconds since the TCP link dropped, counting up from 1; at 30 the engine
     * disconnects.
     */
    fun onConnectingRetry(downCount: Int)
    fun onConnectedRetry()
    fun onFlowDetection(t: Double)
    fun onStartScreen(device: Device)
    fun onEncoderSuccess(device: Device)
    fun onStopScreen(device: Device, errorCode: Int)
    fun onOpenSmartRemoteControl(device: Device, width: Int, height: Int, isOpen: Int)
    fun onStopSmartRemoteControl(device: Device)
}
