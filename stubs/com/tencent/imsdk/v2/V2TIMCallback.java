// Stand-in for Tencent IM's V2TIMCallback (imsdk v2 API, IM cloud service client): the answer to a call.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onError(int code, String desc);

    void onSuccess();
}
