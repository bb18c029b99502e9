/*
 * Carries two untyped parameters, target and extra, whose meaning depends on kind. On click it
 * forwards them with the view to a clipboard-send, Wi-Fi settings or notification settings
 * handler.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.engine.entity.Device;
import com.beltenor.huafang.android.dialog.CommonDialog;

public final class ParamClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ParamClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // For kind 0, target must be a CommonDialog and extra a String. For kind 1, they must be a
        // MainActivity and a Device. For any other kind, they must be a CommonDialog and a
        // SmartClipboardActivity. Mismatched types throw ClassCastException on click, not at
        // construction.
        switch (this.kind) {
            case 0:
                MainActivity.onSendClipboardClick((CommonDialog) this.target, (String) this.extra, view);
                return;
            case 1:
                MainActivityMsgCallBackActions.openWifiSettings((MainActivity) this.target, (Device) this.extra, view);
                return;
            default:
                SmartClipboardActivity.openNotificationSettings((CommonDialog) this.target, (SmartClipboardActivity) this.extra, view);
                return;
        }
    }
}
