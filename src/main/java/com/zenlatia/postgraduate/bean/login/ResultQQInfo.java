/*
 * Public-field holder for QQ login result values, with numeric fields as wrapper types so each can
 * stay null, and a toString that prints every field.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe QQ 登录 信息实体类
 */
public class ResultQQInfo
{

    public Integer ret;
    public String  openid;
    public String  access_token;
    public String  pay_token;
    public Integer expires_in;
    public String  code;
    public String  proxy_code;
    public Integer proxy_expires_in;
    public String  pf;
    public String  pfkey;
    public String  msg;
    public Integer login_cost;

    public String query_authority_cost;
    public Integer authority_cost;
    public Long expires_time;

    @Override
    public String toString()
    {
        // Prints all fifteen fields in declaration order, quoting string fields but not numeric
        // ones, so a null string shows as 'null' and a null number as null; the token fields
        // appear in the text.
        return "ResultQQInfo{" +
                "ret=" + ret +
                ", openid='" + openid + '\'' +
                ", access_token='" + access_token + '\'' +
                ", pay_token='" + pay_token + '\'' +
                ", expires_in=" + expires_in +
                ", code='" + code + '\'' +
                ", proxy_code='" + proxy_code + '\'' +
                ", proxy_expires_in=" + proxy_expires_in +
                ", pf='" + pf + '\'' +
                ", pfkey='" + pfkey + '\'' +
                ", msg='" + msg + '\'' +
                ", login_cost=" + login_cost +
                ", query_authority_cost=" + query_authority_cost +
                ", authority_cost=" + authority_cost +
                ", expires_time=" + expires_time +
                '}';
    }
}
