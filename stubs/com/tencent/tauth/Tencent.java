// Stand-in for QQ Connect's Tencent entry point (sign-in/share service, not served): plain, it lets the code run.
// QQ can't be had here: it is never installed, and sign-in, share and user-info calls answer onError at once, so
// no one is ever signed in and no result ever comes back through an activity.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    /** Error code of every call: the service is not available. */
    public static final int ERROR_UNAVAILABLE = -1;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /** No QQ result ever arrives, so nothing is handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static void unavailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_UNAVAILABLE, "QQ is not available", "QQ Connect is not available on this build"));
        }
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        unavailable(listener);
        return ERROR_UNAVAILABLE;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void setAccessToken(String token, String expiresIn) {
        this.token.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        unavailable(listener);
    }
}
