package com.beltenor.engine

import com.beltenor.engine.entity.Device

/** Bluetooth pairing and HID events for the smart control screen. */
interface BtPairMsgCallBack {
    /** btDeviceStr: JSON list of {deviceName, deviceMac}, the phones the PC has paired. */
    fun onBtPairList(btDeviceStr: String, device: Device)
    fun onPairType(type: Int, device: Device)
    fun onPairSuccess(type: Int, device: Device)
    fun onFalse(type: Int, device: Device)
    fun onStopScreen()
}
