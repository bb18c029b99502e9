package com.beltenor.common;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Logs through android.util.Log and, when asked at init, keeps the lines in files/log/<day>.log
 * (one file a day, a week kept) so that getZipFile can pack them for the log upload.
 */
public final class Logger {
    private static final String TAG = "Logger";
    private static final long KEEP_MS = 7L * 24 * 60 * 60 * 1000;
    /** Files are written on this one thread, in the order the lines were logged. */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "Logger");
        thread.setDaemon(true);
        return thread;
    });
    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    private static boolean toLogcat = true;
    private static boolean toFile;
    private static boolean debug = true;
    private static File logDir;

    private Logger() {
    }

    /**
     * toLogcat prints to logcat, toFile keeps the lines in files, debug lets d() lines through.
     * It also hands the Application to AppConfigure, for a start path that has not done so yet.
     */
    public static void init(Context context, boolean toLogcat, boolean toFile, boolean debug) {
        AppConfigure.init(context);
        Logger.toLogcat = toLogcat;
        Logger.toFile = toFile;
        Logger.debug = debug;
        File dir = new File(context.getFilesDir(), "log");
        logDir = dir;
        if (toFile) {
            writer.execute(() -> {
                dir.mkdirs();
                File[] files = dir.listFiles();
                long oldest = System.currentTimeMillis() - KEEP_MS;
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].lastModified() < oldest) {
                        files[i].delete();
                    }
                }
            });
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (debug) {
            log(Log.DEBUG, tag, msg);
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        String text = String.valueOf(msg);
        if (toLogcat) {
            Log.println(level, tag, text);
        }
        File dir = logDir;
        if (toFile && dir != null) {
            long now = System.currentTimeMillis();
            writer.execute(() -> {
                Date date = new Date(now);
                try (FileWriter out = new FileWriter(new File(dir, DAY.format(date) + ".log"), true)) {
                    out.write(TIME.format(date) + " " + "??VDIWE".charAt(level) + "/" + tag + ": " + text + "\n");
                } catch (IOException e) {
                    Log.w(TAG, "log file not written", e);
                }
            });
        }
    }

    /** Waits (up to 2 s) until the lines logged so far are in the files; used before a crash ends the process. */
    static void flush() {
        try {
            writer.submit(() -> { }).get(2, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.w(TAG, "flush", e);
        }
    }

    /** Packs the kept log files into files/log.zip; null when there is nothing to pack or packing failed. */
    public static File getZipFile() {
        File dir = logDir;
        if (dir == null) {
            return null;
        }
        try {
            return writer.submit(() -> {
                File[] files = dir.listFiles();
                if (files == null || files.length == 0) {
                    return null;
                }
                File zip = new File(dir.getParentFile(), "log.zip");
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                    for (File file : files) {
                        out.putNextEntry(new ZipEntry(file.getName()));
                        Files.copy(file.toPath(), out);
                        out.closeEntry();
                    }
                }
                return zip;
            }).get();
        } catch (Exception e) {
            Log.e(TAG, "getZipFile", e);
            return null;
        }
    }
}
