package com.beltenor.huafang.android.dialog;

import android.view.View;

/**
 * Sends a click to an AgreementWindow handler chosen by id: 0 closes, 1 sends pix. Any other id
 * sends files.
 */
public final class AgreementWindowClickListener implements View.OnClickListener {

    public final int id;

    public final AgreementWindow window;

    public AgreementWindowClickListener(AgreementWindow agreementWindow, int id) {
        this.id = id;
        this.window = agreementWindow;
    }

    @Override
    public final void onClick(View view) {
        int id = this.id;
        AgreementWindow agreementWindow = this.window;
        switch (id) {
            case 0:
                AgreementWindow.onCloseClick(agreementWindow, view);
                return;
            case 1:
                AgreementWindow.onSendPixClick(agreementWindow, view);
                return;
            default:
                AgreementWindow.onSendFilesClick(agreementWindow, view);
                return;
        }
    }
}
