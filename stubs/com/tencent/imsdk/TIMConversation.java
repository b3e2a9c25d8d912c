// Stand-in for Tencent IM's TIMConversation (imsdk, IM cloud service client): a group or one-to-one chat.
// sendMessage answers onSuccess with the message; no one else is there to receive it.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        TIMManager.post(() -> callback.onSuccess(msg));
    }
}
