package com.tencent.liteav.demo.im.base;

import com.tencent.imsdk.TIMMessage;

import java.util.List;

/**
 * What the IM layer tells a screen: new messages, and that the account was logged in elsewhere.
 */
public abstract class IMEventListener {

    public void onNewMessages(List<TIMMessage> msgs) {
    }

    public void onForceOffline() {
    }
}
