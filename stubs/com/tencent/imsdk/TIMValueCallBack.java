// Stand-in for Tencent IM's TIMValueCallBack (imsdk, IM cloud service client): the answer to a call, with a value.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
