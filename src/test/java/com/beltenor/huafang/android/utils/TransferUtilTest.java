/*
 * Runs TransferUtil's listeners on real loopback sockets, with the PC stub and its file channel,
 * PcFiles, on the far side and a temporary folder for files. Setup grants the all-files
 * permission, marks the app as foreground, and records transfer callbacks as "done", "error",
 * "cancel" or "task" plus an id. It then starts TransferUtil, waits for a fresh control port to be
 * bound, and points the stub at the phone's ports. Tests read task state from FileTransferUtil,
 * saved records from LitePal (isRev "0" for sent, "1" for received) and notifications from the
 * shadow manager. Control and data frames are a 4-byte big-endian length followed by UTF-8 JSON,
 * as write and read build them.
 */
package com.beltenor.huafang.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;

import com.beltenor.engine.SDKEngine;
import com.beltenor.engine.entity.FileDataEntity;
import com.beltenor.huafang.android.Constants;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.callBack.TransferFileCallBack;
import com.beltenor.transferlib.FileTransferUtil;
import com.beltenor.transferlib.entity.FileTransferProgress;
import com.beltenor.transferlib.entity.FileTransferRequestInfo;
import com.beltenor.transferlib.entity.FileTransferTask;
import com.beltenor.transferlib.enums.TaskState;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import stubs.pc.PcFiles;
import stubs.pc.PcPeer;

