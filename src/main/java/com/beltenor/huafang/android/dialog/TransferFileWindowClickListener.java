/*
 * Dispatches clicks from TransferFileWindow's views to its close, onSendPixClick or send-files
 * handler, chosen by the constructor's id, so one class covers all three buttons.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class TransferFileWindowClickListener implements View.OnClickListener {

    public final int id;

    public final TransferFileWindow window;

    public TransferFileWindowClickListener(TransferFileWindow transferFileWindow, int id) {
        this.id = id;
        this.window = transferFileWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                TransferFileWindow.onCloseClick(window, view);
                return;
            case 1:
                TransferFileWindow.onSendPixClick(window, view);
                return;
            // Ids other than 0 and 1 all reach the send-files handler.
            default:
                TransferFileWindow.onSendFilesClick(window, view);
                return;
        }
    }
}
