// Stand-in for Tencent IM's TIMElem (imsdk, IM cloud service client): one element of a message.
package com.tencent.imsdk;

public class TIMElem {
    protected TIMElemType type;

    public TIMElemType getType() {
        return type;
    }
}
