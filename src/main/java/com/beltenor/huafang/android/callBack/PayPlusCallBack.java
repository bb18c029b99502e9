/*
 * Result callback with a success and a failure method, each given a transaction id and two
 * strings.
 */
package com.beltenor.huafang.android.callBack;

import org.jetbrains.annotations.NotNull;

public interface PayPlusCallBack {
    void onSuccess(@NotNull String txID, @NotNull String data, @NotNull String extra);
    void onFailed(@NotNull String txID, @NotNull String data, @NotNull String extra);
}
