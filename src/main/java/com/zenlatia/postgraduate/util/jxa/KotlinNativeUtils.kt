/*
 * Top-level Kotlin extension helpers for an Android app, grouped around null-tolerant receivers.
 * Activity and Context guards run work only when ViewUtil reports the receiver available, and most
 * helpers below them (toasts, inflation, Glide loading, keyboard control, requests) go through
 * those guards first. The request helpers obtain a Retrofit service through ArmsUtils from the
 * context, subscribe on the io scheduler, deliver on the main thread and pass failures to
 * ResponseErrorListenerImpl and then to caller callbacks. The remaining helpers are stateless:
 * view visibility, range searches over strings and lists, time formatting, dp conversion, and
 * Sensors Data event tracking.
 */
package com.zenlatia.postgraduate.util.jxa

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.google.gson.JsonParseException
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.util.JHException
import com.zenlatia.baselibrary.util.ResponseErrorListenerImpl
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.internal.http.RealResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.Options
import okio.Sink
import okio.Timeout
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.ThreadPoolExecutor

/**
 * A null receiver counts as empty.
 */
fun String?.isNullOrEmpty() = TextUtils.isEmpty(this)

/**
 * Availability is decided by ViewUtil.isActivityAvailable; the run* helpers below branch on this
 * result.
 */
fun Activity?.isAvailable(): Boolean = ViewUtil.isActivityAvailable(this)

fun Activity?.runWhenAvailable(f: () -> Unit) {
    if (isAvailable()) {
        f()
    }
}

/**
 * The non-null check gives the smart cast needed to call runOnUiThread; f then runs immediately on
 * the UI thread or is queued to it.
 */
fun Activity?.runOnUiThreadWhenAvailable(f: () -> Unit) {
    if (isAvailable() && this != null) {
        runOnUiThread { f() }
    }
}

fun Activity?.runWhenNotAvailable(f: () -> Unit) {
    if (!isAvailable()) {
        f()
    }
}

fun Context?.isAvailable(): Boolean = ViewUtil.isContextAvailable(this)

fun Context?.runWhenAvailable(f: () -> Unit) {
    if (isAvailable()) {
        f()
    }
}

/**
 * Always posts to a new main-looper Handler, so f runs on a later loop pass even when called from
 * the main thread; availability is checked only at post time, not when f finally runs.
 */
fun Context?.runOnMain(f: () -> Unit) {
    if (isAvailable()) {
        Handler(Looper.getMainLooper()).post { f() }
    }
}

fun Context?.runWhenNotAvailable(f: () -> Unit) {
    if (!isAvailable()) {
        f()
    }
}

/**
 * A null text is shown as an empty toast; nothing is shown when the context fails the availability
 * check.
 */
fun Context?.showToast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
    runWhenAvailable {
        Toast.makeText(this, text ?: "", duration).show()
    }
}

fun showToast(context: Context?, text: String?) = context.showToast(text)

/**
 * Resolves the Retrofit service through the app component that ArmsUtils reaches from this
 * context.
 */
fun <S> Context?.obtainService(service: Class<out S>): S {
    return ArmsUtils.obtainAppComponentFromContext(this).repositoryManager()
            .obtainRetrofitService(service)
}

/**
 * doOnError only observes the failure, calling the shared handler with a null context, and still
 * passes it downstream, so subscribers must handle it too.
 */
fun <T> Observable<T>.prepareRequest() = this
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError {
            ResponseErrorListenerImpl().handleResponseError(null, it)
        }

/**
 * Delivers the raw value to callback.handleSuccess without inspecting any status code; on failure
 * the stack trace is printed, the shared handler is called with this context, then callback.error.
 * Nothing is sent when the context is unavailable.
 */
fun <S, T> Context?.sendBareRequest(service: Class<S>, callback: Callback<T>, request: (S) -> Observable<T>) {
    this.runWhenAvailable {
        val api = this.obtainService(service)
        val observable = request(api).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            callback.handleSuccess(this, it)//请求成功
        }, {
            it.printStackTrace()
            //请求失败
            ResponseErrorListenerImpl().handleResponseError(this, it)
            callback.error(it)
        })
    }
}

