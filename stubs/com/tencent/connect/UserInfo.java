// Stand-in for QQ Connect's UserInfo (sign-in service, not served): the user's profile can't be fetched, so
// getUserInfo answers onError.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class UserInfo {
    public UserInfo(Context context, QQToken token) {
    }

    public void getUserInfo(IUiListener listener) {
        Tencent.unavailable(listener);
    }
}
