/*
 * Forwards a View click to a CommonDialog static handler picked by the id given when the listener
 * is built. This lets one class stand in for each button's callback.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class CommonDialogClickListener implements View.OnClickListener {

    public final int id;

    public final CommonDialog dialog;

    public CommonDialogClickListener(CommonDialog commonDialog, int id) {
        this.id = id;
        this.dialog = commonDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                CommonDialog.onCloseClick(dialog, view);
                return;
            case 1:
                CommonDialog.onCancelClick(dialog, view);
                return;
            case 2:
                CommonDialog.onConfirmClick(dialog, view);
                return;
            // Because this is the default branch, any id outside 0 to 2 triggers the sure handler.
            default:
                CommonDialog.onSureClick(dialog, view);
                return;
        }
    }
}
