package app.p2p;

import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import com.beltenor.common.Logger;

import listener.CreateGroupListener;

/**
 * Callback for {@code connect(...)} (kind 0, see {@link WifiP2pClientHelper#connectTo}) and for
 * {@code createGroup(...)} (other kinds). A failed connect logs the reason and, while a connect is
 * still in flight, is issued again for the same peer MAC after a pause, up to three times.
 */
public final class WifiP2pActionCallback implements WifiP2pManager.ActionListener {
    public final int kind;
    public final Object target;
    public final Object arg;

    public WifiP2pActionCallback(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onFailure(int reason) {
        // Kind 0 expects a WifiP2pClientHelper as target and the peer MAC as arg. Other kinds
        // expect a P2pServiceHelp and the Channel. A mismatched target throws ClassCastException
        // here.
        switch (kind) {
            case 0: {
                WifiP2pClientHelper helper = (WifiP2pClientHelper) target;
                String str = helper.tag;
                // Codes 0, 1 and 2 are the WifiP2pManager ERROR, P2P_UNSUPPORTED and BUSY reasons.
                // Any other code logs nothing but still reaches the retry below.
                if (reason != 0) {
                    if (reason != 1) {
                        if (reason == 2) {
                            Logger.e(str, "->connect->onFailure->BUSY");
                        }
                    } else {
                        Logger.e(str, "->connect->onFailure->P2P_UNSUPPORTED");
                    }
                } else {
                    Logger.e(str, "->connect->onFailure->ERROR");
                }
                // A failing connect is issued again 4 s later, posted so the thread delivering
                // this callback is not blocked, at most three times; onSuccess resets the count.
                if (helper.connecting && helper.retries++ < 3) {
                    new Handler(Looper.getMainLooper()).postDelayed(() -> helper.connectTo((String) arg), 4000L);
                } else {
                    helper.retries = 0;
                    Logger.e(str, "->connect->onFailure->retry fail");
                }
                break;
            }
            default: {
                Logger.i("WifiP2PServiceHelp", "createGroup  onFailure reason:" + reason);
                CreateGroupListener callback = ((P2pServiceHelp) target).callback;
                if (callback != null) {
                    callback.createGroupFailure(reason);
                }
                break;
            }
        }
    }

    @Override
    public final void onSuccess() {
        switch (kind) {
            case 0: {
                WifiP2pClientHelper helper = (WifiP2pClientHelper) target;
                // Clearing this flag is what stops the retries in onFailure.
                helper.connecting = false;
                helper.retries = 0;

                Logger.e(helper.tag, "connect->onSuccess ser_p2p_mac:" + (String) arg);
                break;
            }
            default: {
                Logger.i("WifiP2PServiceHelp", "createGroup  onSuccess");
                P2pServiceHelp helper = (P2pServiceHelp) target;
                WifiP2pManager manager = helper.manager;
                if (manager != null) {
                    // The channel arrives as arg so device info is asked on the same channel.
                    // CreateGroupDeviceInfoCallback kind 1 then passes name and MAC to
                    // P2pServiceHelp.callback.
                    manager.requestDeviceInfo((WifiP2pManager.Channel) arg, new CreateGroupDeviceInfoCallback(1, helper));
                }
                break;
            }
        }
    }
}
