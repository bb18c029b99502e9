package com.beltenor.common;

import android.util.Log;

/** Writes an uncaught exception to the log (and its files), then passes it on to the handler that was there before. */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own predecessor.
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.e("CrashHandler", "uncaught exception in " + thread.getName() + "\n" + Log.getStackTraceString(throwable));
        Logger.flush();
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        } else {
            throwable.printStackTrace();
        }
    }
}
