/*
 * Logging and toast helpers. The er overloads tag a message with the file, line and method taken
 * from a stack trace.
 */
package com.beltenor.huafang.android.net;

import android.content.Context;
import android.widget.Toast;

import com.beltenor.common.Logger;

public class Gen {
    public static void er(String act) {
        // The frame at index 3 is reported; an extra wrapper call between the real caller and er
        // would shift which frame that is.
        StackTraceElement[] stackElements = Thread.currentThread().getStackTrace();
        Logger.e("============ [" + stackElements[3].getFileName() + " L" + stackElements[3].getLineNumber() + "]" + stackElements[3].getMethodName(), act);
    }

    public static void er(Exception e) {
        // Frame 1 of the exception's own trace is used, not frame 0, so the location is one call
        // above where e was created. A trace with fewer than two frames throws here.
        StackTraceElement stackTraceElement = e.getStackTrace()[1];
        Logger.e("============ [" + stackTraceElement.getFileName() + " L" + stackTraceElement.getLineNumber() + "]" + stackTraceElement.getMethodName(), e.toString());
    }

    public static void showToast(Context pCT, String pMsg) {
        // Android toasts must be shown from a thread with a Looper, normally the main thread.
        Toast.makeText(pCT, pMsg, Toast.LENGTH_LONG).show();
    }
}
