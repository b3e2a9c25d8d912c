// Stand-in for Tencent IM's V2TIMValueCallback (imsdk v2 API, IM cloud service client): an answer with a value.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onError(int code, String desc);

    void onSuccess(T value);
}
