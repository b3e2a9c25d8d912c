/*
 * Async result contract: onSuccess carries data; onError gives module, code and message.
 */
package com.tencent.liteav.demo.im.base;

public interface IUIKitCallBack {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);

}
