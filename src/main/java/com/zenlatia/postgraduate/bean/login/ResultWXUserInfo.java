/*
 * Serializable holder of user profile values, with a fixed name string in KEY and a toString over
 * all ten instance fields.
 */
package com.zenlatia.postgraduate.bean.login;

import java.io.Serializable;
import java.util.List;

/**
 * Describe 微信得到其他信息实体类
 */
public class ResultWXUserInfo implements Serializable {
    public static final String KEY = "ResultWXUserInfo";

    public String openid;
    public String nickname;
    public Integer sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String headimgurl;
    public String unionid;
    /**
     * privilege is a wildcard list, so elements are read only as Object; toString prints it
     * through the list's own toString, and serializing this object needs the list and its elements
     * to be serializable too.
     */
    public List<?> privilege;

    @Override
    public String toString() {
        return "ResultWXUserInfo{" +
                "openid='" + openid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex=" + sex +
                ", language='" + language + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", country='" + country + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", unionid='" + unionid + '\'' +
                ", privilege=" + privilege +
                '}';
    }
}
