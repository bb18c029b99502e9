/*
 * Maps a numeric result code to a user-facing message and, for two of the codes, also raises a
 * short toast as a side effect.
 */
package com.beltenor.huafang.android.net;

import com.beltenor.huafang.android.viewModel.view.CustomToast;

public class ErrorCode {
    public static String ErrorString(int result) {
        // -10 (the code Req assigns when a response body cannot be parsed) and 40000 show a toast
        // and return its text. 401 returns "Server not found", 40001 to 40003 return text only,
        // and any other code gives "Server error".
        if (result != -10) {
            if (result != 401) {
                switch (result) {
                    case 40000:
                        CustomToast.Companion.getInstance().showToastShort("请求失败，请稍后重试", com.beltenor.huafang.android.R.drawable.svg_hover);
                        return "请求失败，请稍后重试";
                    case 40001:
                        return "登录失效";
                    case 40002:
                        return "用户已注册心";
                    case 40003:
                        return "用户未注册";
                    default:
                        return "Server error";
                }
            }
            return "Server not found";
        }
        CustomToast.Companion.getInstance().showToastShort("服务器异常", com.beltenor.huafang.android.R.drawable.svg_hover);
        return "服务器异常";
    }
}
