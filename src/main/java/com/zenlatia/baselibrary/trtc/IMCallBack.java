/*
 * Two-way result callback: an untyped payload on success, or a code and message on error.
 */
package com.zenlatia.baselibrary.trtc;

public interface IMCallBack {
    /**
     * @param data object
     */
    void onSuccess(final Object data);

    void onError(int errCode, String message);
}
