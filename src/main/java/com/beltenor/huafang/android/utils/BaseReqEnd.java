/*
 * Turns the action string of a finished request into a reflective call on the concrete subclass,
 * so each action is handled by its own method.
 */
package com.beltenor.huafang.android.utils;

import com.beltenor.huafang.android.net.Gen;
import com.beltenor.huafang.android.net.Msg;
import com.beltenor.huafang.android.net.ReqEnd;

public abstract class BaseReqEnd implements ReqEnd {
    // Dispatches the result to a public do_<action>(Msg) method of the subclass.
    @Override
    public void onEnd(String pAct, Msg pMsg) {
        // A null Msg is dropped without logging.
        if (pMsg == null) {
            return;
        }
        // For action "login" the lookup is a public do_login(Msg). getMethod finds only public
        // methods, and a missing method or an exception inside it is just logged.
        String cbName = "do_" + pAct;
        Gen.er(cbName);
        try {
            getClass().getMethod(cbName, Msg.class).invoke(this, pMsg);
        } catch (NoSuchMethodException e) {
            Gen.er(e);
        } catch (Exception e) {
            Gen.er(e);
        }
    }
}
