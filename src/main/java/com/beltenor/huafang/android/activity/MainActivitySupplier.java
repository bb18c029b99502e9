/*
 * Returns one MainActivity view lookup on demand. A single Function0 class covers all the screen's
 * lookups, with kind choosing which static finder runs. The raw Function0 returns Object, so
 * callers cast the result to the view type they expect for that kind.
 */
package com.beltenor.huafang.android.activity;

import kotlin.jvm.functions.Function0;

public final class MainActivitySupplier implements Function0 {
    /**
     * The valid range is 0 to 24 for the named finders. Any other value, including 25 and
     * negatives, selects findLlShareSend.
     */
    public final int kind;
    public final MainActivity activity;

    public MainActivitySupplier(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Object obj;
        // Each case calls one finder and stores its result. Nothing is cached, so repeated invoke
        // calls repeat the lookup.
        switch (kind) {
            case 0:
                obj = MainActivity.findTvShareNum(activity);
                break;
            case 1:
                obj = MainActivity.findIvScreenImg(activity);
                break;
            case 2:
                obj = MainActivity.findTvCode(activity);
                break;
            case 3:
                obj = MainActivity.findTvFlagWifi(activity);
                break;
            case 4:
                obj = MainActivity.findIvFlagWifi(activity);
                break;
            case 5:
                obj = MainActivity.findLlFilePermission(activity);
                break;
            case 6:
                obj = MainActivity.findLlStartScreen(activity);
                break;
            case 7:
                obj = MainActivity.findRlTiTleBar(activity);
                break;
            case 8:
                obj = MainActivity.findTvSendFile(activity);
                break;
            case 9:
                obj = MainActivity.findOpenControl(activity);
                break;
            case 10:
                obj = MainActivity.findIvRevFile(activity);
                break;
            case 11:
                obj = MainActivity.findIvHelp(activity);
                break;
            case 12:
                obj = MainActivity.findLlTestSocket(activity);
                break;
            case 13:
                obj = MainActivity.findEdtMac(activity);
                break;
            case 14:
                obj = MainActivity.findRlPlaceInfo(activity);
                break;
            case 15:
                obj = MainActivity.findRvPermission(activity);
                break;
            case 16:
                obj = MainActivity.findRvDevices(activity);
                break;
            case 17:
                obj = MainActivity.findTvStartScreen(activity);
                break;
            case 18:
                obj = MainActivity.findTvCastHint(activity);
                break;
            case 19:
                obj = MainActivity.findLayoutConnectedDevice(activity);
                break;
            case 20:
                obj = MainActivity.findLayoutDiscoverDevices(activity);
                break;
            case 21:
                obj = MainActivity.findRlSmartClipboard(activity);
                break;
            case 22:
                obj = MainActivity.findIvRefresh(activity);
                break;
            case 23:
                obj = MainActivity.findSmartControlView(activity);
                break;
            case 24:
                obj = MainActivity.findTvDisconnect(activity);
                break;
            // Default branch: a mistyped kind such as 30 silently returns the findLlShareSend
            // result instead of throwing. A wrong kind shows up as a failed cast at the caller.
            default:
                obj = MainActivity.findLlShareSend(activity);
                break;
        }
        return obj;
    }
}
