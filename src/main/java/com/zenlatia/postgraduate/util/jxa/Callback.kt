/*
 * Callback contract for API responses: the caller invokes a handleSuccess overload, which unwraps
 * a BaseJson envelope and turns a null data field or any code other than "200" into error;
 * otherwise data reaches success through doResponse. The second overload passes a response that is
 * not a BaseJson straight to doResponse.
 */
package com.zenlatia.postgraduate.util.jxa

import android.content.Context
import com.google.gson.JsonParseException
import com.zenlatia.baselibrary.util.ResponseErrorListenerImpl

interface Callback<T> {
    fun success(response: T)
    fun error(e: Throwable)

    fun handleSuccess(context: Context?, response: BaseJson<T>) {
        val responseData: T? = response.data
        // Data is checked before code, so a failing response with null data reports "data is
        // null", not its msg.
        if (responseData == null) {
            error(JsonParseException("data is null"))
            return
        }
        if ("200" != response.code) {
            error(JsonParseException(if (null == response.msg) "data is null" else response.msg))
            return
        }
        doResponse(context, response.data)
    }

    fun handleSuccess(context: Context?, response: T) {
        if (response is BaseJson<*>) {
            val baseJson: BaseJson<T> = (response as BaseJson<T>)
            val responseData: T? = baseJson.data
            if (responseData == null) {
                error(JsonParseException("data is null"))
                return
            }
            val baseResponse = baseJson
            if ("200" != baseResponse.code) {
                error(JsonParseException(if (null == baseResponse.msg) "data is null" else baseResponse.msg))
                return
            }
            doResponse(context, baseJson.data)
        } else {
            doResponse(context, response)
        }
    }

    private fun doResponse(context: Context?, responseBody: Any?) {
        try {
            success(responseBody as T)
        } catch (e: Exception) {
            e.printStackTrace()
            ResponseErrorListenerImpl().handleResponseError(context, e)
            error(e)
        }
    }
}
