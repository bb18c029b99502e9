package com.beltenor.common;

/** Short name for Logger. */
public final class L {
    private L() {
    }

    public static void e(String tag, String msg) {
        Logger.e(tag, msg);
    }
}
