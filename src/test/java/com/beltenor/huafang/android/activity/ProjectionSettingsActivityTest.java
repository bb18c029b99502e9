/*
 * Checks the projection settings screen: its picker popups, the PIN and name dialogs, the
 * Bluetooth address dialog and the overlay and battery system screens. Chosen values land in
 * PreferenceUtils and AppConfigure and are read back from a freshly opened activity, and the first
 * test also connects MainActivity to a PcPeer stub, recording each command's JSON, to see the
 * settings reach the PC and the ScreenRecordManager encoder. Codec and display behaviour come from
 * the MediaHardware shadows, and system permission screens are answered through SystemScreens and
 * MediaHardware.answer. The helpers pick, setPin and type drive the screen as taps and key presses
 * do, with tapRow and await shared from SettingActivityTest.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static com.beltenor.huafang.android.activity.SettingActivityTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.screenrecord.ScreenRecordManager;

import com.beltenor.common.AppConfigure;
import com.beltenor.common.PreferenceUtils;
import com.beltenor.engine.SDKEngine;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.MediaHardware;
import com.beltenor.huafang.android.device.Services;
import com.beltenor.huafang.android.device.SystemScreens;
import com.beltenor.medialib.ScreenCaptureActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import stubs.pc.PcPeer;

/** J5: projection settings are stored, shown again, sent to the PC and used by the engine when casting. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MediaHardware.Codec.class, MediaHardware.Display.class})
public class ProjectionSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    // Each call builds a new activity, which shows whatever is stored at that moment; tests open a
    // second one to prove that a choice persisted.
    private static ProjectionSettingsActivity open() {
        return Robolectric.buildActivity(ProjectionSettingsActivity.class).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the picker of this row and taps one of its rows. */
    private static PopupWindow pick(Activity a, int row, int choice) {
        tapRow(a, a.getString(row));
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (choice != 0) picker.getContentView().findViewById(choice).performClick();
        return picker;
    }

    // Maps each character to the key code named KEYCODE_ plus its upper-case form, e.g. 'a' to
    // KEYCODE_A and '2' to KEYCODE_2, and sends a down and an up event, so every key reaches the
    // field's own key handling and filters.
    private static void type(TextView field, String keys) {
        for (char c : keys.toCharArray()) {
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + Character.toUpperCase(c));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }
    }

    // Lets await conditions call Services.follow, since a lambda there cannot throw the checked
    // ClassNotFoundException; that exception fails the test as an AssertionError.
    private static boolean follow(Services services) {
        try {
            return services.follow();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    // Opens the PIN dialog from its row, types into its edtDeviceName field and returns the dialog
    // unconfirmed, so the caller can check the field before confirming.
    private static Dialog setPin(ProjectionSettingsActivity a, String keys) {
        tapRow(a, a.getString(R.string.txt_phone_pwd_number));
        Dialog pin = ShadowDialog.getLatestDialog();
        type(pin.findViewById(R.id.edtDeviceName), keys);
        return pin;
    }

    @Test
    public void chosenSettingsAreSentToThePcAndUsedWhenCasting() throws Exception {
        PcPeer pc = new PcPeer("PC-Settings");
        List<String> commands = new CopyOnWriteArrayList<>();
        // A copy-on-write list lets the test iterate the commands while the peer's callback adds
        // new ones.
        pc.onCommand.add((cmd, json) -> commands.add(json));
        ActivityController<MainActivity> main = null;
        try {
            pc.start(0);
            // Overlay drawing and the audio permissions are granted before casting starts.
            ShadowSettings.setCanDrawOverlays(true);
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            // The PC is connected first, so each setting changed below is sent to it as a command.
            MainActivityTest.connect(main.get(), pc);

            ProjectionSettingsActivity settings = open();
            pick(settings, R.string.txt_image_quality, R.id.rlLow);
            pick(settings, R.string.txt_image_frame_rate, R.id.rlMedium);
            // Checking the box turns on auto unlock; the PIN entered next is then stored and sent
            // with the "auto_unlock" command.
            settings.findViewById(R.id.btnCheckBox).performClick();
            Dialog pin = setPin(settings, "2468");
            pin.findViewById(R.id.btnConfirming).performClick();
            // The labels are what the low quality and medium frame rate rows stand for on this
            // screen: "Smooth" and "60 fps".
            assertEquals("Smooth", text(settings, R.id.tuningState));
            assertEquals("60 fps", text(settings, R.id.tvRate));
            assertEquals("2468", AppConfigure.getLockPwd());
            await(() -> commands.stream().anyMatch(c -> c.contains("\"auto_unlock\"") && c.contains("\"2468\"")));
            tapRow(settings, settings.getString(R.string.txt_device_name_hint));
            Dialog rename = ShadowDialog.getLatestDialog();
            ((TextView) rename.findViewById(R.id.edtDeviceName)).setText("Desk phone");
            rename.findViewById(R.id.btnConfirming).performClick();
            await(() -> commands.stream().anyMatch(c -> c.contains("\"dev_name\":\"Desk phone\"")));

            main.get().findViewById(R.id.llStartScreen).performClick();
            // A one-element array lets the polling lambda keep the intent it finally found.
            Intent[] started = new Intent[1];
            await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
            ActivityController<ScreenCaptureActivity> capture = Robolectric.buildActivity(ScreenCaptureActivity.class, started[0]).setup();
            IntentForResult consent = shadowOf(capture.get()).getNextStartedActivityForResult();
            // Returns the consent request with the result MediaHardware builds for it, as if the
            // user allowed capture.
            shadowOf(capture.get()).receiveResult(consent.intent, Activity.RESULT_OK, MediaHardware.answer(app, consent.intent));
            Services services = new Services(app); // runs the capture service the app starts
            // follow runs on each poll for its effect of running the started service; "&& false"
            // drops its result, so the wait ends only when the peer has counted video.
            await(() -> follow(services) && false || pc.video.get() > 0);

            ScreenRecordManager recorder = ScreenRecordManager.getInstance();
            // Frame rate 60 follows the medium rate pick and bitrateLevel 3 the low quality pick;
            // the encoder's bit rate is 0.8 × 1024 × 1024 = 838860.8, which the int cast makes
            // 838860.
            assertEquals(60, recorder.frameRate);
            assertEquals(3, recorder.bitrateLevel);
            assertEquals((int) (0.8 * 1024 * 1024), recorder.encodeThread.encoder.getInputFormat().getInteger(MediaFormat.KEY_BIT_RATE));
            // A second tap on the same button stops casting; the wait uses the same follow trick
            // until the engine reports no recording.
            main.get().findViewById(R.id.llStartScreen).performClick();
            await(() -> follow(services) && false || !SDKEngine.Companion.getINSTANCE().isScreenRecording());
        } finally {
            // main stays null if building MainActivity threw, so there is nothing to tear down
            // then.
            if (main != null) main.pause().stop().destroy();
            pc.stop();
        }
    }

    @Test
    public void eachPickerOffersTheChoicesOfItsSetting() {
        ProjectionSettingsActivity settings = open();
        // Choice 0 opens the control mode picker without tapping a row, so its labels and rows can
        // be checked.
        View control = pick(settings, R.string.txt_control_local_mode, 0).getContentView();
        assertEquals("Touch", ((TextView) control.findViewById(R.id.tvHDTuning)).getText().toString());
        assertEquals("Mouse", ((TextView) control.findViewById(R.id.tvMediumTuning)).getText().toString());
        // Control mode offers only two choices, so the third row stays hidden.
        assertFalse(control.findViewById(R.id.rlLow).isShown());
        control.findViewById(R.id.rlMedium).performClick();
        assertEquals("Mouse", text(settings, R.id.tvControlMode));

        View rate = pick(settings, R.string.txt_image_frame_rate, 0).getContentView();
        assertFalse(rate.findViewById(R.id.rlRate).isShown());
        assertFalse(rate.findViewById(R.id.rlLow).isShown()); // 120 fps only where the screen refreshes that fast
        // Closing with ivClose must leave the stored rate at 1 or unset, which the default of 1
        // also reads as 1.
        rate.findViewById(R.id.ivClose).performClick();
        assertEquals(1, PreferenceUtils.INSTANCE.getInt("fps_rate_state", 1));

        // The medium row of the codec picker stores encode format 2, and a fresh screen shows that
        // as "H.265".
        pick(settings, R.string.txt_projection_code, R.id.rlMedium);
        assertEquals(2, PreferenceUtils.INSTANCE.getInt("encode_format", 1));
        assertEquals("H.265", text(open(), R.id.tvEncodeFormat));
    }

    @Test
    public void theBluetoothAddressMustBeValidAndTheNameRefusesSpecialCharacters() {
        ProjectionSettingsActivity settings = open();
        tapRow(settings, settings.getString(R.string.txt_localBt_mac));
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView field = dialog.findViewById(R.id.edtDeviceName);
        View ok = dialog.findViewById(R.id.btnConfirming);
        // Confirm stays disabled while the field is empty.
        assertFalse(ok.isEnabled());

        // "GG" is not hexadecimal, so confirming keeps the dialog open with the error text shown.
        field.setText("11:22:33:44:55:GG");
        ok.performClick();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tvInputError).getVisibility());
        field.setText("11:22:33:44:55:66");
        ok.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("11:22:33:44:55:66", AppConfigure.getBtMac());
        assertEquals("11:22:33:44:55:66", text(settings, R.id.tvMacSet));

        // The row reuses the same dialog, so field and ok still refer to its views.
        tapRow(settings, settings.getString(R.string.txt_device_name_hint)); // the same dialog, now for the name
        // A text with a colon is refused whole, leaving the field empty rather than dropping just
        // the colon.
        field.setText("My:Phone");
        assertEquals("", field.getText().toString());
        field.setText("Desk phone");
        ok.performClick();
        assertEquals("Desk phone", AppConfigure.getBtName());
    }

    @Test
    public void thePinTakesDigitsOnlyAndUncheckingClearsIt() {
        ProjectionSettingsActivity settings = open();
        settings.findViewById(R.id.btnCheckBox).performClick();
        // Letters are dropped, so typing "12ab34" leaves "1234".
        Dialog pin = setPin(settings, "12ab34");
        TextView field = pin.findViewById(R.id.edtDeviceName);
        assertEquals("1234", field.getText().toString());
        pin.findViewById(R.id.ivPwdVisible).performClick(); // shown in clear: still digits only
        type(field, "5x6");
        assertEquals("123456", field.getText().toString());
        // Fourteen more digits would make twenty, but the field stops at sixteen, keeping
        // "1234567890123456".
        type(field, "78901234567890");
        assertEquals(16, field.length());
        pin.findViewById(R.id.btnConfirming).performClick();
        assertEquals("1234567890123456", AppConfigure.getLockPwd());

        ProjectionSettingsActivity again = open();
        // A fresh screen reads the stored PIN back, showing the box checked and the second hint.
        assertTrue(((Checkable) again.findViewById(R.id.btnCheckBox)).isChecked());
        assertEquals(again.getString(R.string.txt_auto_unlock_hint2), text(again, R.id.tvAutoUnlockHint));
        // Unchecking clears the stored PIN at once and hides its row.
        again.findViewById(R.id.btnCheckBox).performClick();
        assertEquals("", AppConfigure.getLockPwd());
        assertEquals(View.GONE, again.findViewById(R.id.tvAutoUnlockPwd).getVisibility());
        assertEquals(again.getString(R.string.txt_auto_unlock_hint1), text(again, R.id.tvAutoUnlockHint));
    }

    @Test
    public void overlayAndBatteryRowsFollowWhatTheUserAllowed() {
        ProjectionSettingsActivity settings = open();
        tapRow(settings, settings.getString(R.string.txt_floating_window_permission));
        IntentForResult overlay = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        // A cancelled result keeps the row enabled, so the user can ask again.
        shadowOf(settings).receiveResult(overlay.intent, Activity.RESULT_CANCELED, null); // refused
        assertTrue(settings.findViewById(R.id.llFloatWinPer).isEnabled());

        tapRow(settings, settings.getString(R.string.txt_floating_window_permission));
        overlay = shadowOf(settings).getNextStartedActivityForResult();
        // SystemScreens records the grant before the result returns, so the activity finds
        // overlays allowed and disables the row.
        SystemScreens.sayYes(app, overlay.intent);
        shadowOf(settings).receiveResult(overlay.intent, Activity.RESULT_OK, null);
        assertFalse(settings.findViewById(R.id.llFloatWinPer).isEnabled());
        assertEquals(settings.getString(R.string.txt_have_set), text(settings, R.id.tvFloatingWindowPermission));
        // Allowing overlays does not set "save_screen_alive"; only the battery exemption below
        // does.
        assertFalse(PreferenceUtils.INSTANCE.getBoolean("save_screen_alive", false));

        tapRow(settings, settings.getString(R.string.txt_power_saving_strategy));
        IntentForResult battery = shadowOf(settings).getNextStartedActivityForResult();
        // The battery request names this app's package in its data.
        assertEquals("package:" + app.getPackageName(), battery.intent.getDataString());
        SystemScreens.sayYes(app, battery.intent);
        shadowOf(settings).receiveResult(battery.intent, Activity.RESULT_OK, null);
        // Idles the looper so the update posted after the result runs before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getString(R.string.txt_have_set), text(settings, R.id.tvPowerStrategy));
        assertTrue(PreferenceUtils.INSTANCE.getBoolean("save_screen_alive", false));
        tapRow(settings, settings.getString(R.string.txt_power_saving_strategy)); // exempt already: nothing opens
        assertEquals(null, shadowOf(settings).getNextStartedActivityForResult());
    }
}
