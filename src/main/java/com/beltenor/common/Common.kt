package com.beltenor.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager

object Common {
    /** "2.4GHz" or "5GHz" for the Wi-Fi the phone is connected to, "" otherwise. */
    @Suppress("DEPRECATION")
    fun getConnectedWifiFrequency(context: Context): String {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val frequency = wifi.connectionInfo?.frequency ?: 0
        return when {
            NetManager.is24GHz(frequency) -> "2.4GHz"
            NetManager.is5GHz(frequency) -> "5GHz"
            else -> ""
        }
    }

    @Suppress("DEPRECATION")
    fun px2sp(context: Context, px: Float): Float = px / context.resources.displayMetrics.scaledDensity

    @Suppress("DEPRECATION")
    fun isNetConnection(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    fun getNavigationBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
