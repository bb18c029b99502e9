package com.beltenor.huafang.android.dialog;

import android.view.View;

/**
 * Sends a click to a CommonDialog handler by id: 0 closes, 1 cancels, 2 confirms. Every other id,
 * including negative ones, goes to sure.
 */
public final class CommonDialogClickListener implements View.OnClickListener {

    public final int id;

    public final CommonDialog dialog;

    public CommonDialogClickListener(CommonDialog commonDialog, int id) {
        this.id = id;
        this.dialog = commonDialog;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        CommonDialog commonDialog = this.dialog;
        switch (id) {
            case 0:
                CommonDialog.onCloseClick(commonDialog, view);
                return;
            case 1:
                CommonDialog.onCancelClick(commonDialog, view);
                return;
            case 2:
                CommonDialog.onConfirmClick(commonDialog, view);
                return;
            default:
                CommonDialog.onSureClick(commonDialog, view);
                return;
        }
    }
}
