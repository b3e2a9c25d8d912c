// Stand-in for Tencent IM's TIMCallBack (imsdk, IM cloud service client): the answer to a call.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
