/*
 * Write-only request body that binds a third-party account to the user who is already logged in;
 * it carries the same account fields as RequestBindAuth, but no SMS code.
 */
package com.zenlatia.postgraduate.bean.auth;

/**
 * Describe 已登录用户绑定第三方账号的请求参数, type 2 微信 3 QQ
 */
public class RequestBindId {
    private String id;
    private String phoneNumber;
    private String nickName;
    /**
     * A string, like the type in RequestBindAuth.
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

    public void setType(String type) {
        this.type = type;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
