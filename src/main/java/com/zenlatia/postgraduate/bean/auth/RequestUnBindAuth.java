package com.zenlatia.postgraduate.bean.auth;

/**
 * Describe 解绑第三方账号的请求参数, type 2 微信 3 QQ
 */
public class RequestUnBindAuth {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
