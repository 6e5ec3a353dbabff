/*
 * Builds the uniform response body. successData fills in the code, a fixed success message and the
 * payload; error sets code 500 with a fixed failure message and leaves data null.
 */
package com.ralmero.wisdom.alarm.sharding.config;

import lombok.Data;

/**
 * 统一返回结果：code、msg、data，成功为 200。
 */
@Data
public class AjaxResult {
    public static final int SUCCESS = 200;
    public static final int ERROR = 500;

    private int code;
    private String msg;
    private Object data;

    public static AjaxResult successData(Object data) {
        return successData(SUCCESS, data);
    }

    /**
     * The message stays the success text whatever code is passed.
     */
    public static AjaxResult successData(int code, Object data) {
        AjaxResult result = new AjaxResult();
        result.setCode(code);
        result.setMsg("操作成功");
        result.setData(data);
        return result;
    }

    public static AjaxResult error() {
        AjaxResult result = new AjaxResult();
        result.setCode(ERROR);
        result.setMsg("操作失败");
        return result;
    }
}
