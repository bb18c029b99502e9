/*
 * Handles Wi-Fi Direct broadcasts for a P2pDiscoverer and reads and updates that helper's manager,
 * channel, tag and flags. State, discovery and request-response changes are only logged, and
 * this-device changes are ignored. A peers change asks the manager for the peer list, which is
 * delivered to a PeerListCallback built with the helper and 0, but only while the helper is
 * active. A connection change either marks a connect as pending or, once connected, clears the
 * helper's target and retry state and asks for connection info with the helper as the listener.
 */
package com.beltenor.manager;

import app.p2p.P2pDiscoverer;
import app.p2p.PeerListCallback;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pGroup;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.Logger;

/**
 * 通道状态改变时候的广播
 */
public final class P2pDiscovererReceiver
extends BroadcastReceiver {
   public static final int initialState;

   static {
      initialState = 0;
   }

   /**
    * The receiver reads and writes this helper's fields but does not create it, so the helper must
    * exist before the receiver is registered.
    */
   public final P2pDiscoverer helper;

   public P2pDiscovererReceiver(P2pDiscoverer p2pDiscoverer) {
      this.helper = p2pDiscoverer;
   }

   @Override
   public final void onReceive(Context context, final Intent intent) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(intent, "intent");
      String action = intent.getAction();
      Logger.i(helper.tag, "->Wifi_Direct action:" + action);
      if ("android.net.wifi.p2p.action.WIFI_P2P_REQUEST_RESPONSE_CHANGED".equals(action)) {
         // The extra defaults to 0 when it is absent, and the value is only logged.
         int response = intent.getIntExtra("android.net.wifi.p2p.extra.REQUEST_RESPONSE", 0);
         Logger.d(helper.tag, "->ACTION_WIFI_P2P_REQUEST_RESPONSE_CHANGED response:" + response);
         return;
      }

      // Returns before the other branches, so this-device changes have no effect here.
      if (WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION.equals(action)) {
         return;
      }

      if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
         logWifiP2pChanged(intent, helper.tag);
      } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
         //请求当前连接结果
         if (helper.manager != null && helper.active) {
            // Peers are requested only while a manager exists and the helper is active, so changes
            // that arrive while it is inactive are dropped.
            helper.manager.requestPeers(helper.channel, new PeerListCallback(helper, 0));
         }
      } else if (WifiP2pManager.WIFI_P2P_DISCOVERY_CHANGED_ACTION.equals(action)) {
         logWifiP2pDiscoverChange(intent, helper.tag);
      } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
         // Without a manager none of the extras are read and no flags change.
         if (helper.manager == null) {
            return;
         }

         WifiP2pInfo p2pInfo = (WifiP2pInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
         NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO);
         WifiP2pGroup p2pGroupInfo = (WifiP2pGroup) intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_GROUP);

         // Throws if the broadcast lacks the network-info extra, which ends onReceive before
         // anything is logged or changed.
         Intrinsics.checkNotNull(networkInfo);

         Logger.e(helper.tag, "WIFI_P2P_CONNECTION_CHANGED_ACTION->isConnected:" + networkInfo.isConnected() + " " + networkInfo);
         Logger.e(helper.tag, "WIFI_P2P_CONNECTION_CHANGED_ACTION->p2pInfo:" + p2pInfo);
         Logger.e(helper.tag, "WIFI_P2P_CONNECTION_CHANGED_ACTION->p2pGroupInfo:" + p2pGroupInfo);

         // Both not-connected paths return. Only CONNECTING sets connectPending, and any other
         // state, or a null state, leaves every flag unchanged.
         if (!networkInfo.isConnected()) {

            NetworkInfo.State state = networkInfo.getState();
            // getState can return null, so the name is compared with areEqual, which accepts null.
            String stateName = state == null ? null : state.name();
            if (Intrinsics.areEqual(stateName, "CONNECTING")) {
               helper.connectPending = true;
               return;
            }

            return;
         }

         // A completed connection clears the target MAC and both pending flags before connection
         // info is requested, so the next connect starts from a clean state.
         helper.targetMac = "";
         helper.retryPending = false;
         helper.connectPending = false;
         if (helper.manager != null) {
            // The helper is passed as the listener, so it must implement
            // WifiP2pManager.ConnectionInfoListener and receives the group-owner result.
            helper.manager.requestConnectionInfo(helper.channel, helper);
         }
      }
   }

   private void logWifiP2pChanged(Intent intent, String tag) {
      Logger.i(tag, "->WIFI_P2P_STATE_CHANGED_ACTION:" + intent.getAction());
      // Defaults to 0 when the extra is missing, and the value is only logged.
      int wifiState = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, 0);
      Logger.i(tag, "->wifiState:" + wifiState);
   }

   private void logWifiP2pDiscoverChange(Intent intent, String tag) {
      // A missing extra defaults to 1, which is WIFI_P2P_DISCOVERY_STOPPED, so it is logged as
      // stopped.
      int discoverState = intent.getIntExtra(WifiP2pManager.EXTRA_DISCOVERY_STATE, 1);
      boolean stoped = discoverState == 1;
      Logger.i(tag, "->WIFI_P2P_DISCOVERY_CHANGED_ACTION->state:" + (stoped ? "停止扫描" : "开始扫描"));
   }
}
