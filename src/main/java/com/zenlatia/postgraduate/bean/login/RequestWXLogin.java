/*
 * Mutable holder for the two identifiers of a login request, unionid and wechatAppOpenId, each
 * read and written through its getter and setter and null until set.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 微信Id发请求参数
 */
public class RequestWXLogin {
    /**
     * unionid
     */
    private String unionid;
    /**
     * openid
     */
    private String wechatAppOpenId;

    public String getUnionid()
    {
        return unionid;
    }

    public void setUnionid(String unionid)
    {
        this.unionid = unionid;
    }

    public String getWechatAppOpenId()
    {
        return wechatAppOpenId;
    }

    public void setWechatAppOpenId(String wechatAppOpenId)
    {
        this.wechatAppOpenId = wechatAppOpenId;
    }
}
