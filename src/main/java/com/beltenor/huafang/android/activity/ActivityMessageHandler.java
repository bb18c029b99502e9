/*
 * Forwards a Handler message to the static handler of MainActivity or SettingActivity, selected by
 * kind, so one callback class serves both screens.
 */
package com.beltenor.huafang.android.activity;

import android.os.Handler;
import android.os.Message;

public final class ActivityMessageHandler implements Handler.Callback {
    public final int kind;
    public final BaseActivity activity;

    public ActivityMessageHandler(BaseActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean onHandlerMessage;
        // Kind 0 needs a MainActivity and every other value a SettingActivity. The chosen
        // handler's boolean is returned unchanged as the Handler.Callback result.
        switch (kind) {
            case 0:
                onHandlerMessage = MainActivity.onHandlerMessage((MainActivity) activity, msg);
                break;
            default:
                onHandlerMessage = SettingActivity.onHandlerMessage((SettingActivity) activity, msg);
                break;
        }
        return onHandlerMessage;
    }
}
