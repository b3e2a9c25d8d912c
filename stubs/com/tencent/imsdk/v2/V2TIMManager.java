// Stand-in for Tencent IM's V2TIMManager (imsdk v2 API over the same IM cloud service client): login goes through
// TIMManager (so it too needs init first); creating and joining a group and setting the own profile answer
// onSuccess (createGroup with the group's id), on the main thread.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

public class V2TIMManager {
    private static final V2TIMManager instance = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return instance;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        TIMManager.getInstance().login(userID, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(groupID));
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }

    public void unInitSDK() {
    }
}
