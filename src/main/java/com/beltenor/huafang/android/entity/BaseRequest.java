package com.beltenor.huafang.android.entity;

/**
 * Body of every web API request: the payload goes under "data".
 */
public class BaseRequest<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
