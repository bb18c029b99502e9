/*
 * Forwards a click to cancelOverlayDialog with the stored dialog, kind and MainActivity. Unlike
 * the sibling listeners, this class does not switch on kind. It passes kind through as an argument
 * for the handler to interpret.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.huafang.android.dialog.CommonDialog;

public final class DialogViewClickListener implements View.OnClickListener {
    public final CommonDialog dialog;
    public final int kind;
    public final MainActivity activity;

    public DialogViewClickListener(int kind, MainActivity activity, CommonDialog dialog) {
        this.dialog = dialog;
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MainActivityMsgCallBackActions.cancelOverlayDialog(this.dialog, this.kind, this.activity, view);
    }
}
