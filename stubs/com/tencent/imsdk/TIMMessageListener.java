// Stand-in for Tencent IM's TIMMessageListener (imsdk, IM cloud service client): new messages arriving.
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