/** J7's rules: TransferUtil and the transfer library against the PC's file channel, in-process. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransferUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A shared singleton, so teardown calls onDestroy to release its listeners before the next
     * test.
     */
    private final TransferUtil transfer = TransferUtil.Companion.getInstance();
    /**
     * Callbacks may fire on transfer threads while the test thread reads, hence the copy-on-write
     * list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private PcPeer pc;
    private PcFiles pcFiles;

    @Before
    public void start() throws IOException {
        filePermission(AppOpsManager.MODE_ALLOWED);
        Constants.INSTANCE.setIS_FOREGROUND(true);
        TransferManageUtil.getInstance().setTransferFileCallBack(new TransferFileCallBack() {
            // Progress is not recorded; only task ends and new tasks are.
            public void onTransferProgressChange(FileTransferProgress progress, boolean isUpload) {
            }

            public void onTransferDone(String uuid, boolean rev) {
                events.add("done " + uuid);
            }

            public void onTransferError(String uuid, boolean rev) {
                events.add("error " + uuid);
            }

            public void onTransferCancel(String uuid, boolean rev) {
                events.add("cancel " + uuid);
            }

            public void addTaskTransfer(FileTransferRequestInfo info, boolean rev) {
                events.add("task " + info.taskId);
            }
        });
        // The old port is kept so the wait below sees this test's listener rather than one left by
        // an earlier test.
        int before = SDKEngine.Companion.getFileControlPort();
        assertTrue(transfer.onCreate(app)); // listening when it returns
        await(() -> SDKEngine.Companion.getFileControlPort() != before && listening(SDKEngine.Companion.getFileControlPort()));
        pc = new PcPeer("PC-1");
        pcFiles = new PcFiles(pc, tmp.newFolder("pc"));
        // Tells the stub where the phone listens for control and data.
        pc.phoneHost = "127.0.0.1";
        pc.phoneFileControlPort = SDKEngine.Companion.getFileControlPort();
        pc.phoneFileDataPort = SDKEngine.Companion.getFileDataPort();
    }

    @After
    public void stop() throws IOException {
        transfer.onDestroy();
        pcFiles.close();
    }

    @Test
    public void refusedOrMissingFilesEndTheTaskWithoutASentRecord() throws IOException {
        // With the stub refusing, the task ends in state Reject.
        pcFiles.accept = false;
        String refused = send(file("a.txt", "hello"));
        await(() -> stat(refused) == TaskState.Reject.value);

        // A file that was never created ends in an error callback and state InError.
        String missing = send(new File(tmp.getRoot(), "gone.txt"));
        await(() -> events.contains("error " + missing));

        assertEquals(TaskState.InError.value, stat(missing));
        // Neither case may leave a file at the PC or a sent record.
        assertTrue(pcFiles.received.isEmpty());
        assertTrue(records("0").isEmpty());
    }

    @Test
    public void cancellingAnUnansweredOfferTellsThePc() throws IOException {
        // A bare server socket plays a PC that accepts the connection but never answers the offer.
        try (ServerSocket silentPc = new ServerSocket(0)) {
            String id = FileTransferUtil.getInstance().FileTransferRequest("127.0.0.1", silentPc.getLocalPort(), 1,
                    List.of(file("a.txt", "hello").getPath()));
            transfer.sendFile(id);
            // The phone's first control frame must be the request.
            Socket control = silentPc.accept();
            assertTrue(read(control).contains("\"request\""));
            // Once the offer is out, the task waits for an answer.
            await(() -> stat(id) == TaskState.Waiting.value);

            transfer.cancelTransferFile(id);

            // The cancel goes out on the same control connection, the task is Cancel, and no sent
            // record is kept.
            assertTrue(read(control).contains("\"cancel\""));
            assertEquals(TaskState.Cancel.value, stat(id));
            assertTrue(records("0").isEmpty());
        }
    }

    @Test
    public void aPcCancelMidwayKeepsRecordsOfTheFilesAlreadyReceived() throws IOException {
        // Here the test plays the PC on the phone's own control port.
        try (Socket control = new Socket("127.0.0.1", SDKEngine.Companion.getFileControlPort())) {
            // Offers two files of 3 bytes each.
            write(control, "{\"type\":\"request\",\"taskId\":\"t1\",\"devName\":\"PC\",\"files\":[{\"name\":\"one.txt\",\"size\":3},{\"name\":\"two.txt\",\"size\":3}]}");
            await(() -> stat("t1") == TaskState.Confirming.value);
            // The phone reports Confirming and answers accept true.
            assertTrue(read(control).contains("\"accept\":true"));
            Socket data = new Socket("127.0.0.1", SDKEngine.Companion.getFileDataPort());
            // The data connection first names the task; "onet" then holds all 3 bytes of one.txt
            // and 1 byte of two.txt, giving transferLength 4.
            write(data, "{\"type\":\"data\",\"taskId\":\"t1\"}");
            data.getOutputStream().write("onet".getBytes(StandardCharsets.UTF_8));
            await(() -> FileTransferUtil.getInstance().getTask("t1").transferLength == 4);

            // The PC cancels while two.txt is partial.
            write(control, "{\"type\":\"cancel\",\"taskId\":\"t1\"}");

            await(() -> events.contains("cancel t1"));
            // Only the completed one.txt is kept as a received record.
            assertEquals(List.of(new File(downloads(), "one.txt").getPath()), paths(records("1")));
        }
    }

    @Test
    public void aReceivedFileReplacesOneOfTheSameNameAndKeepsOneRecord() throws IOException {
        assertEquals("done", receive(file("same.txt", "first version")));
        // The second file has the same name but other content and comes from another folder.
        assertEquals("done", receive(Files.writeString(tmp.newFolder().toPath().resolve("same.txt"), "second").toFile()));

        File landed = new File(downloads(), "same.txt");
        assertEquals("second", Files.readString(landed.toPath()));
        // The content is replaced, and a single received record remains.
        assertEquals(List.of(landed.getPath()), paths(records("1")));
    }

    @Test
    public void inTheBackgroundAReceiptIsAnnouncedAndWithoutFilePermissionRefused() throws IOException {
        // In the background, a receipt posts a notification with the receiving title.
        Constants.INSTANCE.setIS_FOREGROUND(false);
        assertEquals("done", receive(file("bg.txt", "x")));
        assertEquals(app.getString(R.string.txt_receiving_files_hint), lastNotificationTitle());

        // Once the permission is errored, the offer is rejected, a notification says so, and
        // nothing is written.
        filePermission(AppOpsManager.MODE_ERRORED);
        assertEquals("rejected", receive(file("denied.txt", "x")));
        assertEquals(app.getString(R.string.txt_current_no_rev_file_permission), lastNotificationTitle());
        assertFalse(new File(downloads(), "denied.txt").exists());
    }

    // ---- helpers ----

    /** What MainActivity.sendFileTask does with the picked files. */
    private String send(File file) {
        // Offers the file to the stub's own control and data ports.
        String id = FileTransferUtil.getInstance().FileTransferRequest("127.0.0.1", pc.fileControlPort, pc.fileDataPort, List.of(file.getPath()));
        transfer.sendFile(id);
        return id;
    }

    /** The PC offers file; returns its outcome, once the phone has handled the end of the task. */
    private String receive(File file) {
        // Done events are counted first, so the wait below needs a new one rather than an earlier
        // test's.
        long done = events.stream().filter(e -> e.startsWith("done ")).count();
        // pcFiles.send blocks, so it runs off the test thread while await keeps the main looper
        // turning.
        CompletableFuture<String> outcome = CompletableFuture.supplyAsync(() -> pcFiles.send(file));
        await(outcome::isDone);
        // Only a "done" outcome waits for the phone's callback; a refusal returns at once.
        if (outcome.join().equals("done")) await(() -> events.stream().filter(e -> e.startsWith("done ")).count() > done);
        return outcome.join();
    }

    private File file(String name, String text) throws IOException {
        return Files.writeString(tmp.getRoot().toPath().resolve(name), text).toFile();
    }

    private static int stat(String id) {
        FileTransferTask task = FileTransferUtil.getInstance().getTask(id);
        // Returns -1 for a task FileTransferUtil does not know.
        return task == null ? -1 : task.stat;
    }

    private static File downloads() {
        // The public Downloads directory, where received files are expected to land.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private static List<FileDataEntity> records(String isRev) {
        return LitePal.where("isRev = ?", isRev).find(FileDataEntity.class);
    }

    private static List<String> paths(List<FileDataEntity> records) {
        List<String> paths = new ArrayList<>();
        for (FileDataEntity r : records) paths.add(r.filePath);
        return paths;
    }

    private void filePermission(int mode) {
        // Sets the MANAGE_EXTERNAL_STORAGE op for this app's uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), mode);
    }

    private String lastNotificationTitle() {
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // Returns the title of the last posted notification, or null if none; a notification
        // without a title gives "null".
        return all.isEmpty() ? null : String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    private static boolean listening(int port) {
        // Binding fails when something already listens, giving true; a successful bind closes the
        // probe at once and gives false.
        try (ServerSocket probe = new ServerSocket(port)) {
            return false;
        } catch (IOException e) {
            return true;
        }
    }

    /** Runs the main looper while the transfer threads work, until condition holds (10 s at most). */
    public static void await(BooleanSupplier condition) {
        // Each pass checks the condition, fails after 10 s, idles the looper, then sleeps 10 ms;
        // an interrupt also fails the test.
        for (long end = System.currentTimeMillis() + 10_000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle runs anything posted by the change that satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(Socket s, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = new DataOutputStream(s.getOutputStream());
        // Writes the length prefix as a big-endian int, then the bytes, and flushes so the peer
        // gets the whole frame.
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private static String read(Socket s) throws IOException {
        DataInputStream in = new DataInputStream(s.getInputStream());
        // Blocks until the length and exactly that many bytes arrive; a closed stream throws
        // instead.
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
