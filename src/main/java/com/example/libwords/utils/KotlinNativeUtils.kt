/*
 * Adds Kotlin extensions that clamp nullable numbers, turn scores into star counts, find runs of a
 * character and send Retrofit requests through RxJava. Each sendRequest overload gets a service
 * from the ArmsUtils app component, runs the request on the IO scheduler and delivers results on
 * the Android main thread. The callback-object form hands results to Callback.handleSuccess. The
 * lambda forms forward through one another with nulls until the full version, which branches on
 * the response code and routes failures to ResponseErrorListenerImpl when processError is true.
 */
package com.example.libwords.utils

import android.content.Context
import com.google.gson.JsonParseException
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.util.JHException
import com.zenlatia.baselibrary.util.ResponseErrorListenerImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Raises a value to a floor: null or anything below value becomes value, so 3.aboveWith(5) is 5
 * and 8.aboveWith(5) is 8.
 */
fun Int?.aboveWith(value: Int): Int {
    return if (this == null || this < value) {
        value
    } else {
        this
    }
}

/**
 * Caps a value at a ceiling and treats null as the ceiling; 8.belowWith(5) is 5.
 */
fun Int?.belowWith(value: Int): Int {
    return if (this == null || this > value) {
        value
    } else {
        this
    }
}

// 按 0~5 分制的分数区间换算星星数目
fun Float?.scoreToStar(): Float {
    // The ranges share endpoints and when takes the first match, so 1.5 gives 1 and 2.5 gives 2;
    // null, negatives, values above 5 and NaN give 0.
    return when (this) {
        null -> {
            0F
        }
        in 0F..1.5F -> {
            1F
        }
        in 1.5F..2.5F -> {
            2F
        }
        in 2.5F..3.5F -> {
            3F
        }
        in 3.5F..4.5F -> {
            4F
        }
        in 4.5F..5.0F -> {
            5F
        }
        else -> {
            0F
        }
    }
}

// 按百分制的分数区间换算星星数目
fun Float?.scoreToStar100(): Float {
    return if (this != null) {
        when {
            // Negative scores land here and get 1; 30 gives 1, 30.5 gives 2 and 50 gives 3, and
            // only NaN fails every comparison and reaches else.
            this <= 30 -> {
                1F
            }
            this > 30 && this < 50 -> {
                2F
            }
            this >= 50 && this < 70 -> {
                3F
            }
            this >= 70 && this < 90 -> {
                4F
            }
            this >= 90 -> {
                5F
            }
            else -> {
                0F
            }
        }
    } else {
        0F
    }
}

fun Int?.ieltsTestscoreToStar(): Int {
    return if (this != null) {
        when {
            // The bands are inclusive: 59 gives 1, 60 gives 2 and 90 gives 3; anything outside
            // 0..100 gives 0.
            this in 0..59 -> {
                1
            }
            this in 60..89 -> {
                2
            }
            this in 90..100 -> {
                3
            }
            else -> {
                0
            }
        }
    } else {
        0
    }

}

/**
 *
 * 第一个连续的c的子串
 *
 * 找不到则返回null
 *
 */
fun String.findCharRange(char: Char): IntRange? {
    if (this.isEmpty()) return null
    // Only the first occurrence of char is used; later runs are never examined.
    val i = indexOf(char)
    if (i < 0) return null
    val substring = subSequence(i, length)
    return substring
        .all { c -> c == char }
        .T(substring.length)
        .F(
            substring.indexOfFirst { c -> c != char }
        ).let { j ->
            val lj = (j + i)
            // The end index is clamped between the start and the string length, then returned as
            // the closed range start..end.
            val ljj = if (lj < i) i else lj
            val ljjj = if (ljj > length) length else ljj
            intArrayOf(i, ljjj)
        }.let { (a, b) ->
            a..b
        }
}

/**
 * Builds a TF from the receiver, which may be null, and objT.
 */
fun <T> Boolean?.T(objT: T): TF<T> {
    return TF(this, objT)
}

fun String?.blankThen(str: String?): String? {
    return (this.isNullOrBlank())
        .T(str)
        .F(this)
}


/**
 * Passes each emitted BaseResponse to callback.handleSuccess with this context; stream errors are
 * printed, given to ResponseErrorListenerImpl and then passed to callback.error.
 */
