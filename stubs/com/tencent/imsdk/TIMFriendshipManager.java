// Stand-in for Tencent IM's TIMFriendshipManager (imsdk, IM cloud service client): modifySelfProfile answers
// onSuccess.
package com.tencent.imsdk;

import java.util.HashMap;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(HashMap<String, Object> profile, TIMCallBack callback) {
        TIMManager.post(callback::onSuccess);
    }
}
