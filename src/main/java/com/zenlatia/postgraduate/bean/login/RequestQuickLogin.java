/*
 * Write-only request body for one-tap login: a token and an auth code, plus channel, platform and
 * from values. All five are strings, set one at a time and null until set.
 */
package com.zenlatia.postgraduate.bean.login;

/**
 * Describe 一键登录的请求参数
 */
public class RequestQuickLogin {
    private String token;
    private String authCode;
    private String channel;
    private String platform;
    private String from;

    public void setToken(String token) {
        this.token = token;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
