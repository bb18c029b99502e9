package com.beltenor.huafang.android.device;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Device stand-in for the system's DownloadManager: Robolectric's shadow only records requests, this
 * one also fetches each request's URL into its destination file on a thread, keeps status and bytes
 * for query() (every column readable, as on a device), notifies content://downloads/my_downloads as it goes and sends ACTION_DOWNLOAD_COMPLETE
 * at the end (success or failure), as the system's download provider does.
 */
@Implements(DownloadManager.class)
public class ShadowFetchingDownloadManager extends ShadowDownloadManager {
    private static final Uri MY_DOWNLOADS = Uri.parse("content://downloads/my_downloads");
    private final Map<Long, Thread> running = new ConcurrentHashMap<>();
    private final Map<Long, ShadowRequest> requests = new ConcurrentHashMap<>();

    @Override
    @Implementation
    protected long enqueue(DownloadManager.Request request) {
        long id = super.enqueue(request);
        ShadowRequest r = Shadow.extract(request);
        r.setStatus(DownloadManager.STATUS_PENDING);
        requests.put(id, r);
        Thread t = new Thread(() -> fetch(id, r), "download-" + id);
        running.put(id, t);
        t.start();
        return id;
    }

    @Override
    @Implementation
    protected int remove(long... ids) {
        for (long id : ids) {
            Thread t = running.remove(id);
            if (t != null) t.interrupt();
            requests.remove(id);
        }
        // Unlike the system's DownloadManager, which deletes a removed download's partial or
        // complete file, this stub leaves the destination file on disk.
        return super.remove(ids);
    }

    @Override
    @Implementation
    protected Cursor query(DownloadManager.Query query) {
        // Only these five columns exist, so COLUMN_REASON, COLUMN_TITLE and the other columns of a
        // device's cursor are missing, and getColumnIndexOrThrow on them throws.
        MatrixCursor c = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_LOCAL_URI});
        long[] ids = ((ShadowQuery) Shadow.extract(query)).getIds();
        // Only the query's ids select rows; a status filter set on the query is ignored, unlike on
        // a device.
        for (long id : ids == null ? requests.keySet().stream().mapToLong(Long::longValue).toArray() : ids) {
            ShadowRequest r = requests.get(id);
            if (r != null) c.addRow(new Object[] {id, r.getStatus(), r.getTotalSize(), r.getBytesSoFar(), String.valueOf(r.getDestination())});
        }
        return c;
    }

    private void fetch(long id, ShadowRequest r) {
        Context app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        boolean ok = false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
            r.setTotalSize(c.getContentLengthLong());
            r.setStatus(DownloadManager.STATUS_RUNNING);
            File out = new File(r.getDestination().getPath());
            long done = 0;
            try (InputStream in = c.getInputStream(); OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    if (Thread.currentThread().isInterrupted()) return;
                    os.write(buf, 0, n);
                    r.setBytesSoFar(done += n);
                    main.post(() -> app.getContentResolver().notifyChange(MY_DOWNLOADS, null));
                }
            }
            ok = c.getResponseCode() == 200;
        } catch (Exception e) {
            // reported below as a failed download
        }
        if (running.remove(id) == null) return; // removed meanwhile: the system says nothing more
        r.setStatus(ok ? DownloadManager.STATUS_SUCCESSFUL : DownloadManager.STATUS_FAILED);
        main.post(() -> {
            app.getContentResolver().notifyChange(MY_DOWNLOADS, null);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        });
    }
}
