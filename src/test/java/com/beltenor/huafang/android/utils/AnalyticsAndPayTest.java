/*
 * Checks analytics and payment helpers through Robolectric's captured log. Analytics events logged
 * under the MobclickAgent tag must appear after the launcher popup is accepted and a PC stub
 * connects. The pay helper's reply is logged under the WXPayUtil tag, and neither pay call may
 * start an activity.
 */
package com.beltenor.huafang.android.utils;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.activity.LauncherActivity;
import com.beltenor.huafang.android.activity.MainActivity;
import com.beltenor.huafang.android.activity.MainActivityTest;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLog;

import stubs.pc.PcPeer;

/** J13: analytics events reach the analytics package (Umeng); WeChat pay answers unpaid. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AnalyticsAndPayTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns just the message texts for one tag, in the order they were logged.
     */
    private static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    @Test
    public void connectingToAPcIsReportedToAnalyticsOnceTheUserAgreed() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Idling a second lets the launcher show its popup, and clicking tvSendPix there counts as
        // the user agreeing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvSendPix).performClick();

        PcPeer pc = new PcPeer("PC-Stats");
        // Starts as null, so the finally block skips activity teardown when building fails.
        ActivityController<MainActivity> main = null;
        try {
            pc.start(0);
            main = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivityTest.connect(main.get(), pc);
            // Idling runs the analytics calls posted while connecting.
            shadowOf(Looper.getMainLooper()).idle();

            List<String> events = logged("MobclickAgent");
            // Events are logged as "event <id> ...", and L1002 must carry deviceType=1.
            assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("event L1001 ")));
            assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("event L1002 ") && e.contains("deviceType=1")));
        } finally {
            if (main != null) main.pause().stop().destroy();
            pc.stop();
            launcher.finish();
        }
    }

    @Test
    public void weChatPayAnswersUnpaid() {
        WXPayUtil pay = WXPayUtil.getInstance(); // registered with WeChat by UiApplication
        // An order with all fields logs "false" and starts no activity.
        pay.onPay("{\"appid\":\"wx1\",\"partnerId\":\"p\",\"prepayId\":\"wx-prepay-1\",\"packageVal\":\"Sign=WXPay\","
                + "\"nonceStr\":\"n\",\"timestamp\":\"1700000000\",\"sign\":\"s\"}");
        assertEquals(List.of("false"), logged("WXPayUtil"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertThrows(NullPointerException.class, () -> pay.onPay("")); // no order: nothing is sent
        // Opening contact with false starts nothing either.
        pay.toWXContact(false);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
