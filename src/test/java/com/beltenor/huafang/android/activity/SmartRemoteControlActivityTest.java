/*
 * Drives the remote-control screen end to end against an in-process PC stub. Setup connects
 * MainActivity to the stub, taps the control entry, and builds SmartRemoteControlActivity from the
 * intent that tap starts. Tests push H.264 pictures from the stub and wait until the activity has
 * set its orientation and view sizes from the stream's shape. They also record what reaches the
 * stub: cmd 300 JSON goes into remoteCommands and type-53 frames go into touches. Teardown
 * destroys both activities before stopping the stub.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltenor.engine.VideoManage;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.MediaHardware;
import com.beltenor.huafang.android.device.MediaHardware.H264;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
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

import stubs.pc.PcPeer;

/** J9: the PC shares its screen: its H.264 reaches the decoder, the picture takes the stream's shape, touches go to the PC. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MediaHardware.Codec.class, MediaHardware.Texture.class})
public class SmartRemoteControlActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // Both listeners are added to the stub in setup before start(0), so anything it receives while
    // the phone connects is recorded.
    private final PcPeer pc = new PcPeer("PC-Remote");
    /** The PC's remote-control commands from the phone (cmd 300 JSON) and the touch packets it gets, decoded. */
    private final List<String> remoteCommands = new CopyOnWriteArrayList<>();
    // Each entry is one touch packet's ints joined by single spaces, for example "0 0 1 0 960
    // 540".
    private final List<String> touches = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> main;
    private ActivityController<SmartRemoteControlActivity> remote;

    @Before
    public void connectAndOpen() throws Exception {
        pc.onCommand.add((cmd, json) -> {
            // Only command 300 is kept, and other commands from the phone are ignored.
            if (cmd == 300) remoteCommands.add(json);
        });
        pc.onFrame.add((type, data) -> {
            // Frames of any other type, such as video, never reach the touches list.
            if (type != 53) return;
            ByteBuffer b = ByteBuffer.wrap(data);
            StringBuilder s = new StringBuilder();
            while (b.remaining() >= 4) s.append(s.length() == 0 ? "" : " ").append(b.getInt());
            touches.add(s.toString());
        });
        pc.start(0);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivityTest.connect(main.get(), pc);

        main.get().findViewById(R.id.smartControlView).performClick(); // asks the PC; it shares its 1920x1080 screen
        Intent[] started = new Intent[1];
        // Each pass takes the next started intent and drops it if it is for another activity,
        // until the remote screen's intent appears; the one-element array lets the lambda keep it.
        await(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(SmartRemoteControlActivity.class.getName()));
        // The default of 0 would show up here if the screen width extra were missing.
        assertEquals(1920, started[0].getIntExtra("screenWidth", 0));
        remote = Robolectric.buildActivity(SmartRemoteControlActivity.class, started[0]).setup();
    }

    @After
    public void close() {
        // Activities are torn down in reverse order of creation, then the stub stops.
        remote.pause().stop().destroy();
        main.pause().stop().destroy();
        pc.stop();
    }

    /** The PC sends pictures of its screen: an IDR with the parameter sets of the size, then P pictures. */
    private void pcSends(int width, int height, int pictures) {
        ByteArrayOutputStream idr = new ByteArrayOutputStream();
        // Parameter sets lead the IDR, so the decoder learns the size before the first slice.
        idr.writeBytes(H264.parameterSets(width, height));
        idr.writeBytes(H264.slice(true, 0));
        pc.sendVideo(idr.toByteArray());
        // P slices are numbered 1 to pictures - 1, following the IDR's 0.
        for (int n = 1; n < pictures; n++) pc.sendVideo(H264.slice(false, n));
    }

    private View view(int id) {
        return remote.get().findViewById(id);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both "now", and metaState is 0; the event goes straight to
        // touchView.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        view(R.id.touchView).dispatchTouchEvent(e);
        // The event is recycled once dispatch returns, so the handler has to copy anything it
        // keeps.
        e.recycle();
    }

    @Test
    public void thePcScreenIsDecodedAndTouchesGoToThePcUntilFinish() {
        pcSends(1920, 1080, 30);

        // the decoder read the stream's size: landscape, fitted to the 320 px wide screen
        await(() -> remote.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && view(R.id.touchView).getLayoutParams().height == 180);
        assertEquals(320, view(R.id.playVideoView).getLayoutParams().width);
        assertEquals(180, view(R.id.playVideoView).getLayoutParams().height);
        await(() -> VideoManage.getInstance().h264Queue.isEmpty()); // every picture went into the codec

        // The centre of the 320x180 view maps to 160 * 1920 / 320 = 960 and 90 * 1080 / 180 = 540
        // on the PC.
        touch(MotionEvent.ACTION_DOWN, 160, 90);
        touch(MotionEvent.ACTION_UP, 160, 90);
        await(() -> touches.size() == 2);
        assertEquals("0 0 1 0 960 540", touches.get(0)); // [ms since down][down][1 pointer][id 0][x][y] on the PC's screen
        // Time since down varies, so only the suffix is checked: action 1 (up), one pointer, id 0,
        // at 960,540.
        assertTrue(touches.get(1).endsWith(" 1 1 0 960 540"));

        view(R.id.llFinish).performClick();
        // The first cmd 300 comes from setup's request, so the second is the one sent by
        // finishing.
        await(() -> remoteCommands.size() == 2);
        assertTrue(remoteCommands.get(1), remoteCommands.get(1).contains("\"state\":0"));
        assertTrue(remote.get().isFinishing());
        // A touch after finishing is idled through, and the stub's touch count must stay at the
        // two sent earlier.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pc.touch.get());
    }

    @Test
    public void aStreamThatTurnsUprightTurnsTheScreenAndTheTouchArea() {
        pcSends(1920, 1080, 2);
        await(() -> remote.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        pcSends(1080, 1920, 2);
        // Waiting on the width as well as the orientation ensures the relayout for the new size
        // has run.
        await(() -> remote.get().getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && view(R.id.touchView).getLayoutParams().width == 264);
        assertEquals(470, view(R.id.touchView).getLayoutParams().height); // 470 * 1080 / 1920 = 264 wide
        assertEquals(264, view(R.id.playVideoView).getLayoutParams().width);
    }

    @Test
    public void thePcEndingRemoteControlClosesTheScreen() {
        // The PC stub ends remote control from its side.
        pc.remote(false);
        await(() -> remote.get().isFinishing());
    }
}
