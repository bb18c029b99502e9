/*
 * Singleton that turns numeric result codes into fixed message strings and passes text on to the
 * clipboard helper. Codes 0, 100 to 103, 201 and 202 each have a message; any other code gives an
 * empty string.
 */
package com.beltenor.engine.entity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import com.beltenor.common.ClipboardManagerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomBizManager {
    public static final int TYPE_CHECK_PARAMETER_FAIL = 100;
    public static final int TYPE_CONTROL_FAIL = 101;
    public static final int TYPE_DEVICE_CONNECTED = 102;
    public static final int TYPE_DEVICE_MAC_EMPTY = 103;
    public static final int TYPE_NONMEMBER = 201;
    public static final int TYPE_NONMEMBER_USE_UP = 202;
    public static final int TYPE_SUCCESS = 0;
    @NotNull
    public static final CustomBizManager INSTANCE = new CustomBizManager();

    private CustomBizManager() {
    }

    @NotNull
    public final String onErrorCode(int record) {
        // 0, 201 and 202 are checked one by one here; 100 to 103 are handled by the switch below.
        if (record == TYPE_SUCCESS) {
            return "success";
        }
        if (record == TYPE_NONMEMBER) {
            return "非会员无法投屏";
        }
        if (record == TYPE_NONMEMBER_USE_UP) {
            return "非会员，今日投屏时长已使用完";
        }
        switch (record) {
            case TYPE_CHECK_PARAMETER_FAIL /* 100 */:
                return "校验参数失败";
            case TYPE_CONTROL_FAIL /* 101 */:
                return "遥控失败";
            case TYPE_DEVICE_CONNECTED /* 102 */:
                return "已与其他设备连接";
            case TYPE_DEVICE_MAC_EMPTY /* 103 */:
                return "开始反控失败，mac为空";
            // Any code that is not listed falls through to an empty string.
            default:
                return "";
        }
    }

    /**
     * A null context makes the call do nothing, while a null clipboardData fails the Kotlin check
     * and throws.
     */
    public final void setClipboardContent(@Nullable Context context, @NotNull String clipboardData) {
        Intrinsics.checkNotNullParameter(clipboardData, "clipboardData");
        if (context != null) {
            ClipboardManagerUtil.INSTANCE.setClipboard(context, clipboardData);
        }
    }
}
