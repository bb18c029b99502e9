package com.beltenor.huafang.android.activity;

/**
 * No instance state is kept, only kind. Any value other than 0 or 1 calls
 * stopSmartRemoteControl.
 */
public final class StaticRunnable implements Runnable {
    public final int kind;

    public StaticRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.updateDeviceNameAsync();
                return;
            case 1:
                MainActivity.disconnectSdk();
                return;
            default:
                MainActivityMsgCallBackActions.stopSmartRemoteControl();
                return;
        }
    }
}
