/*
 * Handles Wi-Fi Direct broadcasts for a WifiP2pClientHelper. A peers change requests the peer list
 * into a PeerListCallback built with the helper and 1, but only while discovery is enabled. A
 * connection change requests connection info when connected, with the helper as the listener, and
 * logs a disconnect. Discovery and state changes are only logged. Each branch returns, so at most
 * one action is handled per broadcast.
 */
package com.beltenor.manager;

import app.p2p.PeerListCallback;
import app.p2p.WifiP2pClientHelper;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

public final class WifiP2pClientReceiver
   extends BroadcastReceiver {
   public static final int initialState;

   static {
      initialState = 0;
   }

   public final WifiP2pClientHelper helper;

   public WifiP2pClientReceiver(WifiP2pClientHelper helper) {
      this.helper = helper;
   }

   @Override
   public final void onReceive(Context context, final Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      String action = intent.getAction();
      Logger.i(helper.tag, "->Wifi Direct action:" + action);

      if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
         //请求当前连接结果
         if (helper.manager != null && helper.discoveryEnabled) {
            // Peer changes that arrive while discoveryEnabled is false, or before a manager
            // exists, are dropped.
            helper.manager.requestPeers(helper.channel, new PeerListCallback(helper, 1));
         }
         return;
      } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
         int discoverState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, 1);
         boolean stoped = discoverState == 1;
         Logger.i(helper.tag, "->WIFI_P2P_DISCOVERY_CHANGED_ACTION->state:" + (stoped ? "停止扫描" : "开始扫描"));
         return;
      } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
         if (helper.manager != null) {
            NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
            // Throws if the network-info extra is missing, so onReceive ends before anything is
            // logged.
            Intrinsics.checkNotNull(networkInfo);

            Logger.e(helper.tag, "->WIFI_P2P_CONNECTION_CHANGED_ACTION->isConnected:" + networkInfo.isConnected() + " " + networkInfo);
            if (networkInfo.isConnected()) {
               if (helper.manager != null) {
                  // The helper is passed as the listener, so it must implement
                  // WifiP2pManager.ConnectionInfoListener.
                  helper.manager.requestConnectionInfo(helper.channel, helper);
               }
            } else {
               // Among the not-connected states, only DISCONNECTED is logged, and the others pass
               // silently.
               if (Intrinsics.areEqual(networkInfo.getState().name(), "DISCONNECTED")) {
                  Logger.e(helper.tag, "->WIFI_P2P_CONNECTION_CHANGED_ACTION->isConnected:" + networkInfo.getState().name() + " " + networkInfo);
               }
               return;
            }
         }
         return;
      }

      if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
         //此字段指示Wi-Fi直连是否已开启，值WIFI_P2P_STATE_ENABLED或WIFI_P2P_STATE_DISABLED，
         // getIntExtra()不指定值或者默认值为WIFI_P2P_STATE_DISABLED
         int state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 1);
         // discoverEnable is true when the state is 1 (disabled, also the default), and in that
         // case the log prints the "not available" label.
         boolean discoverEnable = state == 1;
         Logger.d(helper.tag, "->WIFI_P2P_STATE_CHANGED_ACTION " + "wifiIsEnable=" + (discoverEnable ? "wifiP2p不可用" : "wifiP2p可用"));
         return;
      }
   }
}
