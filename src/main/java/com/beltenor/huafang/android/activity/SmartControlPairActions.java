package com.beltenor.huafang.android.activity;

import com.beltenor.huafang.android.dialog.LoadingDialog;
import com.beltenor.huafang.android.entity.BtPairEntity;

import java.util.ArrayList;

/**
 * The UI steps of SmartControlActivity's pairing callback, as the runnables (SmartControlRunnable,
 * SerializableRunnable) name them; each runs the activity's own step.
 */
final class SmartControlPairActions {
    @SuppressWarnings("unchecked")
    static void showPairList(SmartControlActivity activity, ArrayList list) {
        activity.showPairList((ArrayList<BtPairEntity>) list);
    }

    static void dismissLoading(SmartControlActivity activity) {
        LoadingDialog loadingDialog = activity.getLoadingDialog();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    static void applyPairedState(SmartControlActivity activity) {
        activity.applyPairedState();
    }

    static void applyPairFailure(SmartControlActivity activity) {
        activity.applyPairFailure();
    }
}
