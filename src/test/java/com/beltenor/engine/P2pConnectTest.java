package com.beltenor.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.p2p.P2pDiscoverer;
import app.p2p.P2pFlags;

import com.beltenor.common.AppConfigure;
import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.activity.MainActivity;
import com.beltenor.huafang.android.device.PcBeacons;
import com.beltenor.huafang.android.device.WifiDirect;
import com.beltenor.huafang.android.utils.PermissionsListUtil;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import stubs.pc.PcBluetooth;
import stubs.pc.PcPeer;

/** J3 without the PC's address: Bluetooth command socket, the PC's Wi-Fi Direct group, then TCP to the group owner. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {WifiDirect.Manager.class, WifiDirect.Rfcomm.class})
public class P2pConnectTest {
    private final PcPeer pc = new PcPeer("PC-P2P", "02:00:00:00:00:21");
    private final SDKEngine engine = SDKEngine.Companion.getINSTANCE();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private String setting;
    private PcBluetooth bt;

    @Before
    public void start() throws Exception {
        setting = pc.name + ",:" + pc.start(0) + "," + pc.mac; // heard over BLE with its port but no address
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionsListUtil.getBtPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        WifiDirect.nearby(setting);
        bt = WifiDirect.pc(pc.mac);
        // The app's P2P helper lives as long as the process, which outlasts a test's Application: its receiver follows.
        P2pDiscoverer p2p = P2pDiscoverer.shared;
        if (shadowOf(app).getRegisteredReceivers().stream().noneMatch(w -> w.broadcastReceiver == p2p.listener)) P2pFlags.register(p2p.listener);
        engine.setMsgCallBack((MsgCallBack) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {MsgCallBack.class},
                (proxy, m, a) -> {
                    events.add(m.getName() + (a != null && a[0] instanceof Integer i ? " " + i : ""));
                    return null;
                }));
    }

    @After
    public void stop() {
        engine.disconnect();
        pc.stop();
    }

    private Device heard() {
        Device d = new Device(); // as EngineServer makes it from the beacon
        d.btName = pc.name;
        d.btMac = pc.mac;
        d.setDevIp("0.0.0.0");
        d.setDevPort(pc.port());
        d.setDevType(1);
        return d;
    }

    @Test
    public void pcWithoutAddressTappedInTheListIsReachedThroughItsWifiDirectGroup() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        new PcBeacons(setting).tick();
        SDKEngineImplTest.await(() -> main.get().devicesAdapter.getData().size() == 1);
        RecyclerView list = main.get().findViewById(R.id.rvDevices);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnConnectCancel).performClick();
        SDKEngineImplTest.await(() -> main.get().findViewById(R.id.layoutConnectedDevice).getVisibility() == View.VISIBLE);

        assertTrue(pc.connected);
        assertEquals(WifiDirect.PHONE, bt.phoneP2pMac); // cmd 2 over Bluetooth told the PC whom to invite
        assertEquals(Build.MODEL, bt.phoneP2pName);
        assertEquals(AppConfigure.getDeviceId(), bt.phoneId);
        String owner = InetAddress.getLoopbackAddress().getHostAddress();
        assertEquals(owner, engine.getCurrentDevice().getDevIp()); // the group owner's address, from the P2P connection info
        assertEquals(owner, pc.phoneHost);
        assertFalse(P2pDiscoverer.shared.discovering);

        main.get().findViewById(R.id.tvDisconnect).performClick();
        SDKEngineImplTest.await(() -> !pc.connected && !bt.linked); // the PC was told, the Bluetooth socket closed
        main.pause().stop().destroy();
    }

    @Test
    public void pcOutOfBluetoothReachOrWithoutWifiDirectFailsTheConnect() {
        WifiDirect.nearby(""); // heard over BLE a moment ago, gone now: its RFCOMM socket does not answer (one retry)
        engine.connect(heard());
        SDKEngineImplTest.await(() -> events.contains("onFalse 21"));
        assertNull(engine.getCurrentDevice());
        assertFalse(P2pDiscoverer.shared.discovering);

        WifiDirect.nearby(setting);
        bt = WifiDirect.pc(pc.mac);
        bt.invite = p2pMac -> false; // its Wi-Fi Direct is off: no group ever forms, the 60 s countdown gives up
        engine.connect(heard());
        SDKEngineImplTest.await(() -> bt.commands.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(events.toString(), events.contains("onFalse 1010"));
        SDKEngineImplTest.await(() -> !bt.linked);
        assertFalse(P2pDiscoverer.shared.discovering);
        assertFalse(pc.connected);
    }

    @Test
    public void phoneStillInThePcsGroupReconnects() {
        engine.connect(heard());
        SDKEngineImplTest.await(() -> events.contains("onSuccess 1"));
        engine.disconnect(); // the phone stays in the PC's group (disconnectAP would leave it)
        SDKEngineImplTest.await(() -> !pc.connected);
        events.clear();

        engine.connect(heard()); // the PC's invitation changes nothing now: no broadcast comes
        SDKEngineImplTest.await(() -> events.contains("onSuccess 1"));
        assertTrue(pc.connected);
    }
}
