/*
 * Defers a device-related UI action on MainActivity until run, with kind choosing among updating,
 * removing or adding the device, showing the smart control view, or showing a clipboard
 * notification.
 */
package com.beltenor.huafang.android.activity;

import com.beltenor.engine.entity.Device;

public final class DeviceRunnable implements Runnable {
    public final int kind;
    public final Device device;
    public final MainActivity activity;

    public DeviceRunnable(MainActivity activity, Device device, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.device = device;
    }

    /**
     * This shorthand fixes kind 3, the smart control view branch. Its parameter order is device
     * first, the reverse of the three-argument form.
     */
    public DeviceRunnable(Device device, MainActivity activity) {
        this.kind = 3;
        this.device = device;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 4 and every value outside 0 to 3 reach the clipboard notification branch, and only
        // the three-argument constructor can select them.
        switch (kind) {
            case 0:
                MainActivity.updateDeviceOnUi(device, activity);
                return;
            case 1:
                MainActivity.removeDeviceOnUi(device, activity);
                return;
            case 2:
                MainActivity.runAddDevice(device, activity);
                return;
            case 3:
                MainActivityMsgCallBackActions.showSmartControlView(device, activity);
                return;
            default:
                MainActivityMsgCallBackActions.showClipboardNotification(device, activity);
                return;
        }
    }
}
