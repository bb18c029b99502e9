/*
 * Binds a click on a MainActivity dialog to one of five static handlers. Each handler receives the
 * dialog, the activity and the clicked view, so it can act on both the dialog and the screen.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

import com.beltenor.huafang.android.dialog.CommonDialog;

public final class DialogActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final CommonDialog dialog;
    public final MainActivity activity;

    public DialogActivityClickListener(int kind, MainActivity activity, CommonDialog dialog) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 to 2 use MainActivity's own handlers and kind 3 uses
        // MainActivityMsgCallBackActions. Any other value, negatives included, reaches
        // confirmOpenOverlaySettings.
        switch (this.kind) {
            case 0:
                MainActivity.onFilePermissionSettings(this.dialog, this.activity, view);
                return;
            case 1:
                MainActivity.onFilePermissionDone(this.dialog, this.activity, view);
                return;
            case 2:
                MainActivity.onCancelSendConfirm(this.dialog, this.activity, view);
                return;
            case 3:
                MainActivityMsgCallBackActions.openProjectionSettings(this.dialog, this.activity, view);
                return;
            default:
                MainActivityMsgCallBackActions.confirmOpenOverlaySettings(this.dialog, this.activity, view);
                return;
        }
    }
}
