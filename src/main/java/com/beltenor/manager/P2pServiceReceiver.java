/*
 * Logs this device's Wi-Fi Direct name when a this-device-changed broadcast arrives. Every other
 * action, and a null intent, is ignored.
 */
package com.beltenor.manager;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

public final class P2pServiceReceiver
   extends BroadcastReceiver {

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent != null ? intent.getAction() : null;
      if (Intrinsics.areEqual(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION, action)) {
         if (null != intent) {
            WifiP2pDevice device = (WifiP2pDevice) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
            // Throws if the broadcast carries no device extra, so the name is logged only when the
            // device is present.
            Intrinsics.checkNotNull(device);
            String deviceName = device.deviceName;
            Intrinsics.checkNotNullExpressionValue(deviceName, "deviceName");
            Logger.e("WifiP2PServiceHelp->->->->3->->->my name:" + deviceName);
         }
      }
   }
}
