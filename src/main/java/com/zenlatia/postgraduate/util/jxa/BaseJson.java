package com.zenlatia.postgraduate.util.jxa;

import java.io.Serializable;

/**
 * The jxa services' reply: a text code ("200" is success), msg and data.
 */
public class BaseJson<T> implements Serializable {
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
}
