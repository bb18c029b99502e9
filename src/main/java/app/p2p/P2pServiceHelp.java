/*
 * Builds a persistent Wi-Fi P2P group configuration from the app's hotspot name and password and
 * asks the platform to create it. Results flow through WifiP2pActionCallback kind 1 and then
 * CreateGroupDeviceInfoCallback to the listener in callback. The shared instance comes from
 * P2pServiceHolder, which fills manager and channel. createGroup does nothing when either is null,
 * and then no listener is told.
 */
package app.p2p;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pManager;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;

import java.util.Random;

import kotlin.text.Regex;

import listener.CreateGroupListener;

import kotlin.jvm.internal.Intrinsics;


public final class P2pServiceHelp {
    public static final P2pServiceHelp sharedInstance = P2pServiceHolder.instance;
    public CreateGroupListener callback;
    public WifiP2pManager.Channel channel;
    public WifiP2pManager manager;

    public final void createGroup() {
        String macSuffix = null;
        String rawMac = AppConfigure.getDeviceId();
        if (rawMac != null) {
            macSuffix = new Regex("\\:").replace(rawMac, "");
        }
        if (macSuffix != null) {
            String upper = macSuffix;
            java.util.Locale locale = java.util.Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
            String upper2 = upper.toUpperCase(locale);
            Intrinsics.checkNotNullExpressionValue(upper2, "toUpperCase(...)");
            macSuffix = upper2;
        }

        Random random = new Random();
        String randomSuffix = "";
        for (int i = 0; i < 4; i++) {
            randomSuffix = new StringBuilder(randomSuffix).append(String.format("%02x", Integer.valueOf(random.nextInt(255)))).toString();
        }
        // The group name is DIRECT- followed by the hotspot name, so a hotspot name Room1 gives
        // DIRECT-Room1.
        String groupName = "DIRECT-" + AppConfigure.getHotName();
        String hotPwd = String.valueOf(AppConfigure.getHotPwd());
        Logger.i("WifiP2PServiceHelp", "createGroup  " + groupName);

        WifiP2pConfig.Builder builder = new WifiP2pConfig.Builder();
        Intrinsics.checkNotNull(groupName);
        // Band 2 is the platform's 5 GHz group-owner band, and persistent mode asks the platform
        // to keep the group for later reuse; the builder throws IllegalArgumentException if the
        // name or passphrase does not meet its format rules.
        WifiP2pConfig.Builder builder2 = builder.setNetworkName(groupName).setPassphrase(hotPwd).enablePersistentMode(true).setGroupOperatingBand(2);

        Intrinsics.checkNotNullExpressionValue(builder2, "setGroupOperatingBand(...)");
        WifiP2pManager.Channel channel = this.channel;
        if (channel != null) {

            if (manager != null) {
                // The channel rides along as the callback argument so the success path can request
                // device info on the same channel.
                manager.createGroup(channel, builder2.build(), new WifiP2pActionCallback(1, this, channel));
            }
        }
    }
}
