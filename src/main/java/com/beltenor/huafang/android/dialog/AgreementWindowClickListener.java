/*
 * Routes clicks from an AgreementWindow's views to that window's static handlers. One listener
 * class with an integer selector replaces a separate class per button.
 */
package com.beltenor.huafang.android.dialog;

import android.view.View;

public final class AgreementWindowClickListener implements View.OnClickListener {

    public final int id;

    public final AgreementWindow window;

    public AgreementWindowClickListener(AgreementWindow agreementWindow, int id) {
        this.id = id;
        this.window = agreementWindow;
    }

    @Override
    public final void onClick(View view) {
        switch (id) {
            case 0:
                AgreementWindow.onCloseClick(window, view);
                return;
            case 1:
                AgreementWindow.onSendPixClick(window, view);
                return;
            // Any id other than 0 or 1 falls through to the send-files handler.
            default:
                AgreementWindow.onSendFilesClick(window, view);
                return;
        }
    }
}
