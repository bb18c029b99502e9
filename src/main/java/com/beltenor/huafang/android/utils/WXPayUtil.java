/*
 * Wraps the WeChat OpenSDK for payment and mini-program launch behind a lazily created singleton.
 * regToWx must run first: it creates the IWXAPI, registers the app id, and registers a broadcast
 * receiver that registers the app again whenever the refresh action arrives. onPay turns a JSON
 * payment string into a PayReq, sends it and logs whether the SDK accepted it. toWXContact sends a
 * mini-program launch request. Both senders silently do nothing while api is still null.
 */
package com.beltenor.huafang.android.utils;

import kotlin.Lazy;

import kotlin.LazyKt;

import com.beltenor.huafang.android.Constants;


import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.gson.Gson;
import com.beltenor.common.AppConfigure;
import com.beltenor.common.Logger;
import com.beltenor.huafang.android.entity.PaymentInfoEntity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import kotlin.LazyThreadSafetyMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WXPayUtil {
    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    private final String TAG;

    /**
     * Null until regToWx runs; onPay, toWXContact and both receivers skip their work while it is
     * null.
     */
    @Nullable
    private IWXAPI api;

    @NotNull
    private static final Lazy instanceDelegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, WXPayUtil::createInstance);

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public final WXPayUtil getInstance() {
            return (WXPayUtil) WXPayUtil.instanceDelegate.getValue();
        }
    }

    /**
     * Kotlin callers reach the shared instance as WXPayUtil.getInstance().
     */
    @NotNull
    public static WXPayUtil getInstance() {
        return Companion.getInstance();
    }

    public WXPayUtil() {
        this.TAG = "WXPayUtil";
    }

    public final void regToWx() {
        // Each call replaces any earlier IWXAPI with a new one built from the application context,
        // and the receivers always read whichever is current.
        this.api = WXAPIFactory.createWXAPI(AppConfigure.getApplicationContext(), Constants.WX_APP_ID, true);
        IWXAPI iwxapi = this.api;
        if (iwxapi != null) {
            iwxapi.registerApp(Constants.WX_APP_ID);
        }
        // From API 34 a receiver registered at runtime must state whether it is exported. It is
        // exported, so the broadcast sent by the other app can arrive.
        if (Build.VERSION.SDK_INT >= 34) {
            // The receiver reads api through the outer instance when a broadcast arrives rather
            // than capturing it now, so it follows later replacements.
            AppConfigure.getApplicationContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(@Nullable Context context, @Nullable Intent intent) {
                    IWXAPI iwxapi = WXPayUtil.this.api;
                    if (iwxapi != null) {
                        iwxapi.registerApp(Constants.WX_APP_ID);
                    }
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
            // Returning here stops the receiver from also being registered by the pre-34 call
            // below.
            return;
        }
        // Below API 34 the two-argument form is used, because the exported flag is not required
        // there.
        AppConfigure.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(@Nullable Context context, @Nullable Intent intent) {
                IWXAPI iwxapi = WXPayUtil.this.api;
                if (iwxapi != null) {
                    iwxapi.registerApp(Constants.WX_APP_ID);
                }
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public final void onPay(@NotNull String paymentInfo) {
        Intrinsics.checkNotNullParameter(paymentInfo, "paymentInfo");
        // Malformed JSON makes Gson throw; the literal JSON null gives null, which the next check
        // turns into an exception, so in either case no request is built.
        Object objFromJson = new Gson().fromJson(paymentInfo, PaymentInfoEntity.class);
        Intrinsics.checkNotNullExpressionValue(objFromJson, "fromJson(...)");
        PaymentInfoEntity paymentInfoEntity = (PaymentInfoEntity) objFromJson;
        // Fields are copied as they are, without validation; the SDK call below decides whether
        // the request is accepted.
        PayReq payReq = new PayReq();
        payReq.appId = paymentInfoEntity.getAppid();
        payReq.partnerId = paymentInfoEntity.getPartnerId();
        payReq.prepayId = paymentInfoEntity.getPrepayId();
        payReq.packageValue = paymentInfoEntity.getPackageVal();
        payReq.nonceStr = paymentInfoEntity.getNonceStr();
        payReq.timeStamp = paymentInfoEntity.getTimestamp();
        payReq.sign = paymentInfoEntity.getSign();
        IWXAPI iwxapi = this.api;
        if (iwxapi != null) {
            // sendReq reports only whether the request was handed to the SDK, not whether the
            // payment succeeded, and that boolean goes only to the log.
            logPayResult(this, iwxapi.sendReq(payReq));
        }
    }

    /**
     * Public static bridge to the private logger; it logs the boolean as "true" or "false" under
     * the WXPayUtil tag.
     */
    public static void logPayResult(WXPayUtil wXPayUtil, boolean z) {
        logSendResult(wXPayUtil, z);
    }

    private static final void logSendResult(WXPayUtil wXPayUtil, boolean z) {
        Logger.d(wXPayUtil.TAG, String.valueOf(z));
    }

    // miniprogramType 2 opens the preview build, 0 the release build
    public final void toWXContact(boolean isPreview) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        req.path = "";
        req.miniprogramType = isPreview ? 2 : 0;
        // As in onPay, nothing is sent and no error is raised if regToWx has not run, and the
        // sendReq result is discarded.
        IWXAPI iwxapi = this.api;
        if (iwxapi != null) {
            iwxapi.sendReq(req);
        }
    }

    /**
     * Lazy initializer; a direct call gives a separate instance whose api stays null until regToWx
     * is called on it.
     */
    public static WXPayUtil createInstance() {
        return makeInstance();
    }

    private static final WXPayUtil makeInstance() {
        return new WXPayUtil();
    }
}