/**
 * Same flow as sendBareRequest, typed for BaseJson responses; the wrapper reaches
 * callback.handleSuccess unchanged, so status codes are left to the callback.
 */
fun <S, T> Context?.sendRequest(service: Class<out S>, callback: Callback<T>, request: (S) -> Observable<BaseJson<T>>) {
    this.runWhenAvailable {
        val api = this.obtainService(service)
        val observable = request(api).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        observable.subscribe({
            callback.handleSuccess(this, it)//请求成功
        }, {
            it.printStackTrace()
            //请求失败
            ResponseErrorListenerImpl().handleResponseError(this, it)
            callback.error(it)
        })
    }
}

/**
 * Unwraps BaseJson responses by their code string: "200" passes data to success, "401"/"403"
 * become an HttpException and finish an Activity context, "402"/"405" become a JHException
 * carrying the code, and anything else, including a null response or code, becomes a
 * JsonParseException. processError decides whether the shared error handler sees the failure; the
 * 401/403 path does not consult it. Example: code "402" with msg null yields a JHException with
 * the fallback text and code "402".
 */
@JvmOverloads
fun <S, T> Context?.sendRequest(service: Class<S>,
                                request: (S) -> Observable<BaseJson<T>>,
                                success: ((T) -> Unit)? = null,
                                error: ((Throwable) -> Unit)? = null,
                                externalObservable: ((Observable<BaseJson<T>>) -> Observable<BaseJson<T>>)? = null,
                                processError: Boolean? = true) {
    this.runWhenAvailable {
        // externalObservable receives the chain after the thread switches and may replace it, for
        // example to add operators, before the single subscribe below.
        var oo = this.obtainService(service).let { request(it) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        externalObservable?.let { oo = it(oo) }
        oo.subscribe({
            when (it?.code) {
                "200" -> {
                    // Reading data inside try sends any exception from that read to the error path
                    // and returns, so success is invoked only after the read completed without
                    // throwing.
                    try {
                        it.data//检测data
                    } catch (e: Exception) {
                        e.printStackTrace()
                        //请求失败
                        if (processError == true) ResponseErrorListenerImpl().handleResponseError(this, e)
                        error?.invoke(e)
                        return@subscribe
                    }//请求成功
                    success?.invoke(it.data)
                }
                "401","403" -> {
                    val message = it.msg
                    // toInt cannot fail here because this branch matches only the literal codes
                    // "401" and "403".
                    val errorCode = it.code.toInt()
                    // Builds a Retrofit error Response with that status code and a body of
                    // declared length 0, so the resulting HttpException reports code 401 or 403.
                    val exception = HttpException(Response.error<Any>(errorCode, RealResponseBody(null, 0L, object : BufferedSource {
                        override fun buffer(): Buffer {
                            TODO("Not yet implemented")
                        }

                        override val buffer: Buffer
                            get() = TODO("Not yet implemented")

                        override fun close() {
                            TODO("Not yet implemented")
                        }

                        override fun exhausted(): Boolean {
                            TODO("Not yet implemented")
                        }

                        override fun indexOf(b: Byte): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOf(b: Byte, fromIndex: Long): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOf(b: Byte, fromIndex: Long, toIndex: Long): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOf(bytes: ByteString): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOf(bytes: ByteString, fromIndex: Long): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOfElement(targetBytes: ByteString): Long {
                            TODO("Not yet implemented")
                        }

                        override fun indexOfElement(targetBytes: ByteString, fromIndex: Long): Long {
                            TODO("Not yet implemented")
                        }

                        override fun inputStream(): InputStream {
                            TODO("Not yet implemented")
                        }

                        override fun isOpen(): Boolean {
                            TODO("Not yet implemented")
                        }

                        override fun peek(): BufferedSource {
                            TODO("Not yet implemented")
                        }

                        override fun rangeEquals(offset: Long, bytes: ByteString): Boolean {
                            TODO("Not yet implemented")
                        }

                        override fun rangeEquals(offset: Long, bytes: ByteString, bytesOffset: Int, byteCount: Int): Boolean {
                            TODO("Not yet implemented")
                        }

                        override fun read(sink: ByteArray): Int {
                            TODO("Not yet implemented")
                        }

                        override fun read(sink: ByteArray, offset: Int, byteCount: Int): Int {
                            TODO("Not yet implemented")
                        }

                        override fun read(sink: Buffer, byteCount: Long): Long {
                            TODO("Not yet implemented")
                        }

                        override fun read(dst: ByteBuffer?): Int {
                            TODO("Not yet implemented")
                        }

                        override fun readAll(sink: Sink): Long {
                            TODO("Not yet implemented")
                        }

                        override fun readByte(): Byte {
                            TODO("Not yet implemented")
                        }

                        override fun readByteArray(): ByteArray {
                            TODO("Not yet implemented")
                        }

                        override fun readByteArray(byteCount: Long): ByteArray {
                            TODO("Not yet implemented")
                        }

                        override fun readByteString(): ByteString {
                            TODO("Not yet implemented")
                        }

                        override fun readByteString(byteCount: Long): ByteString {
                            TODO("Not yet implemented")
                        }

                        override fun readDecimalLong(): Long {
                            TODO("Not yet implemented")
                        }

                        override fun readFully(sink: ByteArray) {
                            TODO("Not yet implemented")
                        }

                        override fun readFully(sink: Buffer, byteCount: Long) {
                            TODO("Not yet implemented")
                        }

                        override fun readHexadecimalUnsignedLong(): Long {
                            TODO("Not yet implemented")
                        }

                        override fun readInt(): Int {
                            TODO("Not yet implemented")
                        }

                        override fun readIntLe(): Int {
                            TODO("Not yet implemented")
                        }

                        override fun readLong(): Long {
                            TODO("Not yet implemented")
                        }

                        override fun readLongLe(): Long {
                            TODO("Not yet implemented")
                        }

                        override fun readShort(): Short {
                            TODO("Not yet implemented")
                        }

                        override fun readShortLe(): Short {
                            TODO("Not yet implemented")
                        }

                        override fun readString(charset: Charset): String {
                            TODO("Not yet implemented")
                        }

                        override fun readString(byteCount: Long, charset: Charset): String {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8(): String {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8(byteCount: Long): String {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8CodePoint(): Int {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8Line(): String? {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8LineStrict(): String {
                            TODO("Not yet implemented")
                        }

                        override fun readUtf8LineStrict(limit: Long): String {
                            TODO("Not yet implemented")
                        }

                        override fun request(byteCount: Long): Boolean {
                            TODO("Not yet implemented")
                        }

                        override fun require(byteCount: Long) {
                            TODO("Not yet implemented")
                        }

                        override fun select(options: Options): Int {
                            TODO("Not yet implemented")
                        }

                        override fun skip(byteCount: Long) {
                            TODO("Not yet implemented")
                        }

                        override fun timeout(): Timeout {
                            TODO("Not yet implemented")
                        }
                    })))
                    // The field named message declared on the exception's class is overwritten
                    // through reflection, so the error callback sees the fixed re-login text.
                    val exceptionResetError = exception.javaClass.getDeclaredField("message")
                    exceptionResetError.isAccessible = true
                    exceptionResetError.set(exception, "账号信息已过期,请重新登录")
                    // The Activity is finished before error runs, so the error callback cannot
                    // rely on that Activity staying open; other Context types are left untouched.
                    this.runWhenAvailable {
                        this.let { c ->
                            if (c is Activity) {
                                c.finish()
                            }
                        }
                    }
                    error?.invoke(exception)
                }
                "402","405" -> {
                    // A null msg falls back to a fixed generic text.
                    val message = if (it?.msg != null) it.msg else "接口处理异常"
                    val exception = JHException(message)
                    // The original code string is attached so callers can tell "402" from "405".
                    exception.setErrorCode(it.code)
                    //请求失败
                    if (processError == true) ResponseErrorListenerImpl().handleResponseError(this, exception)
                    error?.invoke(exception)
                }
                else -> {
                    // Reached for any other code and for a null response, whose code reads as null
                    // through the safe call.
                    val message = if (it?.msg != null) it.msg else "data is null"
                    val exception = JsonParseException(message)
                    //请求失败
                    if (processError == true) ResponseErrorListenerImpl().handleResponseError(this, exception)
                    error?.invoke(exception)
                }
            }
        }, {
            it.printStackTrace()
            //请求失败
            if (processError == true) ResponseErrorListenerImpl().handleResponseError(this, it)
            error?.invoke(it)
        })
    }
}

fun runWhenDebug(f: () -> Unit) {
    // Intentionally does nothing; f is never invoked.
}

/**
 * Inflates with attachToRoot false, so this group supplies layout params but the view is not
 * added; returns null for a null group or unavailable context.
 */
fun ViewGroup?.inflateIn(layoutRes: Int): View? {
    return if (this != null && this.context.isAvailable())
        LayoutInflater.from(context).inflate(layoutRes, this, false) else null
}

/**
 * url goes straight to Glide.load, so any model type Glide accepts works; skipped when the view is
 * null or its context unavailable.
 */
fun ImageView?.simpleLoadWithGlide(url: Any) {
    if (this != null && this.context.isAvailable()) {
        Glide.with(this.context).load(url).into(this)
    }
}

/**
 * The task is dropped silently when the executor is null or already shut down.
 */
fun ThreadPoolExecutor?.executeWhenAlive(f: () -> Unit) {
    if (this != null) {
        if (!this.isShutdown) {
            this.execute(f)
        }
    }
}

/**
 * Ranges overlap at their ends and when takes the first match, so boundary scores round down: 1.5
 * gives 1, 2.5 gives 2, 4.5 gives 4. Null, negatives, values above 5 and NaN all give 0.
 */
fun Float?.scoreToStar(): Float {
    return when (this) {
        null -> 0f
        in 0f..1.5f -> 1f
        in 1.5f..2.5f -> 2f
        in 2.5f..3.5f -> 3f
        in 3.5f..4.5f -> 4f
        in 4.5f..5f -> 5f
        else -> 0f
    }
}

/**
 * Example: 75 lies in 60..89 and gives 2; 100 gives 3, while 101 or -1 gives 0.
 */
fun Int?.ieltsTestscoreToStar(): Int {
    return when (this) {
        null -> 0
        in 0..59 -> 1
        in 60..89 -> 2
        in 90..100 -> 3
        else -> 0
    }
}

fun View?.showKeyborad() {
    this?.context.runWhenAvailable {
        val inputMgr = this!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMgr.showSoftInput(this, 2)
    }
}

/**
 * Uses this view's window token, so any view in the same window closes the keyboard whichever view
 * has focus.
 */
fun View?.hideKeyboard() {
    this?.context.runWhenAvailable {
        val inputMgr = this!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMgr.hideSoftInputFromWindow(this.windowToken, 0)
    }
}

/**
 * Does nothing when no view has focus, since the window token comes from currentFocus.
 */
fun Activity?.hideKeyboard() {
    if (this != null) {
        this.runWhenAvailable {
            if (this.currentFocus != null) {
                val inputMgr = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMgr.hideSoftInputFromWindow(this.currentFocus!!.windowToken, 0)
            }
        }
    }
}

/**
 * Each visibility helper returns the same view, or null for a null receiver, so calls chain; the
 * post variants apply the change on a later UI pass through View.post.
 */
fun View?.visible() = this?.also {
    it.visibility = View.VISIBLE
}

fun View?.postVisible() = this?.also {
    it.post { it.visibility = View.VISIBLE }
}

fun View?.invisible() = this?.also {
    it.visibility = View.INVISIBLE
}

fun View?.postInvisible() = this?.also {
    it.post { it.visibility = View.INVISIBLE }
}

fun View?.gone() = this?.also {
    it.visibility = View.GONE
}

fun View?.postGone() = this?.also {
    it.post { it.visibility = View.GONE }
}

/**
 * Both specs are UNSPECIFIED, so the result is the height the view wants with no width limit;
 * content that would wrap at its real width can report a different height after layout.
 */
inline fun View.measureAndGetHeight(): Int {
    this.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
    return this.measuredHeight
}

/**
 * Wraps this nullable Boolean and objT into a new TF instance; nothing is evaluated here.
 */
inline fun <T> Boolean?.T(objT: T): TF<T> {
    return TF<T>(this, objT)
}

/**
 * f fills the event properties before tracking; only JSONException is caught and printed, so other
 * exceptions from f or the SDK reach the caller.
 */
@JvmOverloads
fun trackSCCustomEvent(eventName: String, f: ((JSONObject) -> Unit)? = null) {//神策自定义事件
    try {
        val jsonObject = JSONObject()
        f?.invoke(jsonObject)
        SensorsDataAPI.sharedInstance().track(eventName, jsonObject)
    } catch (e: JSONException) {
        e.printStackTrace()
    }
}

/**
 * A null onClickListener clears the listener, so no event is tracked either. On click the custom
 * event is tracked first, then the handler runs, then the auto-track helper records the click.
 */
@JvmOverloads
fun View?.setTrackOnClickListener(eventName: String, f: ((JSONObject) -> Unit)? = null, onClickListener: ((View) -> Unit)? = null) {
    this?.setOnClickListener(if (onClickListener == null) null else View.OnClickListener {
        trackSCCustomEvent(eventName, f)
        onClickListener(it)
        SensorsDataAutoTrackHelper.trackViewOnClick(it)
    })
}

inline fun String?.emptyThen(str: String?) = this.isNullOrEmpty().T(str).F(this)

inline fun String?.blankThen(str: String?) = (this == null || this.isBlank()).T(str).F(this)

/**
 * Returns this only when cond is non-null and returns true; a null cond gives null.
 */
inline fun <T> T.hasOrNull(noinline cond: ((T) -> Boolean)?) = if (cond?.invoke(this) == true) this else null

/**
 * A null cond counts as false.
 */
fun <T> T.cond(cond: ((T) -> Boolean)?) = cond?.invoke(this) == true

/**
 * The index range is fixed from childCount when the loop starts, so f should not add or remove
 * children of this group.
 */
inline fun ViewGroup.forEachChildIndexed(f: (index: Int, view: View) -> Unit) {
    for (index in 0 until childCount) {
        val v = getChildAt(index)
        f(index, v)
    }
}

/**
 * The list is presized to childCount and filled in child order.
 */
inline fun ViewGroup.childViews(): ArrayList<View> {
    return ArrayList<View>(this.childCount).apply {
        for (index in 0 until childCount) {
            val v = getChildAt(index)
            add(v)
        }
    }
}

/**
 * Does nothing for a null context; otherwise hands the context, file name and editor block to the
 * three-argument putSharedPreference.
 */
fun Context?.putSharedPreference(fileName: String? = null, f: (SharedPreferences.Editor) -> Unit) {
    if (this != null) {
        putSharedPreference(this, fileName, f)
    }
}

/**
 * Clamps from below: 3.aboveWith(5) is 5, 7.aboveWith(5) is 7, and null gives 5.
 */
inline fun Int?.aboveWith(value: Int) = if (this == null || this < value) value else this

/**
 * Clamps from above: 7.belowWith(5) is 5, 3.belowWith(5) is 3, and null gives 5.
 */
inline fun Int?.belowWith(value: Int) = if (this == null || this > value) value else this

/**
 * Returns null for an empty string or when c does not occur; otherwise the range starts at the
 * first c.
 */
inline fun String.findCharRange(c: Char): IntRange? {
    if (this.isNullOrEmpty())
        return null
    val start = indexOf(c)
    if (start < 0) return null
    val targetLength = (this.subSequence(start, length).all { it == c }
            .T(this.subSequence(start, length).length)).F(this.subSequence(start, length).indexOfFirst { it != c })
    // The end is clamped into start..length, so the returned IntRange never begins before the
    // first c or reaches past the string's length.
    var correctEnd = start + targetLength
    if (correctEnd < start)
        correctEnd = start
    if (correctEnd > length) {
        correctEnd = length
    }
    return IntRange(start, correctEnd)
}

/**
 * These overloads return the same Bundle so puts can be chained.
 */
fun Bundle.putExtra(name: String, value: String): Bundle {
    return this.apply {
        putString(name, value)
    }
}

fun Bundle.putExtra(name: String, value: Int): Bundle {
    return this.apply {
        putInt(name, value)
    }
}

fun Bundle.putExtra(name: String, value: Boolean): Bundle {
    return this.apply {
        putBoolean(name, value)
    }
}

fun <T> T.doif(cond: ((T) -> Boolean)?, funT: (T) -> Any?) = _DO_IF<T>(cond, funT, this)

/**
 * Collects every maximal run of c as an inclusive index range, e.g. "aabaa" with 'a' gives [0..1,
 * 3..4]; null or empty input gives null, and text without c gives an empty list.
 */
inline fun String?.findCharRanges(c: Char): ArrayList<IntRange>? {
    if (isNullOrEmpty()) return null
    val ranges = ArrayList<IntRange>()
    val text = this!!
    var head = -1
    text.toList().forEachIndexed { index, arg ->
        when {
            //找到开头
            head < 0 && arg == c -> head = index
            //找到截止线
            head >= 0 && arg != c -> {
                // The run ended on the previous character, so the range closes at index - 1.
                ranges.add(IntRange(head, index - 1))
                head = -1
            }
        }
        //到头了
        if (head >= 0 && index == text.length - 1) {
            ranges.add(IntRange(head, index))
        }
    }
    return ranges
}

/**
 * Example: 3,725,000 ms is 3725 s and gives "01:02:05"; 125,000 ms has hour 0 and gives "02m:05s".
 * A custom format is used in both branches, so it must accept three values when an hour is present
 * and two otherwise.
 */
@JvmOverloads
fun Long.toHourMinuteSecondString(format: String? = null): String {
    // Milliseconds are truncated to whole seconds, so 1,999 ms counts as 1 s.
    val totalSecond = (this / 1000L).toInt()
    val hour = totalSecond / 3600
    val mins = totalSecond / 60 % 60
    val sec = totalSecond % 60
    return if (hour > 0)
        String.format(format ?: "%02d:%02d:%02d", hour, mins, sec)
    else String.format(format ?: "%02dm:%02ds", mins, sec)
}

/**
 * Minutes are not capped at 60: 3,725,000 ms gives "62:05".
 */
@JvmOverloads
fun Long.toMinuteSecondString(format: String? = null): String {
    val totalSecond = (this / 1000L).toInt()
    val mins = totalSecond / 60
    val sec = totalSecond % 60
    return String.format(format ?: "%02d:%02d", mins, sec)
}

/**
 * Always returns a new list, receiver items first and then appendList; null or empty inputs add
 * nothing.
 */
inline fun <T> List<T>?.with(appendList: List<T>?) = ArrayList<T>().apply {
    if (this@with != null && this@with.isNotEmpty()) {
        addAll(this@with)
    }
    if (appendList != null && appendList.isNotEmpty()) {
        addAll(appendList)
    }
}

/**
 * The start index is included; -1 means no match at or after it. A negative index throws on the
 * first element access.
 */
inline fun <T> List<T>.firstIndexOfAfter(index: Int, predicate: (T) -> Boolean): Int {
    var i = index
    while (i < this.size) {
        if (predicate(this[i])) {
            return i
        }
        i++
    }
    return -1
}

/**
 * Searches from index down to 0 with index included; index must be below size or the first access
 * throws.
 */
inline fun <T> List<T>.lastIndexOfBefore(index: Int, predicate: (T) -> Boolean): Int {
    var i = index
    while (i >= 0) {
        if (predicate(this[i])) {
            return i
        }
        i--
    }
    return -1
}

/**
 * Only Exception subclasses are caught and printed; Errors still propagate.
 */
inline fun <T> T.catchExceptionAndPost(f: (T) -> Unit) {
    try {
        f(this)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Adding 0.5 before truncating rounds positive results to nearest: 10 dp at density 2.75 is 27.5,
 * plus 0.5 gives 28.
 */
inline fun Context.dp2px(dp: Int): Int {
    return (dp * this.resources.displayMetrics.density + 0.5f).toInt()
}

inline fun Context.dp2px(dp: Float): Int {
    return (dp * this.resources.displayMetrics.density + 0.5f).toInt()
}

/**
 * Index -1 appends at the end; runnable runs after the child is attached, so it can rely on the
 * child's parent being set.
 */
inline fun ViewGroup.addViewRun(child: View, params: ViewGroup.LayoutParams, runnable: (child: View) -> Unit) {
    this.addView(child, -1, params)
    runnable(child)
}

/**
 * Splits like String.split but keeps each delimiter as its own entry flagged true and drops empty
 * pieces. Example: "a,,b" with "," gives ("a", false), (",", true), (",", true), ("b", false).
 */
fun CharSequence.splitInclude(
        delimiter: String,
        ignoreCase: Boolean = false,
        limit: Int = 0
): List<Pair<String, Boolean>> {
    require(limit >= 0) { "Limit must be non-negative, but was $limit." }
    var currentOffset = 0

    // No delimiter, or a limit of 1, returns the whole text as a single non-delimiter entry.
    var delimiterRange = indexOf(delimiter, currentOffset, ignoreCase).let {
        when (it) {
            -1 -> return listOf(Pair(toString(), false))
            else -> it
        }
    }.takeIf {
        limit != 1
    } ?: return listOf(Pair(toString(), false))

    // isLimitUnlimited is true exactly when a positive limit was given.
    val isLimitUnlimited = limit > 0

    return ArrayList<Pair<String, Boolean>>(if (isLimitUnlimited) limit.coerceAtMost(10) else 10).apply {
        do {
            val currentString = this@splitInclude.subSequence(currentOffset, delimiterRange).toString()
            if (currentString.isNotEmpty())
                add(Pair(currentString
                        , false))
            this.add(Pair(delimiter, true))
            currentOffset = delimiterRange + delimiter.length
            // size counts pieces and delimiter entries alike: "a,b,c" with limit 3 stops after
            // ("a", false), (",", true), and the remainder "b,c" becomes the third entry.
            if (isLimitUnlimited && size == limit - 1) break
            delimiterRange = this@splitInclude.indexOf(delimiter, currentOffset, ignoreCase)
        } while (delimiterRange != -1)
        val lastString = this@splitInclude.subSequence(currentOffset, this@splitInclude.length).toString()
        if (lastString.isNotEmpty()) add(Pair(lastString, false))
    }
}

/**
 * Passes each element with its index; an empty list gives true.
 */
inline fun <T> List<T>.allIndexed(predicate: (T, Int) -> Boolean): Boolean {
    if (isEmpty()) return true
    for (index in 0 until size) {
        if (!predicate(this[index], index)) return false
    }
    return true
}

/**
 * Returns str for a null or blank receiver, else the receiver itself.
 */
inline fun String?.isNotBlankOr(str: String?) = if (this == null || this.isBlank()) str else this
