package com.beltenor.engine

/** Told when the PC ends smart remote control. */
interface ISmartControlCallBack {
    fun onStop()
}
