/*
 * A read-only holder for the seven fields of a payment order. With no setters or constructor
 * arguments, values can only arrive through something that writes the fields directly, such as a
 * JSON mapper. A field absent from the input stays null.
 */
package com.beltenor.huafang.android.entity;

/**
 * Server-made WeChat payment order, mapped onto PayReq by WXPayUtil.onPay.
 */
public class PaymentInfoEntity {
    private String appid;
    private String partnerId;
    private String prepayId;
    private String packageVal;
    private String nonceStr;
    /**
     * The timestamp is kept as a String, so it is passed on exactly as received.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageVal() {
        return packageVal;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
