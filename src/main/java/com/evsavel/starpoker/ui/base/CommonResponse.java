/*
 * Read-only generic reply: a status code and a typed payload exposed through getters, with no
 * setters.
 */
package com.evsavel.starpoker.ui.base;

/**
 * 接口通用返回：status 为 0 表示成功，data 为内容
 */
public class CommonResponse<T> {
    private int status;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
