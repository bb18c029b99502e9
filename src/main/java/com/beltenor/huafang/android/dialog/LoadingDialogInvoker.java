/*
 * Supplies a Kotlin Function0 whose invoke returns one of two LoadingDialog view lookups, picked
 * by id. The lookup runs only when invoke is called.
 */
package com.beltenor.huafang.android.dialog;

import kotlin.jvm.functions.Function0;

public final class LoadingDialogInvoker implements Function0<Object> {

    public final int id;

    public final LoadingDialog dialog;

    public LoadingDialogInvoker(LoadingDialog loadingDialog, int id) {
        this.id = id;
        this.dialog = loadingDialog;
    }

    @Override
    public final Object invoke() {
        switch (id) {
            case 0:
                return LoadingDialog.findTvLoadingMsg(dialog);
            // Any non-zero id returns the findIvProgressBar lookup.
            default:
                return LoadingDialog.findIvProgressBar(dialog);
        }
    }
}
