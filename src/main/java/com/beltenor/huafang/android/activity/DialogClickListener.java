/*
 * Reacts to a click on a dialog view by handing the stored dialog and the clicked view to a static
 * handler. No activity is stored, so each handler works from the dialog alone.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.huafang.android.dialog.CommonDialog;

/**
 * Click handlers bound to one CommonDialog. Kinds 0 and 1 go to MainActivity handlers. Any other
 * value goes to SmartClipboardActivity.dismissOnClick.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final CommonDialog dialog;

    public DialogClickListener(CommonDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The dialog is passed as stored in every branch, and kind decides only which class's
        // handler runs.
        switch (kind) {
            case 0:
                MainActivity.dismissOnClick(dialog, view);
                return;
            case 1:
                MainActivityMsgCallBackActions.dismissSaveAliveDialog(dialog, view);
                return;
            default:
                SmartClipboardActivity.dismissOnClick(dialog, view);
                return;
        }
    }
}
