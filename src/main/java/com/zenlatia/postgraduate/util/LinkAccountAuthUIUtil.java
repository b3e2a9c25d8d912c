/*
 * Builds the styling of the portrait one-tap login authorization page. It sets light status bar
 * icons, an empty navigation title, the button and switch texts, a visible switch link, two
 * agreement entries and the text placed around them.
 */
package com.zenlatia.postgraduate.util;

import android.content.Context;

import cc.lkme.linkaccount.AuthUIConfig;

/**
 * 一键登录授权页(竖屏)的样式
 */
public class LinkAccountAuthUIUtil {

    public static AuthUIConfig getPortraitActivity(Context context) {
        return new AuthUIConfig.Builder()
                .setStatusBarLight(true)
                .setNavText("")
                .setLogBtnText("本机号码一键登录")
                .setSwitchText("切换手机号")
                .setSwitchHidden(false)
                .setAppPrivacyOne("用户协议", "https://app.example/h5/user_serviceRule")
                .setAppPrivacyTwo("隐私协议", "https://media.example/privacy/policy.html")
                .setPrivacyDecorator("我已阅读并同意", " ", "  ", "")
                .create();
    }
}