fun <S, T> Context?.sendRequest(
    service: Class<out S>,
    callback: Callback<T>,
    request: (S) -> Observable<BaseResponse<T>>
) {
    request(obtainService(service))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            {
                callback.handleSuccess(this, it)
            }, {
                it.printStackTrace()
                val errorListener = ResponseErrorListenerImpl()
                errorListener.handleResponseError(this, it)
                callback.error(it)
            }
        )
}

/**
 * Retrofit service instances come from the repository manager of the app component found through
 * this context.
 */
fun <S> Context?.obtainService(service: Class<out S>): S {
    return ArmsUtils.obtainAppComponentFromContext(this)
        .repositoryManager()
        .obtainRetrofitService(service)
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    request: (S) -> Observable<BaseResponse<T>>,
) {
    // Each shorter overload forwards nulls for the handlers it lacks, so every lambda form ends in
    // the six-parameter version with processError set to true.
    sendRequest(service, request, null, null)
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    request: (S) -> Observable<BaseResponse<T>>,
    success: ((T) -> Unit)?
) {
    sendRequest(service, request, success, null)
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    request: (S) -> Observable<BaseResponse<T>>,
    success: ((T) -> Unit)?,
    error: ((Throwable) -> Unit)?
) {
    sendRequest(service, request, success, error, null)
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    request: (S) -> Observable<BaseResponse<T>>,
    success: ((T) -> Unit)?,
    error: ((Throwable) -> Unit)?,
    externalObservable: ((Observable<BaseResponse<T>>) -> Observable<BaseResponse<T>>)?
) {
    sendRequest(
        service = service,
        request = request,
        success = success,
        error = error,
        externalObservable = externalObservable,
        processError = true
    )
}

fun <S, T> Context?.sendRequest(
    service: Class<S>,
    request: (S) -> Observable<BaseResponse<T>>,
    success: ((T) -> Unit)? = null,
    error: ((Throwable) -> Unit)? = null,
    externalObservable: ((Observable<BaseResponse<T>>) -> Observable<BaseResponse<T>>)? = null,
    processError: Boolean? = true,
) {
    obtainService(service)
        .let(request)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .run {
            // externalObservable is applied after the thread switch, so it sees main-thread
            // emissions, and its result is what gets subscribed.
            if (externalObservable == null) this
            else externalObservable(this)
        }
        .subscribe(
            {
                // A response without a code is treated as a parse failure and uses msg when
                // present.
                if (it == null || it.code == null) {
                    JsonParseException(
                        it?.msg ?: "data is null"
                    ).let { throwable ->
                        if (processError == true) {
                            // Only processError == true calls the shared handler; false or null
                            // leaves the failure to the error lambda alone.
                            ResponseErrorListenerImpl().handleResponseError(this, throwable)
                        }
                        error?.invoke(throwable)
                    }
                    return@subscribe
                }
                // Codes are matched as exact strings; any code not listed below becomes a
                // JsonParseException built from msg.
                when (it.code) {
                    "200" -> {
                        try {
                            // Reading data inside try sends a failure here to the error path, and
                            // success is skipped.
                            it.data
                        } catch (e: Exception) {
                            e.printStackTrace()
                            if (processError == true) {
                                ResponseErrorListenerImpl().handleResponseError(this, e)
                            }
                            error?.invoke(e)
                            return@subscribe
                        }
                        success?.invoke(it.data)
                    }
                    "402", "405" -> {
                        // The exception carries the server code, "402" or "405", through
                        // setErrorCode.
                        JHException(it.msg ?: "接口处理异常").apply {
                            setErrorCode(it.code)
                        }.let { throwable ->
                            if (processError == true) {
                                ResponseErrorListenerImpl().handleResponseError(this, throwable)
                            }
                            error?.invoke(throwable)
                        }
                    }
                    "401", "403" -> {
                        val msg = it.msg
                        val code = it.code.toInt()
                        // 此处必然抛出 NullPointerException，交由订阅的错误回调处理
                        null!!
                    }
                    else -> {
                        (it.msg ?: "data is null")
                            .let(::JsonParseException)
                            .let { throwable ->
                                if (processError == true) {
                                    ResponseErrorListenerImpl().handleResponseError(this, throwable)
                                }
                                error?.invoke(throwable)
                            }
                    }
                }
            },
            {
                // Stream errors, including exceptions thrown by success, are printed and follow
                // the same processError rule.
                it.printStackTrace()
                if (processError == true) {
                    ResponseErrorListenerImpl().handleResponseError(this, it)
                }
                error?.invoke(it)
            }
        )
}
