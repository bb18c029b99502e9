/*
 * Sends View clicks to ExplainDialog's static close or copy handler, according to the id stored at
 * construction.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class ExplainDialogClickListener implements View.OnClickListener {

    public final int id;

    public final ExplainDialog dialog;

    public ExplainDialogClickListener(ExplainDialog explainDialog, int id) {
        this.id = id;
        this.dialog = explainDialog;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                ExplainDialog.onCloseClick(dialog, view);
                return;
            // Any id other than 0, not only 1, runs the copy handler.
            default:
                ExplainDialog.onCopyClick(dialog, view);
                return;
        }
    }
}
