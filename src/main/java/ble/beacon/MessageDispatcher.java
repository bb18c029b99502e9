/*
 * Routes Handler messages for several owners through one Handler.Callback, with kind choosing how
 * target is cast and what is done. Kind 0 restarts the BeaconManager's current advertising set.
 * Kind 1 turns a BluetoothPair socket result into a success or failure callback, followed by
 * release. Kinds 2 to 5 pass the message to static handlers of their target's classes, and any
 * other kind goes to TransferUtil. Kinds 0 and 1 always return false, which lets the Handler also
 * run its own handleMessage.
 */
package ble.beacon;

import android.bluetooth.le.AdvertisingSet;
import android.os.Handler;
import android.os.Message;

import com.beltenor.common.Logger;
import com.beltenor.engine.SDKEngineImpl;
import com.beltenor.engine.server.EngineServer;
import com.beltenor.huafang.android.UiApplication;
import com.beltenor.huafang.android.ActivityLifecycleTracker;
import com.beltenor.huafang.android.adapter.DevicesAdapter;
import com.beltenor.huafang.android.utils.TransferUtil;

import pairing.BluetoothPair;
import pairing.BtSocketCallBack;

import java.util.Objects;

public final class MessageDispatcher implements Handler.Callback {

    /**
     * Selects the branch in handleMessage; target must have the type that branch casts to, or a
     * ClassCastException follows.
     */
    public final int kind;
    public final Object target;

    public MessageDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean handleMessage(Message message) {
        AdvertisingSet advertisingSet;
        switch (this.kind) {
            case 0:
                BeaconManager manager = (BeaconManager) this.target;
                // Acts only while Bluetooth is on, and does nothing until AdvertisingCallback has
                // stored a started set in the static field.
                if (manager.getAdapter().isEnabled()) {
                    advertisingSet = BeaconManager.advertisingSet;
                    if (advertisingSet != null) {
                        try {
                            // restart advertising with cleared data
                            advertisingSet.enableAdvertising(false, 0, 0);
                            advertisingSet.setAdvertisingData(null);
                            advertisingSet.enableAdvertising(true, 0, 0);
                        } catch (Exception anyE) {
                            anyE.printStackTrace();
                        }
                    }
                }
                return false;
            case 1:
                BluetoothPair pair = (BluetoothPair) this.target;
                StringBuilder append = new StringBuilder("btHandler ").append(message.what).append("  ，pcMac=");
                Logger.i("BluetoothPair", append.append(pair.pcMac).toString());
                int i = message.what;
                // what 1 means paired and what 0 means failed; any other value is only logged and
                // does not release the pair.
                if (i != 0) {
                    if (i == 1) {
                        BtSocketCallBack btSocketCallBack = pair.callback;
                        if (btSocketCallBack != null) {
                            String pcMac = pair.pcMac;
                            // Throws NullPointerException if pcMac is unset, before the callback
                            // or release runs.
                            Objects.requireNonNull(pcMac);
                            btSocketCallBack.onPairSuccess(pcMac);
                        }
                        pair.release();
                    }
                } else {
                    BtSocketCallBack btSocketCallBack2 = pair.callback;
                    if (btSocketCallBack2 != null) {
                        String pcMac = pair.pcMac;
                        Objects.requireNonNull(pcMac);
                        btSocketCallBack2.onFail(false, pcMac);
                    }
                    pair.release();
                }
                return false;
            case 2:
                // Kinds 2 to 5 return whatever the delegated static handler decides.
                return SDKEngineImpl.handleExitMessage((SDKEngineImpl) this.target, message);
            case 3:
                return EngineServer.handleScanMessage((EngineServer) this.target, message);
            case 4:
                return ActivityLifecycleTracker.handleDiscoverMessage((UiApplication) this.target, message);
            case 5:
                return DevicesAdapter.onHandlerMessage((DevicesAdapter) this.target, message);
            // Every kind outside 0 to 5 lands here, so a new kind needs its own case above this
            // default.
            default:
                return TransferUtil.handleTransferMessage((TransferUtil) this.target, message);
        }
    }
}
