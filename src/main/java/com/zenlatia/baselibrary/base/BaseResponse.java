/*
 * Generic envelope that the JSON body of a backend call is read into; the caller picks the data
 * type, and success means the code string equals TokenErrorType.REQUEST_SUCCESS.
 */
package com.zenlatia.baselibrary.base;

import com.zenlatia.baselibrary.bus.TokenErrorType;

/**
 * The backend's answer envelope: {"code": "200", "msg": "...", "data": ...}.
 */
public class BaseResponse<T> {
    private String code;
    private String msg;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return TokenErrorType.REQUEST_SUCCESS.equals(code);
    }
}
