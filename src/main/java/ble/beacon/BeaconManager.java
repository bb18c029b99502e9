package ble.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertisingSet;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.ParcelUuid;

import com.beltenor.common.Logger;

import app.dispatch.DispatchTask;
import app.font.FontAnimationHelper;
import factory.LazyFactory;
import result.ResultHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class BeaconManager {

    public static AdvertisingSet advertisingSet;
    public static final ResultHelper logger = LazyFactory.create(new DefaultInitializer(1));
    public BeaconListener listener;
    public String uuidPrefix = "a6cc";
    public final LinkedHashMap devices = new LinkedHashMap();
    public final ArrayList scanResults = new ArrayList();
    public final ResultHelper lazyHelper = LazyFactory.create(new BoundInitializer(0, this));
    public final ResultHelper bluetoothAdapter;
    public final BleScanCallback scanCallback;
    public final Object lock;
    public final DispatchTask advertiser;
    public final Handler handler;
    public final ByteBuffer buffer;

    public BeaconManager() {
        Logger.e(FontAnimationHelper.getConfiguredValue(), "init-----------");
        this.bluetoothAdapter = LazyFactory.create(new DefaultInitializer(0));
        new ScanFilter.Builder().setServiceUuid(ParcelUuid.fromString("0000180f-0000-1000-8000-00805f9b34fb")).build();
        new ScanSettings.Builder().setScanMode(2).build();
        this.scanCallback = new BleScanCallback(this);
        this.lock = new Object();
        Handler handler = new Handler();
        this.advertiser = new DispatchTask(1, this, handler);
        this.handler = handler;
        this.buffer = ByteBuffer.allocate(100);
        new Handler(new MessageDispatcher(0, this));
        new AdvertisingCallback();
    }

    public final BluetoothAdapter getAdapter() {
        return (BluetoothAdapter) this.bluetoothAdapter.getValue();
    }
}
