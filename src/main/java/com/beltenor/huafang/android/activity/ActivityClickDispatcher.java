/*
 * Routes a view click to one static click handler on a specific screen, chosen by the kind number
 * fixed at construction. One listener class serves several activities. The caller passes the
 * activity together with the kind that matches its type. onClick casts the stored activity to that
 * type and hands it the clicked view.
 */
package com.beltenor.huafang.android.activity;

import android.view.View;

public final class ActivityClickDispatcher implements View.OnClickListener {
    /**
     * Selects the handler. Values 0 to 8 pick the named screens, and every other value, negatives
     * included, falls to the WebViewFullActivity branch.
     */
    public final int kind;
    public final BaseActivity activity;

    public ActivityClickDispatcher(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The kind and the activity's real class must agree. For example, kind 3 with a
        // SettingActivity fails the cast and throws ClassCastException when clicked, not when
        // constructed.
        switch (kind) {
            case 0:
                AboutActivity.onBackClick((AboutActivity) activity, view);
                break;
            case 1:
                AccountSafetyActivity.onBackClick((AccountSafetyActivity) activity, view);
                break;
            case 2:
                HelpAndFeedbackActivity.onBackClick((HelpAndFeedbackActivity) activity, view);
                break;
            case 3:
                PDFActivity.onBackClick((PDFActivity) activity, view);
                break;
            case 4:
                ProjectionSettingsActivity.onBackButtonClick((ProjectionSettingsActivity) activity, view);
                break;
            case 5:
                ScanOrInputCodeActivity.onDisconnectClick((ScanOrInputCodeActivity) activity, view);
                break;
            case 6:
                SettingActivity.onBackClick((SettingActivity) activity, view);
                break;
            case 7:
                SmartClipboardActivity.onBackButtonClick((SmartClipboardActivity) activity, view);
                break;
            case 8:
                SmartControlActivity.onCloseClick((SmartControlActivity) activity, view);
                break;
            default:
                WebViewFullActivity.onBackClick((WebViewFullActivity) activity, view);
                break;
        }
    }
}
