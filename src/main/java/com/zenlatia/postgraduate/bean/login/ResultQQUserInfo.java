/*
 * Serializable holder of QQ user profile values, all public and nullable, with a fixed name string
 * in KEY and a toString.
 */
package com.zenlatia.postgraduate.bean.login;

import java.io.Serializable;

/**
 * Describe QQ 的用户信息
 */
public class ResultQQUserInfo implements Serializable {
    /**
     * KEY equals the simple class name and is static, so callers can refer to it without an
     * instance.
     */
    public static final String KEY = "ResultQQUserInfo";

    /**
     * Default Java serialization covers these fields; with no serialVersionUID declared, the
     * runtime derives one from the class structure, so adding, removing or retyping a field makes
     * copies serialized earlier unreadable.
     */
    public Integer ret;
    public String  msg;
    public Integer is_lost;
    public String  nickname;
    public String  gender;
    public Integer gender_type;
    public String  province;
    public String  city;
    public String  year;
    public String  constellation;
    public String  figureurl;
    public String  figureurl_1;
    public String  figureurl_2;
    public String  figureurl_qq_1;
    public String  figureurl_qq_2;
    public String  figureurl_qq;
    public String  figureurl_type;
    public String  is_yellow_vip;
    public String  vip;
    public String  yellow_vip_level;
    public String  level;
    public String  is_yellow_year_vip;
    public String  openId;

    @Override
    public String toString() {
        // Lists every field except openId, in declaration order, quoting string fields but not the
        // Integer fields ret, is_lost and gender_type.
        return "ResultQQUserInfo{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", is_lost=" + is_lost +
                ", nickname='" + nickname + '\'' +
                ", gender='" + gender + '\'' +
                ", gender_type=" + gender_type +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", year='" + year + '\'' +
                ", constellation='" + constellation + '\'' +
                ", figureurl='" + figureurl + '\'' +
                ", figureurl_1='" + figureurl_1 + '\'' +
                ", figureurl_2='" + figureurl_2 + '\'' +
                ", figureurl_qq_1='" + figureurl_qq_1 + '\'' +
                ", figureurl_qq_2='" + figureurl_qq_2 + '\'' +
                ", figureurl_qq='" + figureurl_qq + '\'' +
                ", figureurl_type='" + figureurl_type + '\'' +
                ", is_yellow_vip='" + is_yellow_vip + '\'' +
                ", vip='" + vip + '\'' +
                ", yellow_vip_level='" + yellow_vip_level + '\'' +
                ", level='" + level + '\'' +
                ", is_yellow_year_vip='" + is_yellow_year_vip + '\'' +
                '}';
    }
}
