/*
 * Checks how EncoderStateHandler reacts to encoder state reports while the manager is marked as
 * recording. Each STATE_ERROR is expected to restart capture by starting ScreenRecordService with
 * the handler's width and height, up to three times in a row. A fourth error reports
 * STATE_ENCODE_ERROR to the listener instead. STATE_SUCCESS clears the run of failures,
 * STATE_FALSE is reported at once, and nothing restarts once recording is off. The manager is a
 * process-wide singleton, so each test sets up its counter, flag and listener and then puts them
 * back.
 */
package app.screenrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.beltenor.medialib.EncoderState;
import com.beltenor.medialib.ScreenRecordState;
import com.beltenor.medialib.ScreenRecordService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the encoder thread's state reports lead to: capture restarts, and an error once the restarts keep failing. */
@RunWith(RobolectricTestRunner.class)
public class EncoderStateHandlerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ScreenRecordManager manager = ScreenRecordManager.getInstance();
    private final List<ScreenRecordState> reported = new ArrayList<>();
    /**
     * The 320 and 468 given here are the width and height that restarts() expects in every restart
     * intent.
     */
    private final EncoderStateHandler handler = new EncoderStateHandler(manager, 320, 468);

    @Before
    public void recording() {
        // Failures left over from an earlier test would otherwise count toward the limit of three
        // restarts.
        manager.errorCount = 0;
        manager.isScreenRecording.set(true);
        // Only screen_state_change is recorded, because the tests check nothing but the encode
        // errors passed on to the listener.
        manager.listener = new ScreenRecordListener() {
            public void screen_change(int screenState) {
            }

            public void screen_state_change(ScreenRecordState state) {
                reported.add(state);
            }

            public void video_change(byte[] frame) {
            }

            public void audio_change(byte[] audioData) {
            }

            public void rotation_change(boolean needRotate, int rotation, int shortSide, int longSide) {
            }

            public void brightness_change(int brightness) {
            }

            public void appIsVisible(boolean visible) {
            }
        };
    }

    @After
    public void release() {
        manager.listener = null; // the next session installs the transport listener again
        manager.isScreenRecording.set(false);
    }

    private int restarts() {
        int n = 0;
        // Drains Robolectric's queue of started services, so each call counts only the restarts
        // made since the last call. Every entry must target ScreenRecordService and carry the
        // handler's size.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; n++) {
            assertEquals(ScreenRecordService.class.getName(), i.getComponent().getClassName());
            assertEquals(320f, i.getFloatExtra("width", 0), 0);
            assertEquals(468f, i.getFloatExtra("height", 0), 0);
        }
        return n;
    }

    @Test
    public void aStalledEncoderRestartsCaptureThreeTimesThenTheFourthStallIsAnError() {
        for (int i = 0; i < 3; i++) handler.onEncoderStateChanged(EncoderState.STATE_ERROR);
        assertEquals(3, restarts());
        assertEquals(List.of(), reported);

        handler.onEncoderStateChanged(EncoderState.STATE_ERROR);
        assertEquals(0, restarts());
        assertEquals(List.of(ScreenRecordState.STATE_ENCODE_ERROR), reported);
    }

    @Test
    public void aStartedEncoderClearsTheFailuresSoEveryRotationGetsItsOwnRetries() {
        // Two errors per round stay under the limit, and the success that follows clears the
        // count, so three rounds give 3 × 2 = 6 restarts and no error.
        for (int round = 0; round < 3; round++) {
            handler.onEncoderStateChanged(EncoderState.STATE_ERROR);
            handler.onEncoderStateChanged(EncoderState.STATE_ERROR);
            handler.onEncoderStateChanged(EncoderState.STATE_SUCCESS);
        }
        assertEquals(6, restarts());
        assertEquals(List.of(), reported);
    }

    @Test
    public void anEncoderThatCannotStartIsReportedAtOnceAndNothingRestartsWhenNotRecording() {
        // STATE_FALSE skips the retries and is reported on the first call.
        handler.onEncoderStateChanged(EncoderState.STATE_FALSE);
        assertEquals(List.of(ScreenRecordState.STATE_ENCODE_ERROR), reported);

        // With recording off, even a first STATE_ERROR starts no service.
        manager.isScreenRecording.set(false);
        handler.onEncoderStateChanged(EncoderState.STATE_ERROR);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
