package com.beltenor.huafang.android.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Device stand-in: Activity.startActivityIfNeeded asks the system directly, past the Instrumentation that
 * Robolectric records, so the started activity (e.g. the QR scanner) would never be seen. Here it starts it
 * for a result, as the system does when that activity is not already on top.
 */
@Implements(Activity.class)
public class StartIfNeeded extends ShadowActivity {
    @Implementation
    protected boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        realActivity.startActivityForResult(intent, requestCode, options);
        return true;
    }
}
