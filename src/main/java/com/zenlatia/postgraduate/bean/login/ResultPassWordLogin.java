/*
 * Response of a password login with msg, code and a nested user record; sex, openId, unionId and
 * session are typed Object, so no concrete type is fixed for them.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 密码登录返回实体类
 */
public class ResultPassWordLogin
{

    public String   msg;
    public String   code;
    public DataBean data;

    public static class DataBean
    {

        public Integer id;
        public String  phoneNumber;
        public String  nickName;
        public Object  sex;
        public String  headImage;
        public Object  openId;
        public Object  unionId;
        public Object  session;
        public String  token;
        public String  createdAt;
        public String  updatedAt;
    }
}
