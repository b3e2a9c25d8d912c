/*
 * Shows a learner's word-study record: a horizontal list of study books with progress bars, a
 * check-in day count handed in by the caller, and a week calendar with test days marked. getData
 * fetches the plan list, refills the dataList that the adapter reads, marks test days on the
 * calendar, and then wires the calendar's select and intercept listeners. Picking a day that is
 * not after today fetches that day's test result and opens a share dialog. Each share button goes
 * through shareType, which builds an off-screen summary view, fills in its stars and bold text,
 * and passes it to the QQ or WeChat sender, which captures it as a bitmap. The QQ and WeChat
 * clients are created in onCreate, before any share can run.
 */
package com.example.libwords.ui.activitys

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.basecomponment.utils.ViewUtil
import com.example.libwords.LibApp
import com.example.libwords.R
import com.example.libwords.adapters.IeltsWordTestShareDialog
import com.example.libwords.adapters.RecyclerViewHeaderFooterAdapter
import com.example.libwords.adapters.RecyclerViewHeaderFooterViewHolder
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.RequestPermissionDialog
import com.example.libwords.entitys.IeltsWordsPlanBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.mvp.model.entity.IeltsShareBean
import com.example.libwords.ui.dividers.DividerItemDecoration
import com.example.libwords.ui.views.calendarview.Calendar
import com.example.libwords.ui.views.calendarview.CalendarView
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.utils.DataUtils
import com.example.libwords.utils.DateFormat
import com.example.libwords.utils.FileUtils
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.PermissionPageUtils
import com.example.libwords.utils.PicUtil
import com.example.libwords.utils.XjEnv
import com.example.libwords.utils.ieltsTestscoreToStar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.example.basecomponment.utils.ToastNewUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

class IeltsWordsStudyRecordActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Kept as a string because it is only shown and forwarded. onCreate sets it from the
     * "dayCount" extra, or "0" when the extra is absent, and passes the same value to the calendar
     * screen.
     */
    var dayCount = "0"
    /**
     * The adapter below is built from this same list instance. Declaring it first matters, because
     * getData clears and refills this list in place and does not replace it, so the adapter always
     * sees the current books.
     */
    var dataList = arrayListOf<IeltsWordsPlanBean>()

    lateinit var mLoadService: LoadService<*>
    /**
     * Field initialisers run in declaration order, so dataList already exists when this adapter is
     * built.
     */
    var adapter = IeltsWordsStudyRecordAdapter(dataList)
    var mShareUiListener: ShareUiListener? = null
    private var mTencent: Tencent? = null
    private var api: IWXAPI? = null
    var qqShareFilePath: String? = "" //QQ分享临时文件路径

    /** 权限弹窗  */
    var mPermissionDialog: RequestPermissionDialog? = null

    /** 获取权限页面工具类 */
    var mPermissionPageUtils: PermissionPageUtils? = null
    /**
     * Holds the last dialog created by setTestDialog, so that setTestDialog can tell whether one
     * is still on screen.
     */
    var shareDialog: IeltsWordTestShareDialog? = null
    /**
     * Sets things up in a fixed order: load-state wrapper, list, calendar, share clients,
     * permission dialog, and only then the first getData call. That way the loading view and the
     * adapter exist before any response arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_study_record)
        // LoadSir wraps content_layout, starts on the loading view, and can switch to an error
        // view. The lambda passed to register runs when that wrapper asks for a reload, and it
        // calls getData again.
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(findViewById<LinearLayout>(R.id.content_layout)){
                    getData()
                }

        dayCount = intent.getStringExtra("dayCount") ?: "0"

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        //加一个头部的间距
        val headerView = View(this)
        // A blank 8dp by 8dp header view. Because the list scrolls horizontally, its width adds a
        // gap before the first book.
        val lp = ViewGroup.LayoutParams(ViewUtil.dp2px(headerView.context, 8f), ViewUtil.dp2px(headerView.context, 8f))
        headerView.layoutParams = lp
        adapter.setHeaderView(headerView)

        // A transparent divider, so it only adds 16dp of spacing between items and 16dp of extra
        // left margin, with nothing drawn.
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                DividerItemDecoration(this, 0, Color.parseColor("#00FFFFFF"), false).apply {
                    setExtraMarginLeft(ViewUtil.dp2px(this@IeltsWordsStudyRecordActivity, 16f))
                    setMItemSize(ViewUtil.dp2px(this@IeltsWordsStudyRecordActivity, 16f))
                })
        // Books scroll sideways in one row, not down a column.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        findViewById<TextView>(R.id.check_ielts_words_study_book_list).setOnClickListener {
            startActivity(Intent(this, IeltsWordsStudyBookListActivity::class.java))
        }

        findViewById<TextView>(R.id.checkin_days_tv1).text = dayCount
        findViewById<LinearLayout>(R.id.checkin_days_layout).setOnClickListener {
            // Forwards the same dayCount string this screen received, so both screens show the
            // same number.
            startActivity(Intent(this, IeltsCalendarActivity::class.java).putExtra("dayCount", dayCount))

        }

        // Turns off both month and week scrolling, so the calendar stays on the range it opens
        // with and the loop in getData only needs to cover seven days.
        findViewById<CalendarView>(R.id.calendarView).setMonthViewScrollable(false)
        findViewById<CalendarView>(R.id.calendarView).setWeekViewScrollable(false)
        findViewById<CalendarView>(R.id.calendarView).setWeeColor(Color.parseColor("#FFFFFF"), Color.parseColor("#333333"))

        //创建QQ实例
        mTencent = Tencent.createInstance(LibApp.qq_app_id, this)
        //注册微信
        api = WXAPIFactory.createWXAPI(this, LibApp.wechat_app_id, true)
        // Registers with the WeChat client using the same app id the API was created with.
        // shareToWeChat and shareToFriends rely on api being non-null after this point.
        api?.registerApp(LibApp.wechat_app_id)
        mShareUiListener = ShareUiListener()
        mPermissionDialog = RequestPermissionDialog(this)
        // Cancel only closes the dialog. Settings also opens the system permission page through
        // mPermissionPageUtils, which is assigned a few lines later but before any button can be
        // tapped.
        mPermissionDialog?.setDialogListener(object : RequestPermissionDialog.OnPermissionListeren {
            override fun OnCancel() {
                if (mPermissionDialog!!.isShowing) mPermissionDialog?.dismiss()
            }

            override fun OnSetting() {
                if (mPermissionDialog!!.isShowing) mPermissionDialog?.dismiss()
                mPermissionPageUtils?.jumpPermissionPage()
            }
        })
        mPermissionPageUtils = PermissionPageUtils(this)

        // This is the first load. Later loads come from the retry lambda registered with LoadSir.
        getData()
    }


    /**
     * Shows the loading view, then requests the plan list on the io scheduler and handles the
     * result on the main thread. A successful response switches to content, refills the books,
     * marks test days, and attaches the calendar listeners. An unsuccessful response or a thrown
     * error shows the error view, from which a retry calls this method again.
     */
    fun getData(){
        mLoadService.showCallback(LoadingCallback::class.java)
        RetrofitManager.getInstance()
                .createReq(IeltsService::class.java)
                .getIeltsWordPlanList()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(this) {
                    override fun onSuccessCallBack(response: BaseResponse<IeltsWordsPlanListBean>?) {
                        ProgressDialogUtil.hide()
                        // A null response counts as a failure, because only an explicit true from
                        // isSuccess reaches the success branch.
                        if (response?.isSuccess == true) {
                            mLoadService.showSuccess()
                            // Clears and refills the list in place so the adapter keeps its
                            // reference. A null bookList becomes an empty list, which leaves only
                            // the header.
                            dataList.clear()
                            dataList.addAll(response.data.bookList ?: listOf())
                            adapter.notifyDataSetChanged()

                            // Keyed by each calendar entry's toString. Setting a day twice
                            // overwrites it, and an empty map clears all marks when passed to
                            // setSchemeDate.
                            var schemeDates = mutableMapOf<String, com.example.libwords.ui.views.calendarview.Calendar>()
                            // Marks are drawn only when startDate, endDate and testDays are all
                            // present. endDate is checked but not read: the walk always covers
                            // seven days starting at startDate.
                            if (!response.data.startDate.isNullOrBlank() && !response.data.endDate.isNullOrBlank()) {
                                val testDays = response.data.testDays
                                if (!testDays.isNullOrEmpty()) {
                                    val calendar = java.util.Calendar.getInstance()
                                    calendar.setTime(DateFormat.stringToDate(response.data.startDate, "yyyy-MM-dd"))
                                    // Walks seven days starting at startDate. Only the day of the
                                    // month is compared, so the walk crosses month ends correctly.
                                    // For example, starting on day 30 of a 31-day month visits
                                    // days 30, 31, 1, 2, 3, 4 and 5, and a testDays entry of "2"
                                    // marks the fifth of those days.
                                    for (i in 0 until 7) {
                                        val day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
                                        // testDays entries that are not numbers become null and
                                        // never match. The list is re-parsed on each of the seven
                                        // passes.
                                        val bool = testDays.map { s -> s.toIntOrNull() }.contains(day)
                                        if (bool) {
                                            val schemeDate: com.example.libwords.ui.views.calendarview.Calendar = Calendar.parseCalendar(calendar)
                                            schemeDates[schemeDate.toString()] = schemeDate
                                        }
                                        // Moves forward one day. java.util.Calendar rolls the
                                        // month over by itself.
                                        calendar.add(java.util.Calendar.DAY_OF_MONTH, 1)
                                    }
                                }
                            }
                            // Sends the marks even when the map is empty, so stale marks from an
                            // earlier load are replaced.
                            findViewById<CalendarView>(R.id.calendarView).setSchemeDate(schemeDates)

                            // These listeners are attached again on every successful load. Each
                            // new one replaces the previous one rather than adding to it.
                            findViewById<CalendarView>(R.id.calendarView).setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                                override fun onCalendarOutOfRange(calendar: Calendar?) {

                                }

                                override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                                    // Sends the picked day as form fields. The year is zero-padded
                                    // to four digits and month and day to two, so month 3, day 7
                                    // are sent as "03" and "07".
                                    RetrofitManager.getInstance()
                                            .createReq(IeltsService::class.java)
                                            .getWordTestStatus(
                                                    FormBody.Builder()
                                                            .add("year", String.format("%04d", calendar.year))
                                                            .add("month", String.format("%02d", calendar.month))
                                                            .add("day", String.format("%02d", calendar.day))
                                                            .build())
                                            .subscribeOn(Schedulers.io())
                                            .unsubscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsShareBean>>(this@IeltsWordsStudyRecordActivity) {
                                                override fun onSuccessCallBack(response: BaseResponse<IeltsShareBean>?) {
                                                    ProgressDialogUtil.hide()
                                                    // A successful result opens the share dialog.
                                                    // Otherwise the server message, if there is one, is
                                                    // shown as a toast. A thrown error shows nothing.
                                                    if (response?.isSuccess == true) {
                                                        setTestDialog(response.data)
                                                    }else{
                                                        response?.msg?.let { ToastNewUtils.OnlyTextToast(this@IeltsWordsStudyRecordActivity, it) }
                                                    }
                                                }

                                                override fun onErrorCallBack(e: Throwable?) {
                                                }
                                            })
                                }

                            })
                            // Days after today are intercepted, which keeps future days from being
                            // selected. A null day is never intercepted.
                            findViewById<CalendarView>(R.id.calendarView).setOnCalendarInterceptListener(object: CalendarView.OnCalendarInterceptListener {
                                override fun onCalendarIntercept(calendar: com.example.libwords.ui.views.calendarview.Calendar?): Boolean {
                                    return if (calendar != null) {
                                        val calendar2 = com.example.libwords.ui.views.calendarview.Calendar.parseCalendar(java.util.Calendar.getInstance())
                                        // Today is turned into the calendar view's own entry type
                                        // so the two can be compared. A positive result means the
                                        // tapped day is later than today.
                                        return calendar.compareTo(calendar2) > 0
                                    } else {
                                        false
                                    }
                                }

                                override fun onCalendarInterceptClick(calendar: com.example.libwords.ui.views.calendarview.Calendar?, isClick: Boolean) {
                                }

                            })
                        } else {
                            mLoadService.showCallback(ErrorCallback::class.java)
                        }
                    }

                    override fun onErrorCallBack(e: Throwable?) {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }
                })
    }

    /**
     * Builds a calendar entry from year, month, day and scheme text. The color argument is not
     * applied to the entry.
     */
    private fun getSchemeCalendar(year: Int, month: Int, day: Int, color: Int, text: String): com.example.libwords.ui.views.calendarview.Calendar {
        val calendar = com.example.libwords.ui.views.calendarview.Calendar()
        calendar.year = year
        calendar.month = month
        calendar.day = day
        calendar.scheme = text
        return calendar
    }

    /**
     * Inflates one book card per item. Header handling and binding come from
     * RecyclerViewHeaderFooterAdapter, which calls setView on the view holder.
     */
    inner class IeltsWordsStudyRecordAdapter(dataList: ArrayList<IeltsWordsPlanBean>) : RecyclerViewHeaderFooterAdapter<IeltsWordsStudyRecordViewHolder, IeltsWordsPlanBean>(dataList) {

        /**
         * Points to the same list object the activity owns and later refills.
         */
        var dataList = dataList
        override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsStudyRecordViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_ielts_words_study_record, parent, false)
            return IeltsWordsStudyRecordViewHolder(view)
        }

    }

    /**
     * Binds one book: cover, title, a "learned/total" label, a progress bar, and a tap that opens
     * that book's vocabulary list.
     */
    inner class IeltsWordsStudyRecordViewHolder(itemView: View) : RecyclerViewHeaderFooterViewHolder<IeltsWordsPlanBean>(itemView) {
        override fun setView(data: IeltsWordsPlanBean, positionType: Int) {
            super.setView(data, positionType)
            // Shows a placeholder until the cover loads, then cross-fades to the loaded image.
            Glide.with(itemView.findViewById<ImageView>(R.id.book_cover))
                    .setDefaultRequestOptions(
                            RequestOptions()
                                    .placeholder(R.drawable.placeholder_90x120)
                                    .centerInside()
                    )
                    .load(data.imageUrl)
                    .transition(DrawableTransitionOptions().crossFade())
                    .into(itemView.findViewById<ImageView>(R.id.book_cover))

            itemView.findViewById<TextView>(R.id.book_title)?.text = data.title

            // Joins the raw strings as they are, so 20 learned of 500 shows as "20/500". No number
            // parsing happens here.
            itemView.findViewById<TextView>(R.id.study_progress)?.text = data.learnedCount+"/"+data.quantity

            itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar)?.let {
                // Values that are not numbers count as 0, so an empty quantity gives max 0 and the
                // bar shows nothing.
                it.max = data.quantity?.toIntOrNull() ?: 0
                it.progress = data.learnedCount?.toIntOrNull() ?: 0
                it.post {       //等view绘制完成后，按高宽比乘以最大值算出一个最小进度
                    // Runs after layout, when the bar has a real size. The filled length is
                    // progress / max * width, so progress = height / width * max makes the filled
                    // part exactly as long as the bar is tall. For example, height 8, width 80 and
                    // quantity 500 give 50.
                    val progress = (it.height.toFloat()/it.width)*(data.quantity?.toIntOrNull() ?: 0)
                    //假如不是竖排的进度条，也会做比较取一个较大值
                    if ((data.learnedCount?.toIntOrNull() ?: 0) < progress.toInt()){
                        it.progress = progress.toInt()
                    }else{
                        it.progress = data.learnedCount?.toIntOrNull() ?: 0
                    }
                }
            }

            // Opens the vocabulary list for this book, passing its userIeltsBookId and title as
            // extras.
            itemView.setOnClickListener {
                startActivity(
                        Intent(this@IeltsWordsStudyRecordActivity, IeltsWordsVocabularyListActivity::class.java)
                                .putExtra("bookId", data.userIeltsBookId)
                                .putExtra("title", data.title)
                )
            }
        }

    }

    /**
     * Passed to Tencent.shareToQQ as the result listener. Every callback is empty, so share
     * results, errors and cancels produce no feedback.
     */
    inner class ShareUiListener : IUiListener {
        override fun onComplete(o: Any) {

        }

        override fun onError(uiError: UiError) {

        }

        override fun onCancel() {

        }

        override fun onWarning(i: Int) {

        }
    }

    /**
     * Gives the analytics tracker this screen's title. The dollar sign is escaped so that Kotlin
     * keeps the "$title" key literal instead of treating it as a string template.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        return JSONObject().apply {
            put("\$title", "词汇_学习记录页")
        }
    }

    /**
     * Shows at most one share dialog at a time. Each button calls shareType with 1 for QQ, 2 for
     * WeChat chat, or 3 for WeChat timeline, and cancel and share do nothing.
     */
    fun setTestDialog(bean: IeltsShareBean) {
        // If a dialog is already on screen, a newer result is dropped instead of stacking a second
        // dialog.
        if (shareDialog?.isShowing == true) return
        shareDialog =  IeltsWordTestShareDialog(this, bean, true)
        shareDialog?.setListener(object : IeltsWordTestShareDialog.OnClickListener {
            /**
             * 分享到qq
             */
            override fun onShareQQ() {
                shareType(bean, 1)

            }

            /**
             * 分享到微信好友
             */
            override fun onShareWX() {
                shareType(bean, 2)

            }

            /**
             * 分享到朋友圈
             */
            override fun onSharePYQ() {
                shareType(bean, 3)

            }

            override fun onCancel() {
            }

            override fun onClickShare() {
            }
        })
        // The dialog was just created, so it is normally not showing yet and this always shows it.
        if (shareDialog?.isShowing!!.not()) {
            shareDialog!!.show()
        }
    }

    /**
     * Gives a view that was never attached to a window a real size, so it can be drawn into a
     * bitmap.
     */
    private fun layoutView(v: View) {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // 整个View的大小 参数是左上角 和右下角的坐标
        val widthPixels = dm.widthPixels
        val heightPixels = dm.heightPixels
        // First lays the view out to the full screen size.
        v.layout(0, 0, widthPixels, heightPixels)

        // Then measures it at exactly the screen width and up to 10000px tall, so a long content
        // view can grow past the screen height.
        v.measure(
            View.MeasureSpec.makeMeasureSpec(widthPixels, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        // Lays the view out again at its measured size, which is the size the bitmap capture will
        // see.
        v.layout(0, 0, v.measuredWidth, v.measuredHeight)
    }

    /**
     * Inflates a fresh summary layout on every share, lays it out off-screen, fills in the stars
     * and text from shareBean, and sends its root ScrollView to the sender picked by type.
     */
    private fun shareType(shareBean: IeltsShareBean, type: Int) {
        val mShareView = LayoutInflater.from(this).inflate(R.layout.layout_ielts_word_test_finish_share, null);
        val mLayoutRoot = mShareView.findViewById<ScrollView>(R.id.layout_root)
        val text_desc = mShareView.findViewById<TextView>(R.id.text_desc)
        val text_word = mShareView.findViewById<TextView>(R.id.text_word)
        val text_correct = mShareView.findViewById<TextView>(R.id.text_correct)
        val ll_star = mShareView.findViewById<LinearLayout>(R.id.ll_star)
        val image_star1 = mShareView.findViewById<ImageView>(R.id.image_star1)
        val image_star2 = mShareView.findViewById<ImageView>(R.id.image_star2)
        val image_star3 = mShareView.findViewById<ImageView>(R.id.image_star3)
        val text_star_desc = mShareView.findViewById<TextView>(R.id.text_star_desc)
        // Layout happens before the text is filled in. The filled view is captured later by
        // makeShareBitmap.
        layoutView(mShareView)

        //根据正确率显示出来的星星数量
        when (shareBean.correctRate.ieltsTestscoreToStar()) {
            // Scores of zero and one both light only the first star. A value outside 0 to 3 leaves
            // the stars and the text as the layout defines them.
            0 -> {
                image_star1.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star2.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                image_star3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                text_star_desc.text = "不要灰心，坚持就是胜利！"
            }
            1 -> {
                image_star1.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star2.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                image_star3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                text_star_desc.text = "不要灰心，坚持就是胜利！"
            }
            2 -> {
                image_star1.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star2.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star3.setImageResource(R.drawable.ico_ielts_word_test_unstar)
                text_star_desc.text = "相信你，继续努力！"
            }
            3 -> {
                image_star1.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star2.setImageResource(R.drawable.ico_ielts_word_test_star)
                image_star3.setImageResource(R.drawable.ico_ielts_word_test_star)
                text_star_desc.text = "你是最棒的！"
            }
        }

        //"x同学\n已在乐学坚持了 y 天"
        val string = LibApp.nickName + " 同学\n已在乐学坚持了 " + shareBean.dayCount + " 天"
        val spannableString = SpannableString(string)
        // Bolds the nickname, which runs from index 0 to its length at the start of the string.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, LibApp.nickName!!.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The string ends with " 天", which is 2 chars, so the count sits just before those. For
        // example, a dayCount of 15 bolds the two digits ending 2 chars before the end.
        spannableString.setSpan(StyleSpan(Typeface.BOLD), string.length - 2 - shareBean.dayCount.toString().length, string.length - 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_desc.text = spannableString

        //"过招了x个单词"
        val string1 = "过招了 " + shareBean.wordCount + " 个单词"
        val spannableString1 = SpannableString(string1)
        // The string ends with " 个单词", which is 4 chars, so the word count is the run just before
        // them. For example, a wordCount of 120 bolds the 3 digits before " 个单词".
        spannableString1.setSpan(StyleSpan(Typeface.BOLD), string1.length - 4 - shareBean.wordCount.toString().length, string1.length - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_word.text = spannableString1

        //"测试正确率y%"
        val string2 = "测试正确率 " + shareBean.correctRate + "%"
        val spannableString2 = SpannableString(string2)
        // Runs to the very end, so the "%" is bold too. For example, a rate of 85 gives "测试正确率
        // 85%", 9 chars long, and bolds indices 6 to 9, which is "85%".
        spannableString2.setSpan(StyleSpan(Typeface.BOLD), string2.length - 1 - shareBean.correctRate.toString().length, string2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text_correct.text = spannableString2

        // Type 1 sends to QQ, 2 to a WeChat chat and 3 to the WeChat timeline, matching the dialog
        // buttons. Any other value builds the view and sends nothing.
        when (type) {
            1 -> {
                //分享到QQ
                shareToQQ(mLayoutRoot)
            }
            2 -> {
                //分享到微信好友
                shareToWeChat(mLayoutRoot)
            }
            3 -> {
                //分享到朋友圈
                shareToFriends(mLayoutRoot)
            }
            else -> {
                //no operation
            }
        }
    }

    /**
     * 分享到微信好友
     */
    private fun shareToWeChat(mLayoutShare: ScrollView) {
        // Checks that WeChat is installed before spending time on the bitmap. If the capture
        // fails, a toast is shown and nothing is sent.
        if (api!!.isWXAppInstalled) {
            val bitmap = makeShareBitmap(mLayoutShare)
            if (bitmap == null) {
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val imageObject = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject
            val req = SendMessageToWX.Req()
            // Each request gets a transaction value built from "img", which is how the WeChat SDK
            // matches a response to its request.
            req.transaction = DataUtils.buildTransaction("img")
            req.message = msg
            // The chat scene sends the image to one conversation. shareToFriends differs only in
            // using the timeline scene.
            req.scene = SendMessageToWX.Req.WXSceneSession
            api!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    /**
     * 分享到朋友圈,和上面的对比只需要修改WXSceneTimeline就可以
     */
    private fun shareToFriends(mLayoutShare: ScrollView) {
        // Same steps as shareToWeChat: check WeChat is installed, capture the bitmap, and wrap it
        // as an image message.
        if (api!!.isWXAppInstalled) {
            val bitmap = makeShareBitmap(mLayoutShare)
            if (bitmap == null) {
                ArmsUtils.makeText(this, "生成分享图片失败")
                return
            }
            val imageObject = WXImageObject(bitmap)
            val msg = WXMediaMessage()
            msg.mediaObject = imageObject
            val req = SendMessageToWX.Req()
            req.transaction = DataUtils.buildTransaction("img")
            req.message = msg
            // The timeline scene posts to the user's feed rather than to one chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline
            api!!.sendReq(req)
        } else {
            ArmsUtils.makeText(this, "未安装微信")
        }
    }

    private fun shareToQQ(mLayoutShare: ScrollView) {
        // QQ shares a local image file, so storage permission is requested first. Everything else
        // waits for the grant callback.
        XXPermissions.with(this).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    // The file path is fixed, so each QQ share writes over the previous image.
                    qqShareFilePath =
                        FileUtils.getExternalRootPath(this@IeltsWordsStudyRecordActivity) + XjEnv.SHARE_PICTURE + "ieltsWordsTestToQQ.jpg"
                    if (mTencent!!.isQQInstalled(applicationContext)) {
                        val bitmap = makeShareBitmap(mLayoutShare)
                        if (bitmap == null) {
                            ArmsUtils.makeText(this@IeltsWordsStudyRecordActivity, "生成分享图片失败")
                            return
                        }
                        // Writes the captured bitmap to that file with 80 as the quality argument,
                        // before the file path is handed to the QQ SDK.
                        PicUtil.saveBitmapToFile(qqShareFilePath!!, bitmap, 80)
                        val bundle = Bundle()
                        bundle.putString("imageLocalUrl", qqShareFilePath)
                        bundle.putString("appName", "乐学外语")
                        bundle.putInt(
                            "cflag", 2
                        )
                        // req_type and cflag are passed to the QQ SDK as they are, together with
                        // the local image path and the app name.
                        bundle.putInt("req_type", 5)
                        mTencent!!.shareToQQ(
                            this@IeltsWordsStudyRecordActivity, bundle, mShareUiListener
                        )
                    } else {
                        ArmsUtils.makeText(this@IeltsWordsStudyRecordActivity, "未安装QQ")
                    }
                }

                // When the storage permission is among those denied, shows the permission dialog
                // of type 3, whose settings button opens the system permission page. break stops
                // the loop so the dialog is shown only once.
                override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                    for (s in permissions) {
                        if (s.equals("android.permission.MANAGE_EXTERNAL_STORAGE", ignoreCase = true)) {
                            mPermissionDialog?.setType(3)
                            mPermissionDialog?.show()
                            break
                        }
                    }
                }
            })
    }

    /**
     * Captures the laid-out share view as a bitmap. A null result makes each sender show the
     * "生成分享图片失败" toast and stop.
     */
    private fun makeShareBitmap(mLayoutShare: ScrollView): Bitmap? {
        return PicUtil.getBitmapByScrollView(mLayoutShare)
    }

    /**
     * Gives the analytics tracker a fixed page identifier for this screen.
     */
    override fun getScreenUrl(): String? {
        return "lexue://page/vb_learnRecord"
    }
}
