package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.huafang.android.dialog.CommonDialog;

/**
 * Click handlers bound to one CommonDialog. Kinds 0 and 1 go to MainActivity handlers. Any other
 * value goes to SmartClipboardActivity.dismissDialog2.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final CommonDialog dialog;

    public DialogClickListener(CommonDialog commonDialog, int i) {
        this.kind = i;
        this.dialog = commonDialog;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        CommonDialog dialog = this.dialog;
        switch (kind) {
            case 0:
                MainActivity.dismissOnClick(dialog, view);
                return;
            case 1:
                MainActivityMsgCallBackActions.dismissSaveAliveDialog(dialog, view);
                return;
            default:
                SmartClipboardActivity.dismissDialog2(dialog, view);
                return;
        }
    }
}
