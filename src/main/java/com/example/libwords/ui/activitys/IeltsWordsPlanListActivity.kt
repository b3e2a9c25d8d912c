/*
 * Shows the user's vocabulary study plans as a horizontal pager, one book per page, and starts
 * learning, review, test or plan-editing screens for the book on the current page. onCreate first
 * renders a list cached in SharedPreferences, if there is one, and then always calls getData.
 * getData fetches the list, stores the whole response as the new cache and renders it again
 * through initData. initData refills the `data` list that the adapter shares, jumps to the page in
 * `preferId`, rebuilds the indicator dots and refreshes the buttons. The scroll listener keeps
 * `currentPageIndex` on the snapped page, and the start button and setBookAndButton read that
 * index to choose their book.
 */
package com.example.libwords.ui.activitys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArraySet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.basecomponment.utils.ViewUtil
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.IeltsWordCheckDialog
import com.example.libwords.dialogs.IeltsWordsEntranceHintPopupWindow
import com.example.libwords.dialogs.IeltsWordsListHintPopupWindow
import com.example.libwords.dialogs.IeltsWordsSelectUnitDialog
import com.example.libwords.entitys.IeltsWordSelectInfoContainerBean
import com.example.libwords.entitys.IeltsWordsPlanBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.entitys.IeltsWordsSignInBean
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.getSharedPreference
import com.example.libwords.utils.getSharedPreferenceBoolean
import com.example.libwords.utils.getSharedPreferenceString
import com.example.libwords.utils.putSharedPreference
import com.example.libwords.utils.putSharedPreferenceCommit
import com.google.gson.reflect.TypeToken
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements ScreenAutoTracker so the analytics SDK reads this screen's title and URL from
 * getTrackProperties and getScreenUrl.
 */
class IeltsWordsPlanListActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Inner class so the plan-edit click can read the activity's `data` size for the
     * `planListSize` extra.
     */
    inner class IeltsWordsPlanListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun setView(plan: IeltsWordsPlanBean) {
            // Null counts print as "-", so learnedCount 12 with quantity null shows "12/-".
            itemView.findViewById<TextView>(R.id.study_progress).text =
                "${plan.learnedCount ?: "-"}/${plan.quantity ?: "-"}"
            itemView.findViewById<TextView>(R.id.day_count).text = plan.leftDays ?: "-"
            itemView.findViewById<TextView>(R.id.word_count).text = plan.dailyCount ?: "-"

            itemView.findViewById<TextView>(R.id.book_title).text = plan.title
            // The same placeholder is used while the cover loads and when it fails, and the image
            // is center-cropped and cross-faded in.
            Glide.with(itemView.findViewById<ImageView>(R.id.book_cover))
                .setDefaultRequestOptions(RequestOptions().placeholder(R.drawable.placeholder_90x120).centerCrop()
                    .error(R.drawable.placeholder_90x120))
                .load(plan.imageUrl)
                .transition(DrawableTransitionOptions().crossFade())
                .into(itemView.findViewById<ImageView>(R.id.book_cover))
            itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).apply {
                // A quantity that is null or not a number gives a max of 0.
                max = plan.quantity?.toIntOrNull() ?: 0
            }
            // Posted so the bar has been laid out and its height and width are known before
            // progress is computed.
            itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).post {
                itemView.findViewById<ContentLoadingProgressBar>(R.id.progress_bar).apply {
                    // Keeps progress from being shorter than the bar is tall. For example,
                    // quantity 1000 on a bar 8 px tall and 400 px wide gives ratio 0.02 and size
                    // 20, so 5 learned words still show progress 20, which is 8 px, the bar's
                    // height; 300 learned words show 300.
                    val ratio = height.toFloat() / width
                    val size = ((plan.quantity?.toIntOrNull() ?: 0) * ratio).toInt()
                    progress = if ((plan.learnedCount?.toIntOrNull() ?: 0) < size) {
                        size
                    } else {
                        plan.learnedCount?.toIntOrNull() ?: 0
                    }
                }
            }
            // Only an explicit true counts as reviewing; null is treated like false, which hides
            // the badge and uses the cumulative-learned label.
            if (plan.isReview == true) {
                itemView.findViewById<TextView>(R.id.reviewing_iv).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.learn_label).text = "已复习"
            } else {
                itemView.findViewById<TextView>(R.id.reviewing_iv).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.learn_label).text = "累计已学"
            }

            // Opens this book's word list with its id and title, then reports the click to
            // analytics.
            itemView.findViewById<ImageView>(R.id.words_list_icon).setOnClickListener { v ->
                itemView.context.startActivity(
                    Intent(itemView.context, IeltsWordsVocabularyListActivity::class.java)
                        .putExtra("bookId", plan.userIeltsBookId)
                        .putExtra("title", plan.title)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }

            // Opens the plan editor with type 1 and the plan's current settings; `planListSize`
            // comes from the activity's list, not from the adapter.
            itemView.findViewById<ImageView>(R.id.plan_change_icon).setOnClickListener { v ->
                val intent = Intent(itemView.context, IeltsWordsAddPlanActivity2::class.java)
                    .putExtra("bookId", plan.userIeltsBookId)
                    .putExtra("bookName", plan.title)
                    .putExtra("dayCount", plan.dailyCount)
                    .putExtra("order", plan.order as Serializable?)
                    .putExtra("coverUrl", plan.imageUrl)
                    .putExtra("type", 1)
                    .putExtra("planListSize", data.size)
                    .putExtra("hasFrequency", plan.hasFrequency as Serializable?)
                    .putExtra("selectItems", plan.selectItems as Serializable?)
                // If the plan is not in review and no words are left, the full quantity is sent.
                // For example, quantity 500 with 500 learned sends 500, while 120 learned sends
                // 380. In review the difference is sent as it is, even when it is zero or
                // negative.
                val wordsLeft = (plan.quantity?.toIntOrNull() ?: 0) - (plan.learnedCount?.toIntOrNull() ?: 0)
                if (plan.isReview != true && wordsLeft <= 0) {
                    intent.putExtra("wordCount", plan.quantity?.toIntOrNull() ?: 0)
                } else {
                    intent.putExtra("wordCount", wordsLeft)
                }
                itemView.context.startActivity(intent)
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        }
    }

    /**
     * The unit-selection dialog; while it is showing, the start button does nothing.
     */
    var dialog: IeltsWordsSelectUnitDialog? = null
    /**
     * Sign-in state, loaded in initData and updated after a successful sign-in request.
     */
    var isSignedInToday = false
    var signInDayCount = 0
    /**
     * True once a cached or fresh list has been rendered and stored; it keeps a network error from
     * replacing visible content with the error page.
     */
    var hasCache = false
    var checkInDialog: IeltsWordCheckDialog? = null

    var popupWindow: IeltsWordsListHintPopupWindow? = null//单词列表
    var popupWindowBook: IeltsWordsEntranceHintPopupWindow? = null//教材
    var popupWindowCalendar: IeltsWordsEntranceHintPopupWindow? = null//日历提示
    /**
     * Book id of the plan to scroll to. The first initData run that sees it uses it once and then
     * clears it.
     */
    var preferId: String? = null
    /**
     * Switches `content_layout` between the loading, error and success states.
     */
    lateinit var mLoadService: LoadService<*>
    /**
     * Adapter position of the snapped page. The start button, setBookAndButton and the indicator
     * dots all read it.
     */
    var currentPageIndex = 0

    /**
     * The same list instance is passed to the adapter, so clearing and refilling it here followed
     * by notifyDataSetChanged updates the pager.
     */
    var data: ArrayList<IeltsWordsPlanBean> = ArrayList()
    lateinit var adapter: IeltsWordsPlanListAdapter
    /**
     * Snaps to one page per fling and also finds the centered page for the scroll listener.
     */
    val snapHelper = PagerSnapHelper()

    /**
     * The constructor's `data` shadows the activity's field, but both refer to the same list.
     */
    inner class IeltsWordsPlanListAdapter(var data: ArrayList<IeltsWordsPlanBean>) :
        RecyclerView.Adapter<IeltsWordsPlanListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsWordsPlanListViewHolder {
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_ielts_words_plan, parent, false)
            return IeltsWordsPlanListViewHolder(itemView)
        }

        override fun getItemCount() = data.size

        override fun onBindViewHolder(holder: IeltsWordsPlanListViewHolder, position: Int) {
            holder.setView(data[position])
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_plan_list)
        // The loading callback is the default. When the error state's reload is triggered, the
        // list is fetched again.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(findViewById<ConstraintLayout>(R.id.content_layout), Callback.OnReloadListener {
                getData()
            })

        //从其他页面跳转时定位到指定的计划
        intent?.getStringExtra("bookId")?.takeIf { it.isNotBlank() }?.let { preferId = it }
        // Blanks the extra after copying it into `preferId`, so later reads of this intent find no
        // book to jump to.
        intent?.putExtra("bookId", "")
        findViewById<TextView>(R.id.theme_tv).text = "词汇"
        findViewById<ImageView>(R.id.back).setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // A horizontal LinearLayoutManager combined with the PagerSnapHelper turns the
        // RecyclerView into a pager.
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        adapter = IeltsWordsPlanListAdapter(data)
        findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(onScrollListener)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter

        // Request code 100 is the one onActivityResult checks before reloading.
        findViewById<TextView>(R.id.add_book_tv).setOnClickListener { v ->
            startActivityForResult(Intent(this, IeltsVocabularyActivity2::class.java), 100)
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }

        // Does nothing, apart from logging the click, while the unit dialog is open, when there is
        // no book at the current page, or when the book id is not numeric.
        findViewById<Button>(R.id.start_button).setOnClickListener { v ->
            if (dialog?.isShowing == true) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            val book = data.getOrNull(currentPageIndex)
            if (book == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            val bookid = book.userIeltsBookId?.toIntOrNull()
            if (bookid == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                return@setOnClickListener
            }
            // Books that need a unit choice first fetch their options behind a progress dialog;
            // other books open the word cards directly.
            if (book.isSelectNeeded == true) {
                ProgressDialogUtil.show(this)
                RetrofitManager.getInstance().createReq(IeltsService::class.java).getSelectInfo(book.userIeltsBookId)
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordSelectInfoContainerBean>>(this) {
                        override fun onSuccessCallBack(it: BaseResponse<IeltsWordSelectInfoContainerBean>?) {
                            ProgressDialogUtil.hide()
                            if (it?.isSuccess == true) {
                                // `isEmpty() != false` treats a null list like an empty one, so
                                // both levels must be present and non-empty before the dialog
                                // opens.
                                if (it.data.returnInfo?.firstLevel?.isEmpty() != false) {
                                    ArmsUtils.snackbarText("接口处理异常")
                                    return
                                } else if (it.data.returnInfo?.secondLevel?.isEmpty() != false) {
                                    ArmsUtils.snackbarText("接口处理异常")
                                    return
                                }
                                // 将全局序号的二级选项换算为所在分组内的序号
                                var index = 0
                                // `secondLevelChoice` counts across all groups. The loop turns it
                                // into a position inside its group: with groups of sizes 3 and 4,
                                // a global choice of 5 is reached at the third item of the second
                                // group, giving 2. If it is null or never reached, the original
                                // value is kept.
                                var secondChoice = book.secondLevelChoice
                                found@ for (group in it.data.returnInfo?.secondLevel ?: arrayOf()) {
                                    for ((innerIndex, _) in group.withIndex()) {
                                        if (book.secondLevelChoice != null && book.secondLevelChoice == index) {
                                            secondChoice = innerIndex
                                            break@found
                                        }
                                        index++
                                    }
                                }
                                // Checked again because the response arrives asynchronously and
                                // another dialog may have opened in the meantime.
                                if (this@IeltsWordsPlanListActivity.dialog?.isShowing != true) {
                                    this@IeltsWordsPlanListActivity.dialog = IeltsWordsSelectUnitDialog(
                                        this@IeltsWordsPlanListActivity,
                                        this@IeltsWordsPlanListActivity.window.attributes.width,
                                        bookid,
                                        book.title,
                                        book.firstLevelName,
                                        it.data.returnInfo!!.firstLevel ?: arrayOf(),
                                        book.firstLevelChoice,
                                        book.secondLevelName,
                                        it.data.returnInfo!!.secondLevel ?: arrayOf(),
                                        secondChoice
                                    )
                                    this@IeltsWordsPlanListActivity.dialog?.show()
                                }
                            }
                        }

                        // On failure, only the progress dialog is hidden.
                        override fun onErrorCallBack(e: Throwable?) {
                            ProgressDialogUtil.hide()
                        }
                    })
            } else {
                startActivity(
                    Intent(this@IeltsWordsPlanListActivity, IeltsWordCardActivity::class.java)
                        .putExtra("bookId", bookid)
                        .putExtra("title", book.title)
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // Reads back the JSON that getData stored. It parses the whole response wrapper because
        // the full response, not just its data, is what gets cached. On a parse exception hasCache
        // becomes false and no state is switched, which leaves the default loading state.
        hasCache = try {
            val dataString =
                getSharedPreferenceString(this, "ielts_words_plan_cache",null, "home_cache_data")
            if (dataString != null) {
                val bean: IeltsWordsPlanListBean = ArmsUtils.obtainAppComponentFromContext(this).gson()
                    .fromJson<BaseResponse<IeltsWordsPlanListBean>>(dataString, object : TypeToken<BaseResponse<IeltsWordsPlanListBean>>() {}.type).data
                mLoadService.showSuccess()
                initData(bean)
                true
            } else {
                mLoadService.showCallback(LoadingCallback::class.java)
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        // Always runs, so cached content is shown first and then replaced by the fresh list.
        getData()
    }



    /**
     * Renamed for the JVM because the `data` property's getter is also named getData with no
     * parameters, and the two signatures would clash.
     */
    @JvmName("getData_2")
    fun getData() {
        // The request runs on the IO scheduler and its result is delivered on the main thread.
        RetrofitManager.getInstance().createReq(IeltsService::class.java).getIeltsWordPlanList()
            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(this) {
                override fun onSuccessCallBack(it: BaseResponse<IeltsWordsPlanListBean>?) {
                    ProgressDialogUtil.hide()
                    if (it?.isSuccess == true) {
                        mLoadService.showSuccess()
                        // Stores the full response synchronously with commit before rendering. If
                        // serialization fails, only hasCache drops to false, and the list is still
                        // rendered.
                        hasCache = try {
                            val json = ArmsUtils.obtainAppComponentFromContext(this@IeltsWordsPlanListActivity).gson()
                                .toJson(it)
                            putSharedPreference(this@IeltsWordsPlanListActivity, "home_cache_data") {
                                putString("ielts_words_plan_cache", json)
                                commit()
                            }
                            true
                        } catch (e: Exception) {
                            e.printStackTrace()
                            false
                        }
                        initData(it.data)
                    }
                }

                // A failed refresh shows the error page only when nothing was rendered from the
                // cache.
                override fun onErrorCallBack(e: Throwable?) {
                    if (!hasCache) {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }
                }

            })
    }

    /**
     * Runs once for the cached list and again for the fresh one. Each run rebuilds the page list,
     * the indicators and the hints from scratch.
     */
    fun initData(it: IeltsWordsPlanListBean) {
        data.clear()
        isSignedInToday = it.isSignedInToday ?: false
        signInDayCount = it.signInDayCount ?: 0
        setCheckinButton()
        // Gives the calendar view a fixed analytics id for its click events.
        SensorsDataAPI.sharedInstance().setViewID(findViewById<TextView>(R.id.calendar), "词汇首页—点击学习日历")
        findViewById<TextView>(R.id.calendar).setOnClickListener { v ->
            startActivity(
                Intent(this@IeltsWordsPlanListActivity, IeltsCalendarActivity::class.java)
                    .putExtra("dayCount", signInDayCount.toString())
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        // A null or empty book list leaves `data` empty; setBookAndButton then returns early and
        // no dots are added.
        it.bookList?.takeIf { it.isNotEmpty() }?.let {
            data.addAll(it)
        }

        //从其他页面跳转时定位到指定的计划
        var index = -1
        // Finds the first plan whose id matches, scrolls to it if found, and clears `preferId`
        // whether or not it matched.
        preferId?.takeIf { it.isNotBlank() }?.let { userId ->
            for (i in data.indices) {
                val book = data[i]
                if (book.userIeltsBookId == userId) {
                    index = i
                    break
                }
            }
            preferId = null
            if (index >= 0) {
                findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager?.scrollToPosition(index)
            }
        }
        adapter.notifyDataSetChanged()

        //指示器
        findViewById<LinearLayout>(R.id.indicator_container)?.removeAllViews()
        // Adds one 15×5 dp dot with a 5 dp end margin per plan; only the dot at `currentPageIndex`
        // is enabled.
        for (i in data.indices) {
            findViewById<LinearLayout>(R.id.indicator_container)?.apply {
                ImageView(this@IeltsWordsPlanListActivity).apply {
                    setImageResource(R.drawable.indicator_ielts_words)
                    isEnabled = i == currentPageIndex
                    val size = ViewUtil.dp2px(this@IeltsWordsPlanListActivity, 5f)
                    val width = ViewUtil.dp2px(this@IeltsWordsPlanListActivity, 15f)
                    layoutParams = LinearLayout.LayoutParams(width, size)
                    (layoutParams as LinearLayout.LayoutParams).marginEnd =
                        ViewUtil.dp2px(this@IeltsWordsPlanListActivity, 5f)
                    addView(this)
                }
            }
        }
        setBookAndButton()
        decideEntranceHint()
    }

    /**
     * Waits 500 ms so the item views are laid out before the hint looks up a view holder.
     */
    private fun checkWordListHint(activity: IeltsWordsPlanListActivity, preferIndex: Int) {
        activity.findViewById<RecyclerView>(R.id.recycler_view).postDelayed({
            checkWordListHintDelayed(activity, preferIndex)
        }, 500)
    }

    /**
     * On every scroll, finds the snapped page's adapter position. When it changes, the enabled
     * flag moves from the old dot to the new one and the index is updated. The button and today
     * texts are refreshed on every call.
     */
    val onScrollListener = object : RecyclerView.OnScrollListener() {//判断点亮的区间
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            super.onScrolled(recyclerView, dx, dy)
            val centerView = snapHelper.findSnapView(findViewById<RecyclerView>(R.id.recycler_view).layoutManager)
            val pos = centerView?.let { findViewById<RecyclerView>(R.id.recycler_view).getChildAdapterPosition(centerView) }
            //更新指示器
            if (pos != null && currentPageIndex != pos) {
                findViewById<LinearLayout>(R.id.indicator_container)?.getChildAt(currentPageIndex)?.isEnabled =
                    false
                findViewById<LinearLayout>(R.id.indicator_container)?.getChildAt(pos!!)?.isEnabled =
                    true
                currentPageIndex = pos!!
            }
            setBookAndButton()

        }
    }

    /**
     * The word-list hint appears at most once per calendar day and on at most three different
     * days. Days are stored as yyyyMMdd strings in a string set. The day is saved only when the
     * item's words_list_tv is found, so an attempt without that view does not count.
     */
    private fun checkWordListHintDelayed(thisActivity: IeltsWordsPlanListActivity, preferIndex: Int) {
        val activity = thisActivity
        val wordsListFlag = getSharedPreference(activity)
            .getStringSet("IELTS_WORDS_LIST_HINT_FLAG", null) ?: ArraySet()
        if (wordsListFlag.size < 3) {//超过3次终生除名
            val current = SimpleDateFormat("yyyyMMdd").format(Date())
            if (!wordsListFlag.contains(current)) {
                wordsListFlag.add(current)
                activity.findViewById<RecyclerView>(R.id.recycler_view)
                    .findViewHolderForLayoutPosition(preferIndex)
                    ?.itemView
                    ?.findViewById<TextView>(R.id.words_list_tv)
                    ?.let {
                        putSharedPreference(activity) {
                            putStringSet("IELTS_WORDS_LIST_HINT_FLAG",wordsListFlag)
                        }
                        activity.showWordListPopupWindow(it)
                    }
            }
        }
    }

    /**
     * Returns early when there is no plan at the current page, for example when the list is empty.
     */
    fun setBookAndButton() {
        val book = data.getOrNull(currentPageIndex) ?: return
        //开始背单词
        if (book.quantity == book.learnedCount || book.isReview == true) {
            SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button), "开始复习点击")
            findViewById<Button>(R.id.start_button).text = "开始复习"
        } else {
            SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button), "开始背单词点击")
            findViewById<Button>(R.id.start_button).text = "开始背单词"
        }

        //第一个指示器
        findViewById<TextView>(R.id.today_plan_tv)?.text = "今日已学习${book.todayLearnedWordCount}/${book.dailyCount}   今日需复习${book.untestedTodayLearnedWordCount}"


        //第二个指示器
        if (book.needTested == true) {
            // The test entry is active only when `needTested` is true. The listener captures the
            // book current at this call, and because this runs on every scroll, it follows the
            // page.
            findViewById<TextView>(R.id.goto_test_tv)?.setTextColor(
                resources.getColor(R.color.app_main_color))
            findViewById<TextView>(R.id.goto_test_tv)?.setOnClickListener { v ->
                startActivity(
                    Intent(this@IeltsWordsPlanListActivity, IeltsWordsTestActivity::class.java)
                        .putExtra("bookId", book.userIeltsBookId?.toIntOrNull() ?: 0)
                        .putExtra("showShare", true)
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
            findViewById<ImageView>(R.id.goto_test_iv)?.setImageResource(
                R.drawable.ielts_words_plan_test_arrow_enabled)
        } else {
            findViewById<TextView>(R.id.goto_test_tv)?.setTextColor(Color.parseColor("#999999"))
            // Removing the listener makes the greyed-out entry do nothing when tapped.
            findViewById<TextView>(R.id.goto_test_tv)?.setOnClickListener(null)
            findViewById<ImageView>(R.id.goto_test_iv)?.setImageResource(
                R.drawable.ielts_words_plan_test_arrow_disabled)
        }
    }

    fun setCheckinButton() {

    }

    /**
     * Without `force`, the sign-in dialog opens at most once per day. Today is kept as unpadded
     * year-month-day text, for example 2-digit months never get a leading zero. When skipped, the
     * dismiss callback runs at once so the caller can continue.
     */
    fun showSignInDialog(context: Context, force: Boolean = false, onDismissListener: (() -> Unit)? = null) {
        if (checkInDialog?.isShowing == true) return
        if (!force) {
            val calendar = Calendar.getInstance()
            val today = "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}"
            // 当天已弹过签到框则不再弹出
            if (getSharedPreferenceString(context, "IELTS_WORDS_PLAN_SHOW_SIGN_IN", "") == today) {
                onDismissListener?.invoke()
                return
            }
        }
        checkInDialog = IeltsWordCheckDialog(context)
        checkInDialog!!.setDay(signInDayCount)
        checkInDialog!!.setOnDismissListener {
            onDismissListener?.invoke()
        }
        checkInDialog!!.setListener(object : IeltsWordCheckDialog.OnClickListener {
            override fun onClick() {
                // On success, the day count takes the server value, keeping the old count if the
                // value is null, and today is marked as signed in.
                RetrofitManager.getInstance().createReq(IeltsService::class.java).signInIeltsWord()
                    .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordsSignInBean>>(this@IeltsWordsPlanListActivity) {
                        override fun onSuccessCallBack(it: BaseResponse<IeltsWordsSignInBean>?) {
                            ProgressDialogUtil.hide()
                            if (it?.isSuccess == true) {
                                signInDayCount = it.data.signInDayCount ?: signInDayCount
                                isSignedInToday = true
                                setCheckinButton()
                            }
                        }

                        override fun onErrorCallBack(e: Throwable?) {
                        }
                    })
            }

            override fun onCancel() {
            }
        })
        // Today is recorded before show is attempted, so a show that throws still counts as
        // today's appearance.
        putSharedPreferenceCommit(context) {
            val calendar = Calendar.getInstance()
            putString(
                "IELTS_WORDS_PLAN_SHOW_SIGN_IN",
                "${calendar.get(Calendar.YEAR)}-${calendar.get(Calendar.MONTH) + 1}-${calendar.get(Calendar.DAY_OF_MONTH)}"
            )
        }
        try {
            checkInDialog!!.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Both hints default to true. The book hint is shown 500 ms later. Its dismiss listener shows
     * the calendar hint 300 ms after that if the calendar flag is still set, so the calendar hint
     * is only reached through the book hint. The windows are created once and reused.
     */
    fun decideEntranceHint() {
        val showCalendarHint = getSharedPreferenceBoolean(this, "IELTS_WORDS_PLAN_CALENDAR_HINT", true)//日历提示
        val showBookHint = getSharedPreferenceBoolean(this, "IELTS_WORDS_PLAN_BOOK_HINT", true)//教材提示
        if (showCalendarHint && popupWindowCalendar == null) {
            //添加日历提示
            popupWindowCalendar = IeltsWordsEntranceHintPopupWindow(
                this,
                0
            )
        }
        if (showBookHint && popupWindowBook == null) {
            //添加教材
            popupWindowBook = IeltsWordsEntranceHintPopupWindow(
                this,
                1
            )
            popupWindowBook?.setListener(object : IeltsWordsEntranceHintPopupWindow.DismissListenerD {
                override fun dismiss() {
                    if (getSharedPreferenceBoolean(this@IeltsWordsPlanListActivity, "IELTS_WORDS_PLAN_CALENDAR_HINT", true)) {
                        findViewById<RecyclerView>(R.id.recycler_view).postDelayed({
                            showEntranceHint(
                                popupWindowCalendar!!,
                                findViewById<TextView>(R.id.calendar),
                                0)
                        }, 300)
                    }
                }

            })
        }

        if (getSharedPreferenceBoolean(this, "IELTS_WORDS_PLAN_BOOK_HINT", true)) {
            findViewById<RecyclerView>(R.id.recycler_view).postDelayed({
                showEntranceHint(
                    popupWindowBook!!,
                    findViewById<TextView>(R.id.add_book_tv),
                    1)
            }, 500)
        }
    }

    fun showEntranceHint(
        popupWindow: IeltsWordsEntranceHintPopupWindow,
        view: View,
        type: Int
    ) {
        // Measures the content before it is shown so its height can be used for the offset. The
        // flag below is cleared even when the window was already showing.
        if (!popupWindow.isShowing) {
            val contentView = popupWindow.contentView
            contentView.measure(makeDropDownMeasureSpec(popupWindow.width), makeDropDownMeasureSpec(popupWindow.height))
            if (!popupWindow.isShowing) {
                // Centers the popup vertically on the anchor. For content 60 px tall and an anchor
                // 40 px tall, the offset is -50 from the anchor's bottom, so the popup spans from
                // 10 px above the anchor to 10 px below it.
                val yOffset = -(contentView.measuredHeight + view.height) / 2
                val xOffset = contentView.measuredWidth
                PopupWindowCompat.showAsDropDown(popupWindow, view, 0, yOffset, Gravity.END)
            }
        }
        when (type) {
            1 -> {
                putSharedPreference(this) {
                    putBoolean("IELTS_WORDS_PLAN_BOOK_HINT", false)
                }
            }
            0 -> {
                putSharedPreference(this) {
                    putBoolean("IELTS_WORDS_PLAN_CALENDAR_HINT", false)
                }
            }

        }

    }

    /**
     * Creates and shows the hint only the first time; later calls do nothing once the window
     * exists.
     */
    fun showWordListPopupWindow(view: View) {
        if (popupWindow == null) {
            popupWindow = IeltsWordsListHintPopupWindow(this)
            if (popupWindow?.isShowing == true) return

            popupWindow?.let {
                val contentView = it.contentView
                contentView.measure(makeDropDownMeasureSpec(it.width), makeDropDownMeasureSpec(it.height))
                if (it.isShowing) return
                // Places the popup above the anchor with a 6 dp overlap. The x offset centers it:
                // 200 px content on an 80 px anchor gives -60.
                val yOffset: Int = -contentView.measuredHeight + ViewUtil.dp2px(this, 6f)
                val xOffset: Int = -(contentView.measuredWidth - view.width) / 2
                PopupWindowCompat.showAsDropDown(it, view, xOffset, yOffset, Gravity.TOP or Gravity.CENTER_HORIZONTAL)
            }
        }
    }

    /**
     * Turns a popup's layout size into a MeasureSpec. WRAP_CONTENT becomes UNSPECIFIED; other
     * values become EXACTLY, so 300 px becomes EXACTLY 300.
     */
    private fun makeDropDownMeasureSpec(measureSpec: Int): Int {
        val mode = if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View.MeasureSpec.UNSPECIFIED
        } else {
            View.MeasureSpec.EXACTLY
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode)
    }

    /**
     * Handles a return from the add-book screen with a non-blank book id: drops any pending jump,
     * returns to the first page and reloads. The `data` parameter here is the result Intent, not
     * the plan list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            val bookId: String? = data?.getStringExtra("bookId")
            if (bookId?.isNotBlank() == true) {
                preferId = null
                findViewById<RecyclerView>(R.id.recycler_view)?.layoutManager?.scrollToPosition(0)
                getData()
            }
        }
    }

    /**
     * Title property the analytics SDK attaches to this screen's events.
     */
    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title", "词汇_首页")
    }

    /**
     * Screen URL reported to the analytics SDK for this page.
     */
    override fun getScreenUrl(): String {
        return "sampleapp://page/vb_home"
    }
}
