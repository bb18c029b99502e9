package com.beltenor.huafang.android.net;

import com.google.gson.Gson;

/**
 * A web API reply, {"code":0,"msg":"...","data":...}; code 0 is success. Req also builds one for
 * failures that never reached the server (-11) or could not be read (-10, also kept as result).
 */
public class Msg {
    private int code;
    private String msg;
    private Object data;
    private int result;

    public Msg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public Msg(int code, String msg, int result) {
        this(code, msg);
        this.result = result;
    }

    public static Msg fromJson(String json) {
        return new Gson().fromJson(json, Msg.class);
    }

    public boolean isOk() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Msg{code=" + code + ", msg=" + msg + ", data=" + data + ", result=" + result + "}";
    }
}
