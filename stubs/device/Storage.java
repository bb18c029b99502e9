package com.beltenor.huafang.android.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;

import java.io.File;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * Device stand-in for the phone's shared storage and its file picker (StartApp, tests). As on a phone, the
 * public folders (Download ...) lie inside external storage, so the app's FileProvider (external-path) can
 * share them (Robolectric keeps them apart), and a fresh install has no all-files access until the user allows
 * it on the system screen (SystemScreens). The picker answers with the file of -Dpick.
 */
public final class Storage {
    private Storage() {
    }

    public static void mount(Application app) {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
    }

    /** The picker's answer (the chosen file) when screen is a picker and -Dpick names a file, else otherwise. */
    public static Intent pick(Intent screen, Intent otherwise) {
        String file = System.getProperty("pick", "");
        return !file.isEmpty() && (Intent.ACTION_GET_CONTENT.equals(screen.getAction()) || Intent.ACTION_OPEN_DOCUMENT.equals(screen.getAction())
                || Intent.ACTION_PICK.equals(screen.getAction())) ? new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile())) : otherwise;
    }
}
