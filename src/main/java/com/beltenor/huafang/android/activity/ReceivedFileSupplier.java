/*
 * Looks up one ReceivedFileActivity view on demand: the pager, or the container, label or
 * indicator of the sent-file and received-file tabs.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class ReceivedFileSupplier implements Function0<Object> {
    public final int kind;
    public final ReceivedFileActivity activity;

    public ReceivedFileSupplier(ReceivedFileActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 5 map in order to the pager and then the sent-tab and received-tab views.
        // Kind 6 and any other value return the received-tab indicator from lookupVFileRev.
        // Nothing is cached, so every invoke calls the lookup again.
        switch (kind) {
            case 0:
                return ReceivedFileActivity.lookupViewPager(activity);
            case 1:
                return ReceivedFileActivity.lookupLlFileSend(activity);
            case 2:
                return ReceivedFileActivity.lookupTvFileSend(activity);
            case 3:
                return ReceivedFileActivity.lookupVFileSend(activity);
            case 4:
                return ReceivedFileActivity.lookupLlFileRev(activity);
            case 5:
                return ReceivedFileActivity.lookupTvFileRev(activity);
            default:
                return ReceivedFileActivity.lookupVFileRev(activity);
        }
    }
}
