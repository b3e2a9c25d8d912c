/*
 * Unwraps API results and sends them to a success or error handler. handleSuccess checks a
 * BaseResponse for null data, then for a code other than "200", and raises a JsonParseException in
 * either case. Otherwise doResponse hands the payload to success; anything thrown there is
 * printed, passed to ResponseErrorListenerImpl and then to error.
 */
package com.example.libwords.utils

import android.content.Context
import com.google.gson.JsonParseException
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.util.ResponseErrorListenerImpl

interface Callback<T> {
    fun success(data: T?)

    fun error(throwable: Throwable)

    /**
     * The cast to T is unchecked, so the catch mainly guards exceptions raised inside success.
     */
    private fun doResponse(context: Context?, responseBody: Any?) {
        try {
            success(responseBody as T)
        } catch (e: Exception) {
            e.printStackTrace()
            val errorListener = ResponseErrorListenerImpl()
            errorListener.handleResponseError(context, e)
            error(e)
        }
    }

    fun handleSuccess(context: Context?, response: T) {
        if (response is BaseResponse<*>) {
            when {
                // The null-data check runs first, so a response with code "500" and no data
                // reports "data is null" instead of its msg.
                response.data == null -> {
                    error(JsonParseException("data is null"))
                }
                response.code != "200" -> {
                    error(JsonParseException(response.msg ?: "data is null"))
                }
                else -> {
                    doResponse(context, response.data)
                }
            }
        } else {
            // A value that is not a BaseResponse is passed on whole.
            doResponse(context, response)
        }
    }

    fun handleSuccess(context: Context?, response: BaseResponse<T>) {
        when {
            response.data == null -> {
                error(JsonParseException("data is null"))
            }
            response.code != "200" -> {
                error(JsonParseException(response.msg ?: "data is null"))
            }
            else -> {
                doResponse(context, response.data)
            }
        }
    }
}
