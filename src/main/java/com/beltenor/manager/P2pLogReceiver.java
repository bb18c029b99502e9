package com.beltenor.manager;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltenor.common.Logger;

public final class P2pLogReceiver
   extends BroadcastReceiver {


   @Override
   public final void onReceive(Context context, Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      String action = intent.getAction();
      Logger.i("WifiP2PHelper->Wifi Direct action:" + action);

      // A null action returns before hashCode would throw.
      if (action == null) {
         return;
      }
      // Each case constant is the hash of the action string. The equals check that follows guards
      // against hash collisions.
      switch (action.hashCode()) {
         case -1772632330:
            if (action.equals("android.net.wifi.p2p.CONNECTION_STATE_CHANGE")) {
               // this receiver holds no helper to handle the change, so it is only logged
               break;
            }
            break;
         case -1394739139:
            // As in the connection branch, a peers change is only logged.
            if (action.equals("android.net.wifi.p2p.PEERS_CHANGED")) {
               break;
            }
            break;
         case -1331207498:
            if (!action.equals("android.net.wifi.p2p.DISCOVERY_STATE_CHANGE")) {
               break;
            }

            intent.getIntExtra("discoveryState", 1);
            break;

      }

   }

}
