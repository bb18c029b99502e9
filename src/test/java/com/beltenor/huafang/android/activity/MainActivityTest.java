/*
 * Runs the main screen against a PcPeer stub listening on the loopback address, with Bluetooth and
 * location permissions granted and the default adapter enabled before the activity is set up. A
 * PcBeacons object makes the scan hear the peer each time it ticks, and the tests then poll with
 * the shared await until the devices adapter, the peer or the SDKEngine singleton reaches the
 * expected state, because connecting and disconnecting finish off the main thread. connect is
 * public and static so that other tests can reach a connected state without going through the
 * list. The busy-PC test points the app at a WebApi stub through the "huafang.api" system property
 * and restores it in finally.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.transport.TransportManager;

import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.PcBeacons;
import com.beltenor.huafang.android.utils.PermissionsListUtil;

import java.net.InetAddress;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import org.robolectric.shadows.ShadowToast;

import stubs.pc.PcPeer;
import stubs.web.WebApi;

/** J2: the main screen lists the PCs the BLE scan hears, connects to one, shows it, disconnects and refreshes. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {
    private final PcPeer pc = new PcPeer("PC-Main", "02:00:00:00:00:07");
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // Port 0 lets the peer take a free port, read back later through port().
        pc.start(0);
        // Permissions and an enabled adapter are set before setup, so the activity finds them in
        // place when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsListUtil.getBtPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        // Ends the activity's lifecycle before the peer stops, so the screen is gone before its
        // link is cut.
        main.pause().stop().destroy();
        pc.stop();
    }

    /** As a tap on the PC's row: the main screen connects to the (started) PC peer on this machine. */
    public static void connect(MainActivity main, PcPeer pc) {
        Device device = new Device();
        device.setDevIp(InetAddress.getLoopbackAddress().getHostAddress());
        device.setDevPort(pc.port());
        device.btName = pc.name;
        device.setDevType(1);
        main.onClickConnect(device);
        await(() -> SDKEngine.Companion.getINSTANCE().getCurrentDevice() != null);
    }

    /**
     * The holder at that position must be laid out, since findViewHolderForAdapterPosition returns
     * null otherwise and the call would then throw.
     */
    private View row(int position, int id) {
        RecyclerView list = main.get().findViewById(R.id.rvDevices);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private boolean shown(int id) {
        return main.get().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void heardPcIsListedConnectedShownDisconnectedAndFoundAgainOnRefresh() throws Exception {
        // The beacon text joins name, host:port and mac with commas, so the listed row can carry
        // the peer's name and reach its port.
        PcBeacons beacons = new PcBeacons(pc.name + "," + InetAddress.getLoopbackAddress().getHostAddress() + ":" + pc.port() + "," + pc.mac);
        beacons.tick();
        await(() -> main.get().devicesAdapter.getData().size() == 1);
        assertEquals(pc.name, ((TextView) row(0, R.id.tvDeviceName)).getText().toString());

        row(0, R.id.btnConnectCancel).performClick();
        await(() -> shown(R.id.layoutConnectedDevice));
        assertTrue(pc.connected);
        // The engine's current device must carry the id the peer announced, which ties the shown
        // connection to this peer.
        assertEquals(pc.id, SDKEngine.Companion.getINSTANCE().getCurrentDevice().getDeviceId());
        await(() -> pc.phoneFileControlPort == SDKEngine.Companion.getFileControlPort()); // cmd 26: where the PC sends files
        assertEquals(pc.name, ((TextView) main.get().findViewById(R.id.tvDevName)).getText().toString());
        assertFalse(shown(R.id.layoutDiscoverDevices));
        assertTrue(shown(R.id.rlSmartClipboard));

        main.get().findViewById(R.id.tvDisconnect).performClick();
        // The PC was told (cmd 5) and the link closed, on the thread that the click starts.
        await(() -> !pc.connected && SDKEngine.Companion.getINSTANCE().getCurrentDevice() == null && TransportManager.getInstance().callback == null);
        assertTrue(shown(R.id.layoutDiscoverDevices));
        assertFalse(shown(R.id.layoutConnectedDevice));
        // Advances a second of looper time before the next tick, so the search restarted by the
        // disconnect is running when the beacon is heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        beacons.tick(); // searching again
        await(() -> main.get().devicesAdapter.getData().size() == 1);

        main.get().findViewById(R.id.ivRefresh).performClick(); // forgets the PCs heard and scans again
        // Waiting for an empty list proves the refresh cleared the heard PCs before the next tick
        // lists the peer again.
        await(() -> main.get().devicesAdapter.getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        beacons.tick();
        await(() -> main.get().devicesAdapter.getData().size() == 1);
    }

    @Test
    public void busyPcIsShownAsFailedAndTheFailureReportedWithTheLog() throws Exception {
        WebApi api = new WebApi();
        // The API base is the stub's loopback address and free port; it is cleared in finally so
        // later tests do not inherit it.
        System.setProperty("huafang.api", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + api.start(0));
        try {
            // With answer 0 the peer's reply is one the screen must treat as busy: a busy toast, a
            // retry label in the row and no connected layout.
            pc.answer = 0;
            new PcBeacons(pc.name + "," + InetAddress.getLoopbackAddress().getHostAddress() + ":" + pc.port() + "," + pc.mac).tick();
            await(() -> main.get().devicesAdapter.getData().size() == 1);
            row(0, R.id.btnConnectCancel).performClick();
            await(() -> api.feedback.size() == 1); // the log went up (/file/upload), then the failure (/device/feedback)
            assertEquals(main.get().getString(R.string.txt_fail_device_busy), ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
            assertEquals(main.get().getString(R.string.txt_connect_false_retry), ((TextView) row(0, R.id.tvConnecting)).getText().toString());
            // The feedback body must carry errCode "2_0" and the key under which the log was
            // uploaded, linking the failure report to that log.
            assertTrue(api.feedback.get(0).contains("\"errCode\":\"2_0\""));
            assertTrue(api.feedback.get(0).contains(api.uploads.keySet().iterator().next()));
            assertFalse(shown(R.id.layoutConnectedDevice));
        } finally {
            api.stop();
            System.clearProperty("huafang.api");
        }
    }
}
