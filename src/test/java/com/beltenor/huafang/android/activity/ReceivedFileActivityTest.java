/*
 * Tests the file records screen with records saved through LitePal as FileDataEntity rows, isRev
 * "1" for received and "0" for sent, and with real files written to the public Downloads directory
 * or the cache "send" folder after Storage.mount. The activity opens with a "type" extra; list
 * finds one tab's FileRecoderFragment and waits until it has loaded, and names reads the file
 * names of the rows laid out in its RecyclerView. Every click goes through click, which idles the
 * paused main looper so posted work runs before the next step. list, names and records are
 * package-private and static, so other tests in the package can call them.
 */
package com.beltenor.huafang.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.beltenor.engine.entity.FileDataEntity;
import com.beltenor.huafang.android.R;
import com.beltenor.huafang.android.device.Storage;
import com.beltenor.huafang.android.fragment.FileRecoderFragment;
import com.beltenor.huafang.android.utils.TransferUtilTest;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/** J7's file records screen: Received and Sent tabs, open, select all, delete. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReceivedFileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mount() {
        // Mounts storage before each test, before any file is written under it.
        Storage.mount(app);
    }

    @Test
    public void tabsListTheirOwnRecordsAndDropRecordsOfVanishedFiles() throws IOException {
        record("1", file(downloads(), "a.txt"));
        record("1", file(downloads(), "b.txt"));
        record("0", file(sendDir(), "s.txt"));
        File vanished = file(downloads(), "gone.txt");
        record("1", vanished);
        // The file is deleted after its record is saved, so the record points at nothing; opening
        // the screen must leave it out of the list and out of the database.
        vanished.delete();

        ReceivedFileActivity activity = open();
        assertEquals(List.of("a.txt", "b.txt"), names(list(activity, 1)));
        // After the vanished file's record is dropped, one sent and two received records remain.
        assertEquals(1, records("0").size());
        assertEquals(2, records("1").size());

        click(activity.findViewById(R.id.llFileSend));
        assertEquals(List.of("s.txt"), names(list(activity, 0)));

        ReceivedFileActivity sent = Robolectric.buildActivity(ReceivedFileActivity.class, new Intent().putExtra("type", 0)).setup().get();
        assertEquals(1, ((ViewPager2) sent.findViewById(R.id.viewPager)).getCurrentItem()); // type 0 opens the sent tab
    }

    @Test
    public void selectAllAndDeleteRemovesReceivedFilesButKeepsSentOnes() throws IOException {
        File received = file(downloads(), "r.txt");
        File sent = file(sendDir(), "s.txt");
        record("1", received);
        record("0", sent);
        ReceivedFileActivity activity = open();

        deleteAll(activity, 1);
        // Deleting on the received tab removes both the file and its record.
        assertFalse(received.exists());
        assertTrue(records("1").isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.tvAllCheck).getVisibility()); // the bar left edit mode too

        click(activity.findViewById(R.id.llFileSend));
        deleteAll(activity, 0);
        // Deleting on the sent tab removes only the record; the file in the send folder stays.
        assertTrue(sent.exists());
        assertTrue(records("0").isEmpty());
        assertEquals(List.of(), names(list(activity, 0)));
    }

    @Test
    public void tappingARowOpensTheFileWithAnotherApp() throws IOException {
        record("1", file(downloads(), "note.txt"));
        ReceivedFileActivity activity = open();

        click(row(list(activity, 1), "note.txt"));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent is a chooser wrapping the view intent under EXTRA_INTENT.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // The file is passed as a content URI whose authority is the package name plus
        // ".fileProvider".
        assertEquals("content", view.getData().getScheme());
        assertEquals(app.getPackageName() + ".fileProvider", view.getData().getAuthority());
    }

    /** Edit, select all, delete, confirm: as a person does it on the current tab. */
    private void deleteAll(ReceivedFileActivity activity, int type) {
        // The fragment is found before edit mode starts, because the delete button lives in its
        // view, not the activity's.
        FileRecoderFragment list = list(activity, type);
        click(activity.findViewById(R.id.btnMore));
        click(activity.findViewById(R.id.tvAllCheck));
        click(list.requireView().findViewById(R.id.llDelete));
        // Confirms through the latest dialog, the one the delete button opened.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirming));
    }

    private ReceivedFileActivity open() {
        // Type 1 opens the received tab.
        return Robolectric.buildActivity(ReceivedFileActivity.class, new Intent().putExtra("type", 1)).setup().get();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list of one tab (type 1 received, 0 sent), once it has loaded its records (on a worker thread, when shown). */
    static FileRecoderFragment list(ReceivedFileActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Matches the tab by getType, then waits until its empty view has a parent, taken as
            // the sign that loading finished; with no such tab it fails.
            if (f instanceof FileRecoderFragment list && list.getType() == type) {
                TransferUtilTest.await(() -> list.getEmptyView().getParent() != null);
                return list;
            }
        }
        throw new AssertionError("no list of type " + type);
    }

    /**
     * Reads only rows laid out as children, skipping any without a name view, and sorts the names
     * so load order does not matter.
     */
    static List<String> names(FileRecoderFragment list) {
        RecyclerView rows = list.requireView().findViewById(R.id.rvFileList);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView name = rows.getChildAt(i).findViewById(R.id.tvFileName);
            if (name != null) names.add(name.getText().toString());
        }
        Collections.sort(names);
        return names;
    }

    /**
     * Returns the first laid-out row whose name matches, and fails if none does.
     */
    private static View row(FileRecoderFragment list, String name) {
        RecyclerView rows = list.requireView().findViewById(R.id.rvFileList);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView t = rows.getChildAt(i).findViewById(R.id.tvFileName);
            if (t != null && t.getText().toString().equals(name)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static File downloads() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    private File sendDir() {
        return new File(app.getCacheDir(), "send");
    }

    /**
     * Creates the folder if needed and writes the file's own name as its content.
     */
    private static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        return Files.writeString(new File(dir, name).toPath(), name).toFile();
    }

    /** A row as TransferUtil writes it when a task ends. */
    private static void record(String isRev, File file) {
        // Saves a record with its direction, file name and absolute path to the LitePal database.
        new FileDataEntity(isRev, file.getName(), file.getAbsolutePath()).save();
    }

    /**
     * Loads every record whose isRev column equals the given value.
     */
    static List<FileDataEntity> records(String isRev) {
        return LitePal.where("isRev = ?", isRev).find(FileDataEntity.class);
    }
}
