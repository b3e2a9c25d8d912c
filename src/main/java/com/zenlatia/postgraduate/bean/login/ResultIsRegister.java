/*
 * Response whose nested data holds one Boolean, exist, beside the msg and code strings.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 确定是否注册信息实体类
 */
public class ResultIsRegister
{

    public DataBean data;
    public String   msg;
    public String   code;

    public static class DataBean
    {

        public Boolean exist;
    }
}
