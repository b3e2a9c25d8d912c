// Stand-in for Tencent IM's TIMManager (imsdk, the client of Tencent's IM cloud service; its native library cannot
// load here): plain, it lets the live room's code run. After init, login answers onSuccess; before it, error 6017
// "sdk not initialized", as on a device. No message ever arrives (nobody else is in a room), so message listeners
// are never called. Answers come on the main thread, as the SDK's do.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private boolean initialized;

    public static TIMManager getInstance() {
        return instance;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public boolean init(Context context, TIMSdkConfig config) {
        initialized = true;
        return true;
    }

    public void setUserConfig(TIMUserConfig config) {
    }

    public void login(String identifier, String userSig, TIMCallBack callback) {
        post(() -> {
            if (initialized) {
                callback.onSuccess();
            } else {
                callback.onError(6017, "sdk not initialized");
            }
        });
    }

    public void addMessageListener(TIMMessageListener listener) {
    }

    public void removeMessageListener(TIMMessageListener listener) {
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
