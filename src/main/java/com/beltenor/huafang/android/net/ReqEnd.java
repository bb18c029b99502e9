/*
 * Callback for a finished request, given the caller's action string and the resulting Msg.
 */
package com.beltenor.huafang.android.net;

public interface ReqEnd {
    void onEnd(String str, Msg msg);
}
