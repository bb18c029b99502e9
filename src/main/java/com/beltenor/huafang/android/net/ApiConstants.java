/*
 * Holds relative endpoint paths and two base server addresses for HTTP calls as string constants.
 * With only a private constructor and a single INSTANCE, the class serves purely as a namespace.
 */
package com.beltenor.huafang.android.net;

import org.jetbrains.annotations.NotNull;

public final class ApiConstants {

    /**
     * Each path begins with a slash, so joining it directly to a base address by plain
     * concatenation gives exactly one separator between host part and path.
     */
    @NotNull
    public static final String adList = "/ad/list";

    @NotNull
    public static final String appUpdate = "/ota/appUpdate";

    @NotNull
    public static final String createOrder = "/order/create";

    @NotNull
    public static final String feedback = "/device/feedback";

    @NotNull
    public static final String fileUpload = "/file/upload";

    @NotNull
    public static final String getAdvertisingInfo = "/advertisingController/getAdvertisingInfo";

    @NotNull
    public static final ApiConstants INSTANCE = new ApiConstants();

    @NotNull
    public static final String logout = "/user/logout";

    @NotNull
    public static final String payCancel = "/order/cancel";

    @NotNull
    public static final String payOrder = "/order/pay";

    @NotNull
    public static final String payResult = "/order/paymentResult";

    @NotNull
    public static final String projectionCode = "/device/getProjectionInfo";

    @NotNull
    public static final String queryMemberInfo = "/user/member/info";

    @NotNull
    public static final String queryMemberTypes = "/member/products";

    @NotNull
    public static final String registration = "/user/registration";

    @NotNull
    public static final String updateMemberInfo = "/user/updateMemberInfo";

    /**
     * Neither base address ends with a slash, so a path from above can be appended as is; adding a
     * slash here would double it.
     */
    @NotNull
    public static final String urlApiDebug = "https://test.service.example";

    @NotNull
    public static final String urlApiRc = "https://api.service.example/active";

    private ApiConstants() {
    }
}
