/*
 * Runs file transfer end to end between MainActivity and a stub PC peer, with a fake mounted
 * storage. The first test grants all-files access and sends a picked file to the PC. It then has
 * the PC send one back into public Downloads and checks that both show up on the records screen.
 * The second test skips the grant, so every offer from the PC waits on a popup; the test first
 * rejects it, then accepts it. Both tests connect via MainActivityTest.connect and always shut
 * down the screen, the peer and its file store in finally.
 */
package com.beltenor.huafang.android.activity;

import static com.beltenor.huafang.android.utils.TransferUtilTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.Storage;
import com.beltenor.huafang.android.device.SystemScreens;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.pc.PcFiles;
import stubs.pc.PcPeer;

/** J7: connected to the PC, a picked file goes to it, a file from it lands in Downloads, both are listed. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FileTransferJobTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void filesGoToThePcAndComeBackIntoDownloadsAndTheRecords() throws Exception {
        Storage.mount(app);
        // Only this test does this step; without it (second test) incoming files need the user's
        // answer.
        SystemScreens.sayYes(app, new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION));
        PcPeer pc = new PcPeer("PC-1");
        PcFiles pcFiles = new PcFiles(pc, tmp.newFolder("pc"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            // Port 0 lets the peer take a free port.
            pc.start(0);
            MainActivityTest.connect(main, pc);
            // The peer learns the phone's file data port only after the connection is set up; file
            // sends are attempted only after that.
            await(() -> pc.phoneFileDataPort > 0);

            main.findViewById(R.id.tvSendFile).performClick();
            // The send button opens a popup menu, and its send-files entry launches a picker for a
            // result.
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tvSendFiles).performClick();
            IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
            File picked = Files.writeString(tmp.getRoot().toPath().resolve("report.txt"), "to the PC").toFile();
            // Answers the picker as if the user chose report.txt, passing it as a file URI.
            shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            await(() -> !pcFiles.received.isEmpty());
            assertEquals("to the PC", Files.readString(pcFiles.received.get(0).toPath()));
            // Records of type "0" are the sent files; the send is only done once one is stored.
            await(() -> !ReceivedFileActivityTest.records("0").isEmpty());

            File fromPc = Files.writeString(tmp.newFolder().toPath().resolve("photo.jpg"), "from the PC").toFile();
            // The PC's send runs off the test thread so the test can keep polling and the phone
            // side can answer; its result string tells done from rejected.
            CompletableFuture<String> sent = CompletableFuture.supplyAsync(() -> pcFiles.send(fromPc));
            await(sent::isDone);
            assertEquals("done", sent.get());
            // The received file keeps its name under the public Downloads folder.
            File landed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "photo.jpg");
            assertEquals("from the PC", Files.readString(landed.toPath()));

            main.findViewById(R.id.ivRevFile).performClick();
            ReceivedFileActivity records = Robolectric.buildActivity(ReceivedFileActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // On the records screen, list 1 shows received files; tapping the send tab then fills
            // list 0 with sent ones.
            assertEquals(List.of("photo.jpg"), ReceivedFileActivityTest.names(ReceivedFileActivityTest.list(records, 1)));
            records.findViewById(R.id.llFileSend).performClick();
            assertEquals(List.of("report.txt"), ReceivedFileActivityTest.names(ReceivedFileActivityTest.list(records, 0)));
        } finally {
            // Finally takes the screen through its full teardown before closing the peer and its
            // files, even when an assertion failed.
            controller.pause().stop().destroy();
            pc.stop();
            pcFiles.close();
        }
    }

    @Test
    public void withoutFileAccessTheUserDecidesOnAnOfferFromThePc() throws Exception {
        Storage.mount(app);
        PcPeer pc = new PcPeer("PC-1");
        PcFiles pcFiles = new PcFiles(pc, tmp.newFolder("pc"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        try {
            pc.start(0);
            MainActivityTest.connect(main, pc);
            await(() -> pc.phoneFileDataPort > 0);
            File fromPc = Files.writeString(tmp.newFolder().toPath().resolve("photo.jpg"), "from the PC").toFile();

            // First answer closes the offer (expect "rejected"), the second confirms it (expect
            // "done"), each on a fresh send of the same file.
            for (int answer : new int[] {R.id.ivClose, R.id.tvSure}) {
                CompletableFuture<String> sent = CompletableFuture.supplyAsync(() -> pcFiles.send(fromPc));
                // Waits until the offer popup is actually showing, since it arrives from the
                // background send.
                await(() -> shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing());
                shadowOf(app).getLatestPopupWindow().getContentView().findViewById(answer).performClick();
                await(sent::isDone);
                assertEquals(answer == R.id.tvSure ? "done" : "rejected", sent.get());
            }
            File landed = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "photo.jpg");
            // Only the accepted second offer can have written this file.
            assertEquals("from the PC", Files.readString(landed.toPath()));
        } finally {
            controller.pause().stop().destroy();
            pc.stop();
            pcFiles.close();
        }
    }
}
