/*
 * Tests the smart control screen, which lets the connected PC drive the phone over Bluetooth HID
 * once Bluetooth is on, the PC is paired and this phone's address is set. Before each test the
 * engine connects to a PC peer on loopback, a system property tells the app that PC is nearby, and
 * Bluetooth is switched off. Every command the peer receives is recorded with its state field, and
 * the tests wait on that list to see what the screen sent. allowAndSayYes plays the user on both
 * the permission prompt and the system screen that follows, passing results back by hand because
 * the screen runs on its own controller.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.HelpAndFeedbackActivityTest.lastToast;
import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.StartIfNeeded;
import com.beltenor.huafang.android.device.SystemScreens;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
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
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import stubs.pc.PcPeer;

/** J8: smart control over Bluetooth HID with a connected PC: Bluetooth on, pairing, HID on/off, the phone's address, auto-link. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = StartIfNeeded.class)
public class SmartControlActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PcPeer pc = new PcPeer("PC-Hid", "02:11:22:33:44:77");
    /**
     * Copy-on-write, so the test can search it and take sublists while the peer's callback keeps
     * appending.
     */
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<SmartControlActivity> screen;
    /**
     * The permission request already granted and answered, so a later call does not answer the
     * same request a second time.
     */
    private PermissionsRequest answered;

    @Before
    public void connect() throws Exception {
        // Each command is logged as its number and state; a command 206 with state 1 becomes "206
        // 1".
        pc.onCommand.add((cmd, json) -> commands.add(cmd + " " + PcPeer.num(json, "state")));
        pc.start(0);
        // Name, then address with port, then MAC, joined by commas.
        System.setProperty("pc", pc.name + ",127.0.0.1:" + pc.port() + "," + pc.mac); // the PC is nearby
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Device device = new Device();
        device.btName = pc.name;
        device.btMac = pc.mac;
        device.setDevIp("127.0.0.1");
        device.setDevPort(pc.port());
        device.setDevType(1);
        SDKEngine.Companion.getINSTANCE().connect(device);
        // Only the engine's current device is awaited here, not any change on the main screen.
        await(() -> SDKEngine.Companion.getINSTANCE().getCurrentDevice() != null);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false); // the user has Bluetooth off
    }

    @After
    public void stop() {
        if (screen != null) screen.pause().stop().destroy();
        main.pause().stop().destroy();
        pc.stop();
        System.clearProperty("pc");
    }

    /** As the main screen opens it, telling whether smart control is on. */
    private SmartControlActivity open(boolean on) {
        // One screen lives at a time: the previous one is taken down before a new one is built
        // with the extra.
        if (screen != null) screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(SmartControlActivity.class, new Intent(app, SmartControlActivity.class).putExtra("isOpenControl", on)).setup();
        return screen.get();
    }

    private static String text(SmartControlActivity s, int id) {
        return ((TextView) s.findViewById(id)).getText().toString();
    }

    /** The user allows what the screen asks, then says yes on the system screen it opens. */
    private void allowAndSayYes(SmartControlActivity s) {
        PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        // A new request is granted in the app and answered with an array of zeros, and zero is
        // PERMISSION_GRANTED for each permission.
        if (asked != null && asked != answered) {
            answered = asked;
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        }
        IntentForResult system;
        // Permission requests are recorded as started activities too, so those entries are skipped
        // until the system screen's intent comes up.
        do system = shadowOf(s).getNextStartedActivityForResult();
        while (system.intent.getAction().endsWith(".REQUEST_PERMISSIONS"));
        SystemScreens.sayYes(app, system.intent);
        // The result arrives between pause and resume, as it would while a system screen covers
        // this one; the idle then runs what the resume posted.
        screen.pause();
        shadowOf(s).receiveResult(system.intent, android.app.Activity.RESULT_OK, new Intent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void readyForHid(SmartControlActivity s) {
        // The bound address is set first, so with Bluetooth on and the PC paired every condition
        // the HID switch checks is met.
        AppConfigure.boundResult("11:22:33:44:55:66");
        s.findViewById(R.id.rlToOpenBt).performClick();
        allowAndSayYes(s);
        s.findViewById(R.id.rlToPairBt).performClick();
        allowAndSayYes(s);
    }

    @Test
    public void bluetoothOnPairedAndHidOnLetThePcControlThePhone() {
        SmartControlActivity s = open(false);
        assertEquals(s.getString(R.string.txt_to_open), text(s, R.id.txtToOpen));
        s.findViewById(R.id.rlToOpenBt).performClick();
        allowAndSayYes(s);
        // Once Bluetooth is on, the row's text changes to the opened wording.
        assertEquals(s.getString(R.string.txt_control_opened_cases), text(s, R.id.txtToOpen));

        s.findViewById(R.id.rlToPairBt).performClick(); // nothing paired yet: the system's Bluetooth settings
        allowAndSayYes(s);
        assertEquals(s.getString(R.string.txt_have_pair), text(s, R.id.txtPairBt));

        AppConfigure.boundResult("11:22:33:44:55:66"); // this phone's address, from the projection settings
        // Switching on must send command 206 with state 1 and also 205 with state 1, after which
        // the switch text turns to the close wording.
        s.findViewById(R.id.ivCheckOpen).performClick();
        await(() -> commands.contains("206 1"));
        await(() -> text(s, R.id.tvCheckOpen).equals(s.getString(R.string.txt_close_smart_control)));
        assertTrue(commands.contains("205 1"));
        assertEquals(View.VISIBLE, s.findViewById(R.id.llAutoOpen).getVisibility());

        // Auto-link is saved as JSON in the device list preference, holding this PC's device id
        // with isOpenControl true.
        s.findViewById(R.id.checkboxAutoCopy).performClick();
        String stored = PreferenceUtils.INSTANCE.getString("save_screen_recode_mac_list", "");
        assertTrue(stored, stored.contains("\"isOpenControl\":true") && stored.contains(SDKEngine.Companion.getINSTANCE().getCurrentDevice().getDevId()));

        s.findViewById(R.id.rlToSetBt).performClick(); // choose this phone among those paired with the PC
        await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
        View phones = shadowOf(app).getLatestPopupWindow().getContentView();
        RecyclerView list = phones.findViewById(R.id.rvBtDevices);
        // The popup lists one phone; confirming it sets the stored address to the peer's phoneMac,
        // which differs from the address bound above.
        assertEquals(1, list.getAdapter().getItemCount());
        phones.findViewById(R.id.tvSure).performClick();
        assertEquals(pc.phoneMac, AppConfigure.getBtMac()); // a new address: HID starts over
        assertEquals(s.getString(R.string.txt_open_smart_control), text(s, R.id.tvCheckOpen));
        await(() -> commands.contains("206 0"));

        s.onBackPressed();
        assertEquals(1004, shadowOf(s).getResultCode());
        assertEquals(0, shadowOf(s).getResultIntent().getIntExtra("isPair", -1));
    }

    @Test
    public void hidOpensOnlyWithBluetoothOnThePcPairedAndTheAddressSet() {
        SmartControlActivity s = open(false);
        s.findViewById(R.id.ivCheckOpen).performClick();
        // Each missing step has its own toast, and the checks run in order: Bluetooth off first,
        // then not paired, then no address, so the first failing check decides which toast shows.
        assertEquals("蓝牙未开启", lastToast());
        s.findViewById(R.id.rlToOpenBt).performClick();
        PermissionsRequest asked = shadowOf(s).getLastRequestedPermission();
        int[] denied = new int[asked.requestedPermissions.length];
        // Every permission is answered with PERMISSION_DENIED; the screen makes no new request, so
        // the last recorded one stays the same object.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        s.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        assertSame(asked, shadowOf(s).getLastRequestedPermission()); // a denial is not asked again at once
        // A second tap asks again, and this time allowAndSayYes grants the new request.
        s.findViewById(R.id.rlToOpenBt).performClick();
        allowAndSayYes(s);
        s.findViewById(R.id.ivCheckOpen).performClick();
        assertEquals("蓝牙未配对", lastToast());
        s.findViewById(R.id.rlToPairBt).performClick();
        allowAndSayYes(s);
        // An empty bound address counts as not set.
        AppConfigure.boundResult("");
        s.findViewById(R.id.ivCheckOpen).performClick();
        assertEquals("蓝牙地址未设置", lastToast());
        shadowOf(Looper.getMainLooper()).idle();
        // None of the refused attempts may send 206 with state 1 or activate the switch.
        assertFalse(commands.contains("206 1"));
        assertFalse(s.findViewById(R.id.ivCheckOpen).isActivated());
    }

    @Test
    public void aPcUnpairedMeanwhileTurnsControlAndAutoLinkOff() {
        SmartControlActivity s = open(false);
        readyForHid(s);
        s.findViewById(R.id.ivCheckOpen).performClick();
        await(() -> text(s, R.id.tvCheckOpen).equals(s.getString(R.string.txt_close_smart_control)));
        s.findViewById(R.id.checkboxAutoCopy).performClick();

        // The screen is stopped while the bond is removed both from the device and from the
        // adapter's bonded set; on restart it checks again, turning control and auto-link off,
        // saving isOpenControl false and sending 206 with state 0.
        screen.pause().stop();
        BluetoothDevice paired = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(pc.mac);
        shadowOf(paired).setBondState(BluetoothDevice.BOND_NONE); // the user removed the pairing in the settings
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of());
        screen.restart().resume();

        assertEquals(s.getString(R.string.txt_open_smart_control), text(s, R.id.tvCheckOpen));
        assertEquals(s.getString(R.string.txt_to_pair), text(s, R.id.txtPairBt));
        assertFalse(((CheckBox) s.findViewById(R.id.checkboxAutoCopy)).isChecked());
        assertTrue(PreferenceUtils.INSTANCE.getString("save_screen_recode_mac_list", "").contains("\"isOpenControl\":false"));
        await(() -> commands.contains("206 0"));
    }

    @Test
    public void autoLinkIsRestoredForTheSamePc() {
        SmartControlActivity s = open(false);
        readyForHid(s);
        s.findViewById(R.id.ivCheckOpen).performClick();
        await(() -> s.findViewById(R.id.llAutoOpen).getVisibility() == View.VISIBLE);
        s.findViewById(R.id.checkboxAutoCopy).performClick();

        // A fresh screen opened with the extra set restores the auto-link box from what was stored
        // for this PC.
        SmartControlActivity again = open(true); // the main screen knows it is on
        assertTrue(((CheckBox) again.findViewById(R.id.checkboxAutoCopy)).isChecked());
    }

    /** Lets the PC's answer arrive (half a second), then tells whether the HID error toast was shown since the last reset. */
    private boolean hidErrorShown(SmartControlActivity s) {
        // Half a second of wall time with the looper idled meanwhile; only toasts since the last
        // ShadowToast.reset count, and the last one must be the HID error.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        return ShadowToast.shownToastCount() > 0 && s.getString(R.string.txt_bt_hid_connect_error).equals(lastToast());
    }

    @Test
    public void onlyAConnectThePcRefusesReportsTheHidError() {
        ShadowToast.reset();
        SmartControlActivity s = open(false);
        await(() -> commands.contains("206 0")); // the check that the screen makes as it opens
        assertFalse(hidErrorShown(s));

        readyForHid(s);
        s.findViewById(R.id.ivCheckOpen).performClick();
        await(() -> text(s, R.id.tvCheckOpen).equals(s.getString(R.string.txt_close_smart_control)));
        ShadowToast.reset();
        // Only commands after the recorded size count, so earlier 206 entries cannot end the wait.
        int sent = commands.size();
        s.findViewById(R.id.ivCheckOpen).performClick(); // off: the PC answers 206 with state 0
        await(() -> commands.subList(sent, commands.size()).contains("206 0"));
        assertFalse(hidErrorShown(s));

        int offAt = commands.size();
        s.findViewById(R.id.ivCheckOpen).performClick();
        await(() -> commands.subList(offAt, commands.size()).contains("206 1"));
        pc.command("{\"cmd\":206,\"state\":0}"); // the PC refuses the connect
        // The refusal comes after a request with state 1, unlike the state 0 answers before, and
        // only now is the HID error toast shown.
        await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(s.getString(R.string.txt_bt_hid_connect_error), lastToast());
    }
}
