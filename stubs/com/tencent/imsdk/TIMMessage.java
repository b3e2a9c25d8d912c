// Stand-in for Tencent IM's TIMMessage (imsdk, IM cloud service client): a message of elements, its sender and
// the conversation it was sent in. Only the user's own messages exist here, and no profile but the id is known.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String sender = "";
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        elements.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return elements.get(i);
    }

    public boolean setSender(String sender) {
        this.sender = sender;
        return true;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    public String getSenderNickname() {
        return "";
    }

    public void getSenderProfile(TIMValueCallBack<TIMUserProfile> callback) {
        TIMManager.post(() -> callback.onSuccess(new TIMUserProfile(sender, "")));
    }
}
