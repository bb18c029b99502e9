/*
 * Tests finding a PC from the main screen, either by a typed connect code or by a scanned QR
 * image, and then connecting to it. A PC peer and a web API both listen on free loopback ports
 * taken at start, and the code is registered with the API before the main screen comes up. Each
 * test opens the code screen with a click on the main screen, builds that screen itself from the
 * recorded intent, and hands its result back to the main screen by hand. Success is judged by the
 * peer's connected flag, the main screen's connected-device panel and the engine's current device;
 * failures by the error code in the returned intent.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.activity.SettingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltenor.engine.SDKEngine;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.StartIfNeeded;
import com.google.zxing.client.android.ScanQrActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.pc.PcPeer;
import stubs.web.WebApi;

/** J3: a PC found by its connect code (web API) or its QR code, then connected over TCP. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanOrInputCodeActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final PcPeer pc = new PcPeer("PC-Code", "02:00:00:00:00:33");
    private final WebApi api = new WebApi();
    /**
     * The loopback address as text, used both as the PC's registered address and in the web API's
     * base address.
     */
    private final String host = InetAddress.getLoopbackAddress().getHostAddress();
    private ActivityController<MainActivity> main;

    @Before
    public void start() throws Exception {
        // Port 0 lets the peer take any free port, which pc.port() then reports, so the
        // registration below must come after this start.
        pc.start(0);
        // The app takes its web API base address from this property, as the unreachable case below
        // shows by pointing it at a closed port; stop clears it again.
        System.setProperty("huafang.api", "http://" + host + ":" + api.start(0));
        // Ties the connect code to the peer's loopback address, port, MAC and id, so a lookup of
        // that code leads back to the running peer.
        api.addPc("2468101", pc.name, host, pc.port(), pc.mac, pc.id);
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stop() {
        // The main screen goes down before the servers it may still be connected to are stopped.
        main.pause().stop().destroy();
        api.stop();
        pc.stop();
        System.clearProperty("huafang.api");
    }

    /** Opens the code screen from the main screen (0 typed code, 1 scan). */
    private IntentForResult open(int viewId) {
        main.get().findViewById(viewId).performClick();
        // getNextStartedActivityForResult removes the intent from the recorded queue, so each
        // later open sees only the start it caused.
        return shadowOf(main.get()).getNextStartedActivityForResult();
    }

    /** Types a code key by key and hands the screen's answer back to the main screen, as the system does. */
    private Intent typeCode(IntentForResult opened, String code) {
        // Robolectric does not pass results between separately built controllers, so the code
        // screen is built from the intent the main screen recorded, and its result is delivered
        // back further down.
        ActivityController<ScanOrInputCodeActivity> screen = Robolectric.buildActivity(ScanOrInputCodeActivity.class, opened.intent).setup();
        // Each character is appended on its own, so the field's listeners run once per keystroke;
        // no confirm button is pressed, so the wait below only ends if the screen finishes by
        // itself once the code is complete.
        for (char key : code.toCharArray()) {
            ((EditText) screen.get().findViewById(R.id.edtCode)).append(String.valueOf(key));
        }
        await(() -> screen.get().isFinishing());
        Intent result = shadowOf(screen.get()).getResultIntent();
        // Passing the original request intent lets the main screen match the result to its pending
        // request and act on the code or on the error code.
        shadowOf(main.get()).receiveResult(opened.intent, shadowOf(screen.get()).getResultCode(), result);
        screen.pause().stop().destroy();
        return result;
    }

    @Test
    public void typedCodeIsLookedUpAndThePcConnected() {
        // The typed text carries a space that the registered code lacks, yet the PC is found,
        // while the returned extra keeps the text as typed.
        Intent result = typeCode(open(R.id.tvCode), "246 8101");
        assertEquals("246 8101", result.getStringExtra("connectCode"));
        await(() -> pc.connected && main.get().findViewById(R.id.layoutConnectedDevice).getVisibility() == View.VISIBLE);
        assertEquals(pc.name, ((TextView) main.get().findViewById(R.id.tvDevName)).getText().toString());
        // Connect type 2 is expected on this typed-code path; the QR path below expects 3.
        assertEquals(2, SDKEngine.Companion.getINSTANCE().getCurrentDevice().getConnectType());
    }

    @Test
    public void codeLookupFailuresComeBackAsErrorCodes() throws Exception {
        assertEquals(1, typeCode(open(R.id.tvCode), "999 9999").getIntExtra("errorCode", 0)); // a code the web API does not know
        assertTrue(main.get().showWifiDialog.isShowing()); // "wrong code" on the main screen

        int closed;
        // Binding port 0 and closing the socket at once leaves a port that nothing listens on, so
        // a connect to it is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { closed = s.getLocalPort(); }
        System.setProperty("huafang.api", "http://" + host + ":" + closed);
        assertEquals(3, typeCode(open(R.id.tvCode), "246 8101").getIntExtra("errorCode", 0)); // web API unreachable

        // With no active network the result is 2 even though the address still points at the
        // closed port, so the network check runs before any call to the API.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(2, typeCode(open(R.id.tvCode), "246 8101").getIntExtra("errorCode", 0)); // no network on the phone
        assertFalse(pc.connected);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = StartIfNeeded.class)
    public void scannedQrCodeConnectsToThePcItNames() throws Exception {
        // Native graphics mode lets the PNG written here be decoded from real pixels.
        File qr = tmp.newFile("pc.png");
        pc.writeQr(qr); // the QR code the PC shows
        // With the camera permission granted beforehand, the first activity the code screen starts
        // is expected to be the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult opened = open(R.id.ivScan);
        ActivityController<ScanOrInputCodeActivity> screen = Robolectric.buildActivity(ScanOrInputCodeActivity.class, opened.intent).setup();
        IntentForResult scan = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(ScanQrActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scan intent is copied with the QR file as its data; the scanner returns RESULT_OK
        // straight after setup, having read the code from that file.
        ActivityController<ScanQrActivity> scanner = Robolectric.buildActivity(ScanQrActivity.class, new Intent(scan.intent).setData(Uri.fromFile(qr))).setup();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner.get()).getResultCode());
        // The scanner's result is delivered by hand as well, and the code screen finishes at once
        // with no wait.
        shadowOf(screen.get()).receiveResult(scan.intent, Activity.RESULT_OK, shadowOf(scanner.get()).getResultIntent());
        assertTrue(screen.get().isFinishing());
        await(() -> pc.connected && main.get().findViewById(R.id.layoutConnectedDevice).getVisibility() == View.VISIBLE);
        assertEquals(3, SDKEngine.Companion.getINSTANCE().getCurrentDevice().getConnectType());
        // The current device's MAC must be the one written into the QR image.
        assertEquals(pc.mac, SDKEngine.Companion.getINSTANCE().getCurrentDevice().btMac);
    }
}
