/*
 * Response of a code login: msg and code are top-level strings and data carries the user record.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 请求验证码登录信息实体类
 */
public class ResultCodeLogin
{

    public DataBean data;
    public String   msg;
    public String   code;

    public static class DataBean
    {

        public Integer id;
        public String   phoneNumber;
        public String   wechatName;
        public String   nickName;
        public String   qqOpenId;
        public String   qqName;
        public String   session;
        public Integer  sex;
        public String   headImage;
        public String   openId;
        /**
         * unionId is typed Object, so no concrete type is fixed for it; as plain fields,
         * hasPassword reads false and the rest null until filled.
         */
        public Object   unionId;
        public String   token;
        public String   createdAt;
        public String   updatedAt;
        public boolean  hasPassword;
    }
}
