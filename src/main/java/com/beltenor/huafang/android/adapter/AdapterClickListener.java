/*
 * Single click listener that dispatches by mode to one of two adapter handlers and passes along
 * its three stored objects. Mode 0 calls DevicesAdapter.onConnectCancelClick, and every other
 * value calls FileListAdapter.onRowClick. The objects must match that branch's casts, or onClick
 * throws ClassCastException.
 */
package com.beltenor.huafang.android.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.beltenor.engine.entity.Device;
import com.beltenor.engine.entity.FileDataEntity;

public final class AdapterClickListener implements View.OnClickListener {
    public final Object target, payload, extra;

    public AdapterClickListener(Object target, Object payload, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    public final int mode;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                DevicesAdapter.onConnectCancelClick((DevicesAdapter) target, (AppCompatTextView) payload, (Device) extra, v);
                return;
            default:
                FileListAdapter.onRowClick((BaseViewHolder) target, (FileDataEntity) payload, (FileListAdapter) extra, v);
        }
    }
}
