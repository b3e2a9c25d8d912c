// Stand-in for QQ Connect's IUiListener (sign-in/share service, not served): the result callback of every call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError uiError);

    void onCancel();

    void onWarning(int code);
}
