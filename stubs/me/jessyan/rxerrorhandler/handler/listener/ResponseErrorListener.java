// Stand-in for rxerrorhandler's ResponseErrorListener (library not served): the hook that reports a failed request.
package me.jessyan.rxerrorhandler.handler.listener;

import android.content.Context;

public interface ResponseErrorListener {
    void handleResponseError(Context context, Throwable t);
}
