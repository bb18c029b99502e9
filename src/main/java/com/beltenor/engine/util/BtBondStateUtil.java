/*
 * Watches Bluetooth bond-state broadcasts and keeps the LitePal Device table in step with them.
 * When a device becomes unbonded, every stored Device with that MAC is deleted, while the bonding
 * and bonded states are only logged. A single shared instance comes from Companion.getInstance,
 * built lazily and thread-safely, and it owns one BtBoundReceiver. btBondStateRegister attaches
 * that receiver to the application context and unBtBondStateRegister detaches it, so the two must
 * be called as a pair. Android throws IllegalArgumentException when a receiver that is not
 * registered is unregistered.
 */
package com.beltenor.engine.util;

import kotlin.LazyKt;

import kotlin.Lazy;


import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.beltenor.engine.entity.Device;

import java.util.Iterator;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.litepal.LitePal;

public final class BtBondStateUtil {

    @NotNull
    private static final Lazy instanceDelegate;

    /**
     * There is one receiver object per instance, so register and unregister act on the same
     * object, which Android needs in order to match the registration.
     */
    @NotNull
    private final BtBoundReceiver mReceiver;
    @NotNull
    public static final Companion Companion = new Companion();

    public final class BtBoundReceiver extends BroadcastReceiver {
        public BtBoundReceiver() {
        }

        @Override
        @SuppressLint({"NewApi", "MissingPermission"})
        public void onReceive(@NotNull Context arg0, @NotNull Intent intent) {
            Intrinsics.checkNotNullParameter(arg0, "arg0");
            Intrinsics.checkNotNullParameter(intent, "intent");
            // The filter already limits delivery to this action; this check keeps any other intent
            // that reaches onReceive from changing anything.
            if (Intrinsics.areEqual(intent.getAction(), "android.bluetooth.device.action.BOND_STATE_CHANGED")) {
                BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // A broadcast without the device extra is dropped with no log and no database
                // change.
                if (bluetoothDevice != null) {
                    int bondState = bluetoothDevice.getBondState();
                    // Any other state is ignored.
                    if (bondState == BluetoothDevice.BOND_NONE) {
                        Logger.e("BtBondStateUtil \u672a\u914d\u5bf9");
                        // Every stored Device is scanned, and each one whose btMac equals the
                        // unbonded address is deleted by id.
                        Iterator it = LitePal.findAll(Device.class, new long[0]).iterator();
                        while (it.hasNext()) {
                            Device device = (Device) it.next();
                            if (Intrinsics.areEqual(bluetoothDevice.getAddress(), device.btMac)) {
                                // Because rows are deleted by id inside the loop, several rows
                                // that share one MAC are all removed in a single pass.
                                LitePal.delete(Device.class, device.getId());
                            }
                        }
                        return;
                    }
                    // The tests run in this order: NONE is handled above, BONDING falls through to
                    // the log at the end, BONDED logs and returns, and any other value returns
                    // without a log.
                    if (bondState != BluetoothDevice.BOND_BONDING) {
                        if (bondState != BluetoothDevice.BOND_BONDED) {
                            return;
                        }
                        Logger.e("BtBondStateUtil \u5df2\u914d\u5bf9");
                        return;
                    }
                    Logger.e("BtBondStateUtil \u914d\u5bf9\u4e2d");
                }
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final BtBondStateUtil getInstance() {
            return (BtBondStateUtil) BtBondStateUtil.instanceDelegate.getValue();
        }
    }

    static {
        instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, BtBondStateUtil::createInstance);
    }

    public BtBondStateUtil() {
        this.mReceiver = new BtBoundReceiver();
    }

    public static BtBondStateUtil createInstance() {
        return makeInstance();
    }

    private static BtBondStateUtil makeInstance() {
        return new BtBondStateUtil();
    }

    public final void btBondStateRegister() {
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED");
        // From API 33 the receiver is registered as not exported, so only the
        // system and this app can deliver to the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            AppConfigure.getContext().registerReceiver(this.mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            AppConfigure.getContext().registerReceiver(this.mReceiver, intentFilter);
        }
    }

    public final void unBtBondStateRegister() {
        AppConfigure.getContext().unregisterReceiver(this.mReceiver);
    }
}
