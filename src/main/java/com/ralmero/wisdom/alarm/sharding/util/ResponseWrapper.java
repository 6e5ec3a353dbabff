/*
 * Builds response envelopes through static factories that all end in of, which sets success, msg
 * and data.
 */
package com.ralmero.wisdom.alarm.sharding.util;

import lombok.Data;

/**
 * 响应包装：是否成功、消息、数据、token。
 */
@Data
public class ResponseWrapper<T> {
    private Boolean success;
    private String msg;
    private T data;
    private String token;

    public static <T> ResponseWrapper<T> success(String msg) {
        return success(msg, null);
    }

    public static <T> ResponseWrapper<T> success(String msg, T data) {
        return of(true, msg, data);
    }

    public static <T> ResponseWrapper<T> error(String msg) {
        return error(msg, null);
    }

    public static <T> ResponseWrapper<T> error(String msg, T data) {
        return of(false, msg, data);
    }

    /**
     * Every factory ends here, so success is never null, and token stays null in what they return.
     */
    private static <T> ResponseWrapper<T> of(boolean success, String msg, T data) {
        ResponseWrapper<T> wrapper = new ResponseWrapper<>();
        wrapper.setSuccess(success);
        wrapper.setMsg(msg);
        wrapper.setData(data);
        return wrapper;
    }
}
