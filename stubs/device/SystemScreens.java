package com.beltenor.huafang.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Process;
import android.provider.Settings;

import java.util.HashSet;
import java.util.Set;

import org.robolectric.shadows.ShadowSettings;

/**
 * Device stand-in for the system screens the app sends the user to: saying yes on one changes the
 * device's state as the system would, before the app gets RESULT_OK (StartApp's grant, tests).
 */
public final class SystemScreens {
    private SystemScreens() {
    }

    public static void sayYes(Application app, Intent screen) {
        switch (String.valueOf(screen.getAction())) {
            case Settings.ACTION_MANAGE_OVERLAY_PERMISSION -> ShadowSettings.setCanDrawOverlays(true);
            case Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Settings.ACTION_APPLICATION_DETAILS_SETTINGS ->
                    shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
            case Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION -> shadowOf(app.getSystemService(AppOpsManager.class))
                    .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
            case BluetoothAdapter.ACTION_REQUEST_ENABLE -> {
                shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
                // A device first sends STATE_TURNING_ON and puts EXTRA_PREVIOUS_STATE on these
                // broadcasts; this stub sends only the final STATE_ON.
                app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
            }
            case Settings.ACTION_BLUETOOTH_SETTINGS -> pairNearbyPcs(app);
            default -> {
            }
        }
    }

    /** In the Bluetooth settings the user pairs the PCs nearby (the `pc` setting, "NAME,HOST:PORT,MAC;..."). */
    private static void pairNearbyPcs(Application app) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
        for (String pc : System.getProperty("pc", "").split(";")) {
            String[] f = pc.trim().split(",");
            if (f.length < 3) continue;
            BluetoothDevice device = adapter.getRemoteDevice(f[2].toUpperCase());
            shadowOf(device).setName(f[0]);
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            bonded.add(device);
            // A device passes through BOND_BONDING and adds EXTRA_PREVIOUS_BOND_STATE; here the
            // bond is set at once and only the bonded broadcast is sent.
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        }
        shadowOf(adapter).setBondedDevices(bonded);
    }
}
