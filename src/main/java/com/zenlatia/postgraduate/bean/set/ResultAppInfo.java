/*
 * Response envelope of msg, code and a data record holding four strings: url, weibo, wechat and
 * year.
 */
package com.zenlatia.postgraduate.bean.set;

/**
 * Describe 分享APP的信息的实体类
 */
public class ResultAppInfo {

    public DataBean data;
    public String   msg;
    public String   code;

    public static class DataBean
    {

        public String url;
        public String weibo;
        public String wechat;
        public String year;
    }
}
