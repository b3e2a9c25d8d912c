// Stand-in for Tencent IM's TIMUserStatusListener (imsdk, IM cloud service client): the login's state changes.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
