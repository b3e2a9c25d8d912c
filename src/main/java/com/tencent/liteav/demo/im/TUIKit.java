/*
 * Keeps one static list of IMEventListeners and forwards SDK events to it. A single shared message
 * listener is attached to the SDK when the list gains its first entry and detached when it
 * empties. login installs the offline handler before logging in and reports the result to the
 * caller's callback.
 */
package com.tencent.liteav.demo.im;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.liteav.demo.im.base.IMEventListener;
import com.tencent.liteav.demo.im.base.IUIKitCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM glue over the Tencent IM SDK: logs in and hands the SDK's messages and offline notice to the
 * registered listeners.
 */
public class TUIKit {
    private static final List<IMEventListener> listeners = new ArrayList<>();

    private static final TIMMessageListener messageListener = msgs -> {
        // Iterating over a copy lets a listener add or remove listeners while it is being
        // notified.
        for (IMEventListener listener : new ArrayList<>(listeners)) {
            listener.onNewMessages(msgs);
        }
        return false;
    };

    public static void login(String userId, String userSig, IUIKitCallBack callback) {
        TIMManager.getInstance().setUserConfig(new TIMUserConfig().setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                for (IMEventListener listener : new ArrayList<>(listeners)) {
                    listener.onForceOffline();
                }
            }

            @Override
            public void onUserSigExpired() {
            }
        }));
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The callback must not be null; errors carry the module name TUIKit along with
                // the SDK's code and text.
                callback.onError("TUIKit", code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public static void addIMEventListener(IMEventListener listener) {
        // The emptiness check runs before adding, so the shared message listener is attached only
        // when the first listener arrives.
        if (listeners.isEmpty()) {
            TIMManager.getInstance().addMessageListener(messageListener);
        }
        // A listener already in the list is not added twice, so it hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            TIMManager.getInstance().removeMessageListener(messageListener);
        }
    }
}
