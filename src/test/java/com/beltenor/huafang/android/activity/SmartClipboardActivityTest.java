/*
 * Tests the smart clipboard between the phone and a PC peer on loopback, connected directly
 * through the engine before each test. Switches are set on the clipboard screen, with the main
 * screen and that screen driven through the lifecycle as the system would, and they persist in
 * preferences, so a later click toggles from the stored state. A clip from the PC shows as a
 * notification and is copied into the phone's clipboard when auto-copy is on and the app is in the
 * foreground. A phone clip made while the app is away is offered to the PC in a dialog on return.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.R;

import java.net.InetAddress;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.pc.PcPeer;

/** J10: the smart clipboard's switches, the PC's clipboard as a notification, the phone's clipboard to the PC. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmartClipboardActivityTest {
    private final PcPeer pc = new PcPeer("PC-Clip", "02:00:00:00:00:31");
    private final Context app = RuntimeEnvironment.getApplication();
    private final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        pc.start(0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The device gets the peer's loopback address and port and is connected directly, skipping
        // discovery; the smart clipboard row showing on the main screen marks the connection as
        // up.
        Device device = new Device();
        device.btName = pc.name;
        device.btMac = pc.mac;
        device.setDevIp(InetAddress.getLoopbackAddress().getHostAddress());
        device.setDevPort(pc.port());
        device.setDevType(1);
        SDKEngine.Companion.getINSTANCE().connect(device);
        await(() -> main.get().findViewById(R.id.rlSmartClipboard).getVisibility() == View.VISIBLE);
    }

    @After
    public void stop() {
        main.pause().stop().destroy();
        pc.stop();
    }

    /** Opens the smart clipboard screen from the main screen, ticks the boxes and goes back. */
    private void switchOn(int... checkboxes) {
        // The steps follow a real switch between activities: the main screen pauses, the new
        // screen comes up, then the main screen stops; going back reverses that order. Each id is
        // clicked once, so a box that is already on would be turned off.
        main.get().findViewById(R.id.rlSmartClipboard).performClick();
        main.pause();
        ActivityController<SmartClipboardActivity> screen =
                Robolectric.buildActivity(SmartClipboardActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        main.stop();
        for (int id : checkboxes) screen.get().findViewById(id).performClick();
        screen.get().findViewById(R.id.btnBack).performClick();
        screen.pause();
        main.restart().resume();
        screen.stop().destroy();
    }

    /** The notification showing now (each replaces the last), or null. */
    private Notification note() {
        List<Notification> all = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private String phoneClip() {
        ClipData clip = clipboard.getPrimaryClip();
        // Reads the first item's text; null means nothing has been put on the phone's clipboard
        // yet.
        return clip == null ? null : String.valueOf(clip.getItemAt(0).getText());
    }

    /** The user leaves the app, something happens meanwhile, and the user comes back. */
    private void away(Runnable meanwhile) {
        // Stopping the main screen puts the app in the background while meanwhile runs; the idle
        // after resuming runs what the return posted.
        main.pause().stop();
        meanwhile.run();
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void clipboardGoesBothWaysOnceSwitchedOn() {
        switchOn(R.id.checkboxOpen, R.id.checkboxAutoCopy);
        assertTrue(PreferenceUtils.INSTANCE.getBoolean("save_smart_clipboard", false));
        assertTrue(PreferenceUtils.INSTANCE.getBoolean("auto_open_clipboard", false));

        pc.clip("copied on the PC");
        await(() -> note() != null);
        // The notification's title carries the PC's name.
        assertTrue(String.valueOf(note().extras.getCharSequence(Notification.EXTRA_TITLE)).contains(pc.name));
        assertEquals("copied on the PC", phoneClip());

        // A phone copy made while away is not sent by itself: on return a dialog asks, and only
        // the confirm click sends it to the PC.
        away(() -> clipboard.setPrimaryClip(ClipData.newPlainText("other app", "copied on the phone")));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btnConfirming).performClick();
        await(() -> "copied on the phone".equals(pc.phoneClipboard));
    }

    @Test
    public void pcClipboardFollowsTheSwitchesAndWaitsForTheForeground() {
        pc.clip("while sharing is off");
        // A second of looper time first, so the app's main thread has had its chance to react as
        // well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> pc.heartbeats.get() > 2); // the command has long arrived: nothing happens
        assertNull(note());
        assertNull(phoneClip());

        switchOn(R.id.checkboxOpen); // shared, not copied automatically: only told
        pc.clip("only told");
        await(() -> note() != null);
        assertNull(phoneClip());

        // Only auto-copy is clicked here; sharing stays on from the stored preference.
        switchOn(R.id.checkboxAutoCopy);
        Dialog before = ShadowDialog.getLatestDialog();
        Notification told = note();
        away(() -> {
            pc.clip("sent while away"); // a background app may not write the clipboard: kept for later
            // Compared by identity, so the wait ends when a new notification replaces the one
            // captured before leaving.
            await(() -> note() != told);
            assertNull(phoneClip());
        });
        assertEquals("sent while away", phoneClip()); // written on return to the foreground
        // Compared by identity, so any dialog raised on return would fail the check.
        assertTrue(ShadowDialog.getLatestDialog() == before); // and not offered back to the PC
    }
}
