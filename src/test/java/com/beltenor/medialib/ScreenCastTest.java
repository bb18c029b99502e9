/*
 * Robolectric tests that cast the phone screen from MainActivity to a fake PC peer and follow the
 * cast from the cast button to the frames the peer receives. connect() sets up each test: it hooks
 * recorders onto the peer, starts the peer, grants the audio permissions and the overlay setting,
 * then builds MainActivity and connects it to the peer. tapCastAndAnswer drives the button, the
 * capture screen and its consent result. await advances the paused main looper and the services
 * until a condition holds. Tests then check the peer's video count, the recorded commands and SPS
 * sizes, the running service and the button's label.
 */
package com.beltenor.medialib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaCodec;
import android.os.Looper;
import android.view.Surface;
import android.widget.TextView;

import com.beltenor.engine.SDKEngine;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.activity.MainActivity;
import com.beltenor.huafang.android.activity.MainActivityTest;
import com.beltenor.huafang.android.device.MediaHardware;
import com.beltenor.huafang.android.device.Services;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.screenrecord.ScreenRecordManager;
import stubs.pc.PcPeer;

/** J4: casting from the main screen: consent, the capture service and its encoder, frames to the PC, stop. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MediaHardware.Codec.class, MediaHardware.Display.class})
public class ScreenCastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Services services = new Services(app);
    private final PcPeer pc = new PcPeer("PC-Cast");
    /** The PC's commands from the phone (number, or the JSON of a rotation), and the picture size of each SPS it gets. */
    private final List<String> commands = new CopyOnWriteArrayList<>();
    private final List<String> sizes = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<ScreenCaptureActivity> capture;

    @Before
    public void connect() throws Exception {
        // Command 15 is kept as its JSON payload and every other command as its decimal number, so
        // tests can check for strings such as "203" or "25".
        pc.onCommand.add((cmd, json) -> commands.add(cmd == 15 ? json : String.valueOf(cmd)));
        pc.onFrame.add((type, data) -> {
            // Only frames of type 51 are parsed for a picture size, and the first 8 bytes are
            // skipped before parsing; other types give null and record nothing.
            int[] size = type == 51 ? MediaHardware.H264.size(Arrays.copyOfRange(data, 8, data.length)) : null;
            if (size != null) sizes.add(size[0] + "x" + size[1]);
        });
        pc.start(0);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ShadowSettings.setCanDrawOverlays(true); // without it the app asks for it, and stops casting if refused
        MediaHardware.quietAudio();
        // setup() takes the activity through create, start and resume, so the cast button exists
        // before the activity is connected to the peer.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.connect(main.get(), pc);
    }

    @After
    public void disconnect() {
        main.pause().stop().destroy();
        pc.stop();
    }

    // Polls for up to 10 seconds of wall time. Each round moves the paused main looper on by 20
    // ms, calls services.follow(), then sleeps 20 ms so other threads can run. A condition that
    // already holds returns at once without advancing anything. Any exception from follow or sleep
    // fails the test as an AssertionError.
    private void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                services.follow();
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the cast button, opens the capture screen the engine starts and answers the consent it asks for. */
    private void tapCastAndAnswer(int answer) {
        main.get().findViewById(R.id.llStartScreen).performClick();
        // A one-element array lets the lambda below store the intent, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // The engine starts the capture screen asynchronously, so the next started activity is
        // polled for rather than read once.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(ScreenCaptureActivity.class.getName(), started[0].getComponent().getClassName());
        // Building from the started intent gives the capture activity the extras the engine put in
        // it.
        capture = Robolectric.buildActivity(ScreenCaptureActivity.class, started[0]).setup();
        IntentForResult consent = shadowOf(capture.get()).getNextStartedActivityForResult();
        // Only an OK answer carries data, built by MediaHardware.answer from the consent intent. A
        // refusal passes null data.
        shadowOf(capture.get()).receiveResult(consent.intent, answer, answer == Activity.RESULT_OK ? MediaHardware.answer(app, consent.intent) : null);
    }

    private String castButton() {
        return ((TextView) main.get().findViewById(R.id.tvStartScreen)).getText().toString();
    }

    @Test
    public void castSendsTheScreenToThePcUntilStopped() {
        tapCastAndAnswer(Activity.RESULT_OK);

        // At least 20 frames show that the encoder keeps producing, not just starting.
        await(() -> pc.video.get() >= 20);
        assertTrue(capture.get().isFinishing());
        assertTrue(services.isRunning(ScreenRecordService.class));
        assertTrue(commands.contains("203"));
        assertEquals("320x468", sizes.get(0)); // the 320x470 screen, cut to the encoder's multiple of 4
        assertEquals(app.getString(R.string.txt_stop_screen), castButton());

        // A second tap on the same button stops the cast.
        main.get().findViewById(R.id.llStartScreen).performClick();
        await(() -> !services.isRunning(ScreenRecordService.class));
        assertTrue(commands.contains("25"));
        assertFalse(SDKEngine.Companion.getINSTANCE().isScreenRecording());
        assertEquals(app.getString(R.string.txt_start_screen), castButton());
        pause(200); // frames already on the way
        long sent = pc.video.get();
        // No further frame may arrive in the next 300 ms once the in-flight ones have drained.
        pause(300);
        assertEquals(sent, pc.video.get());
    }

    @Test
    public void refusedConsentEndsTheCastAndTellsThePc() {
        tapCastAndAnswer(Activity.RESULT_CANCELED);

        // Command 25 is the signal awaited here; the checks below then run on a cast that is
        // already over.
        await(() -> commands.contains("25"));
        assertTrue(capture.get().isFinishing());
        assertFalse(commands.contains("203"));
        assertFalse(services.isRunning(ScreenRecordService.class));
        assertTrue(ScreenRecordManager.getInstance().stopped);
        assertEquals(app.getString(R.string.txt_start_screen), castButton());
        assertEquals(0, pc.video.get());
    }

    @Test
    public void turningThePhoneRestartsTheEncoderAtTheNewShape() {
        tapCastAndAnswer(Activity.RESULT_OK);
        await(() -> sizes.contains("320x468"));

        // setQualifiers changes only the resource configuration, so the test hands the new
        // configuration to the services itself.
        RuntimeEnvironment.setQualifiers("+land");
        services.configurationChanged(app.getResources().getConfiguration());

        await(() -> sizes.contains("468x320"));
        // The command's text is the failure message. The rotated command reports 470x320, the
        // whole screen, while the encoder size awaited above is 468x320.
        assertTrue(commands.get(commands.size() - 1), commands.get(commands.size() - 1).contains("\"screenWidth\":470,\"screenHeight\":320"));
        long sent = pc.video.get();
        // More than 10 new frames prove that the restarted encoder produces at the new shape.
        await(() -> pc.video.get() > sent + 10);
        assertTrue(services.isRunning(ScreenRecordService.class));
    }

    /** A phone whose encoder cannot start at any size. */
    @Implements(MediaCodec.class)
    public static class RefusingCodec extends MediaHardware.Codec {
        @Override
        @Implementation
        protected Surface createInputSurface() {
            throw new IllegalStateException("no encoder for this size");
        }
    }

    @Test
    @Config(shadows = RefusingCodec.class)
    public void anEncoderFailingAtEverySizeEndsTheCast() {
        tapCastAndAnswer(Activity.RESULT_OK);
        await(() -> commands.contains("25"));
        assertEquals(app.getString(R.string.txt_start_screen), castButton());
        assertEquals(0, pc.video.get());
    }

    @Test
    public void withoutTheOverlayPermissionTheCastAsksOnlyForItAndStopsIfRefused() {
        // This replaces the true value set in connect(), so the app must ask for the overlay
        // permission.
        ShadowSettings.setCanDrawOverlays(false);
        tapCastAndAnswer(Activity.RESULT_OK);
        await(() -> pc.video.get() >= 5); // the encoder runs: the keep-alive prompt's moment has passed
        // getShownDialogs also keeps dialogs that were dismissed, so only those still showing are
        // counted.
        List<Dialog> shown = ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).toList();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.txt_suspended_permission), ((TextView) shown.get(0).findViewById(R.id.title)).getText().toString());

        // Cancelling the overlay prompt is the refusal that must stop the running cast.
        shown.get(0).findViewById(R.id.btnCancel).performClick();
        await(() -> !services.isRunning(ScreenRecordService.class));
        assertTrue(commands.contains("25"));
        assertEquals(app.getString(R.string.txt_start_screen), castButton());
    }

    @Test
    public void aSystemAppCastsWithoutAskingForConsent() {
        ScreenRecordManager.getInstance().isSystem = true; // the app runs under the system uid
        try {
            main.get().findViewById(R.id.llStartScreen).performClick();
            await(() -> pc.video.get() >= 10);
            assertTrue(services.isRunning(ScreenRecordService_sys.class));
            assertEquals(null, shadowOf(app).getNextStartedActivity()); // no consent screen
            assertTrue(commands.contains("203"));

            main.get().findViewById(R.id.llStartScreen).performClick();
            await(() -> !services.isRunning(ScreenRecordService_sys.class));
            assertTrue(commands.contains("25"));
        } finally {
            ScreenRecordManager.getInstance().isSystem = false;
        }
    }

    // The wait goes through await, so the looper and services keep running during the pause,
    // unlike a plain sleep.
    private void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        await(() -> System.currentTimeMillis() >= end);
    }
}
