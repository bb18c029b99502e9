/*
 * Serves two unrelated callback roles for MainActivity. As an activity-result callback, it picks
 * picture or file handling by kind. As an adapter item click listener, it always forwards to the
 * permission list handler with the adapter, view and position.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class MainActivityResultListener implements ActivityResultCallback, OnItemClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityResultListener(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Object obj) {
        // The raw callback receives Object, which must be an ActivityResult or the cast throws.
        ActivityResult result = (ActivityResult) obj;
        // Kind 0 handles a picture result, and every other value is treated as a file selection.
        switch (kind) {
            case 0:
                MainActivity.onPictureResult(activity, result);
                return;
            default:
                MainActivity.onFileSelected(activity, result);
                return;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Kind plays no part in item clicks.
        MainActivity.onPermissionItemClick(this.activity, adapter, view, position);
    }
}
