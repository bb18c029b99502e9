/*
 * Routes clicks on TransferFileStateWindow views to its static close or sure handler, depending on
 * the id the listener was created with.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class TransferFileStateWindowClickListener implements View.OnClickListener {

    public final int id;

    public final TransferFileStateWindow window;

    public TransferFileStateWindowClickListener(TransferFileStateWindow transferFileStateWindow, int id) {
        this.id = id;
        this.window = transferFileStateWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                TransferFileStateWindow.onCloseClick(window, view);
                return;
            // Every id other than 0 lands here and confirms.
            default:
                TransferFileStateWindow.onSureClick(window, view);
                return;
        }
    }
}
