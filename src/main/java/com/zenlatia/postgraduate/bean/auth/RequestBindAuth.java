/*
 * Write-only request body that binds a third-party account to a phone number: the account's id,
 * nickname and avatar link, the phone number, its SMS code and the account type.
 */
package com.zenlatia.postgraduate.bean.auth;

/**
 * Describe 第三方账号绑定手机号(带验证码)的请求参数, type 2 微信 3 QQ
 */
public class RequestBindAuth {
    private String id;
    private String phoneNumber;
    private String nickName;
    private String code;
    /**
     * Held as a string, so the type goes out as text such as "2", not as a number.
     */
    private String type;
    private String headimgurl;

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
