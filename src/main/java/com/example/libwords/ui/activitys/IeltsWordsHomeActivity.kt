/*
 * Shows the vocabulary home screen for the user's current word book. It renders the selected
 * book's title, progress tip, and study, test and word-list entries, and sends taps to other
 * activities. onCreate first renders any plan list cached in shared preferences, and onResume
 * fetches a fresh list from getIeltsWordPlanList every time the screen comes back. Each successful
 * response is cached and handed to initData, which fills data, picks preferIndex and calls
 * setBookAndButton to bind the views. The start button either opens the word cards directly or,
 * for books that need a unit choice, fetches selection info and shows IeltsWordsSelectUnitDialog.
 */
package com.example.libwords.ui.activitys

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.IeltsWordsSelectUnitDialog
import com.example.libwords.entitys.IeltsWordSelectInfoContainerBean
import com.example.libwords.entitys.IeltsWordsPlanBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.aboveWith
import com.example.libwords.utils.getSharedPreferenceString
import com.example.libwords.utils.putSharedPreference
import com.google.gson.reflect.TypeToken
import com.jess.arms.utils.ArmsUtils
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONObject

/**
 * Implements ScreenAutoTracker so the Sensors Data SDK can read this page's properties from
 * getTrackProperties and getScreenUrl.
 */
class IeltsWordsHomeActivity : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Holds the plan list from the latest response or the cache, and initData refills it.
     * preferIndex and the start-button handler index into this list.
     */
    var data = ArrayList<IeltsWordsPlanBean>()
    /**
     * Holds a book id passed in by the launching intent or by the book picker result.
     * getBookByBookId consumes it and resets it to null.
     */
    var preferId: String? = null
    /**
     * Position in data of the book the screen shows. Reads use getOrNull, so an out-of-range value
     * just makes the handlers return.
     */
    var preferIndex: Int = 0
    lateinit var mLoadService: LoadService<*>
    /**
     * Unit-selection dialog currently or last shown, kept so a second tap cannot open another
     * while one is showing.
     */
    var dialog: IeltsWordsSelectUnitDialog? = null
    /**
     * True once a plan list has been rendered from the cache or written to it. getData's error
     * handler checks it to keep existing content instead of showing the error page.
     */
    var hasCache = false
    var currentPageIndex = 0

    /* ========================================================================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_home)

        /* 缺省页面管理者 */
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(findViewById<ConstraintLayout>(R.id.content_layout)) {
                // Reload listener: tapping a LoadSir callback view, such as the error page,
                // fetches the plan list again.
                getData()
            }

        // A blank extra is ignored, so it cannot replace a previously set id.
        intent?.getStringExtra("bookId")?.let {
            if (it.isNotBlank()) {
                preferId = it
            }
        }
        // Overwrites the extra with an empty string, so a later read of this intent hits the blank
        // check above instead of applying the same book again.
        intent?.putExtra("bookId", "")

        findViewById<TextView>(R.id.theme_tv).text = "词汇"

        findViewById<ImageView>(R.id.back).setOnClickListener {
            onBackPressed()
        }

        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).setAnimation("ielts_words_start_study.json")
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).loop(true)
        findViewById<LottieAnimationView>(R.id.ielts_words_start_study_lav).playAnimation()

        findViewById<TextView>(R.id.change_book_tv).setOnClickListener {
            // Request code 100 is matched in onActivityResult, where the chosen bookId becomes
            // preferId and the list reloads.
            startActivityForResult(Intent(this, IeltsVocabularySelectedActivity::class.java), 100)
        }

        // The test entry stays inert until setBookAndButton finds a book with needTested.
        findViewById<LinearLayout>(R.id.test_layout)?.setOnClickListener(null)

        findViewById<FrameLayout>(R.id.start_study_layout).setOnClickListener {
            // Ignores taps while a unit dialog is up.
            if (dialog?.isShowing == true) return@setOnClickListener

            // If there is no book at preferIndex, or its id is not a number, the tap ends
            // silently.
            val setBean = data.getOrNull(preferIndex) ?: return@setOnClickListener
            val bookId = setBean.userIeltsBookId?.toIntOrNull() ?: return@setOnClickListener

            // Books flagged isSelectNeeded need a unit choice first, so selection info is fetched
            // and the dialog opens. Other books go straight to the word cards.
            if (setBean.isSelectNeeded == true) {
                ProgressDialogUtil.show(this)
                RetrofitManager
                    .getInstance()
                    .createReq(IeltsService::class.java)
                    .getSelectInfo(setBean.userIeltsBookId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BaseDialogSubscribe<BaseResponse<IeltsWordSelectInfoContainerBean>>(this) {
                        override fun onSuccessCallBack(it: BaseResponse<IeltsWordSelectInfoContainerBean>?) {
                            ProgressDialogUtil.hide()
                            // After a failed response the progress dialog is closed and nothing
                            // else happens.
                            if (it == null || !it.isSuccess) return

                            val firstLevel = it.data.returnInfo?.firstLevel
                            // Without first-level data the snackbar reports the problem and the tap ends there.
                            if (firstLevel.isNullOrEmpty()) {
                                ArmsUtils.snackbarText("接口处理异常")
                                return
                            } else {
                                // An empty second level only shows the snackbar; the dialog still
                                // opens below with that empty array.
                                val secondLevel = it.data.returnInfo?.secondLevel
                                if (secondLevel.isNullOrEmpty()) {
                                    ArmsUtils.snackbarText("接口处理异常")
                                }
                            }
                            // 把全局序号换算成所在分组内的序号
                            var index = 0
                            // Example: with secondLevel [[a,b,c],[d,e]] and secondLevelChoice 3,
                            // the counter reaches 3 after the first group. The first item of the
                            // second group then matches, so secondChoice becomes 0. A null choice,
                            // or one past the last item, leaves secondChoice at the original flat
                            // value.
                            var secondChoice = setBean.secondLevelChoice
                            outer@ for (e in (it.data.returnInfo?.secondLevel ?: emptyArray<Array<String>>())) {
                                for ((index2, _) in e.withIndex()) {
                                    if (setBean.secondLevelChoice != null && setBean.secondLevelChoice == index) {
                                        secondChoice = index2
                                        break@outer
                                    } else {
                                        index++
                                    }
                                }
                            }
                            val activity = this@IeltsWordsHomeActivity
                            // A dialog opened by another tap while this request was in flight is
                            // left in place.
                            if (activity.dialog == null || !activity.dialog!!.isShowing) {
                                activity.dialog = IeltsWordsSelectUnitDialog(
                                    activity,
                                    activity.window.attributes.width,
                                    bookId,
                                    setBean.title,
                                    setBean.firstLevelName,
                                    it.data.returnInfo!!.firstLevel ?: emptyArray(),
                                    setBean.firstLevelChoice,
                                    setBean.secondLevelName,
                                    it.data.returnInfo!!.secondLevel ?: emptyArray(),
                                    secondChoice
                                )
                                activity.dialog?.show()
                            }
                        }

                        override fun onErrorCallBack(e: Throwable) {
                            // On failure the progress dialog is closed and the tap has no further
                            // effect.
                            ProgressDialogUtil.hide()
                        }
                    })
            } else {
                // The card screen receives bookId as an Int, parsed above, while most other
                // screens here get the string id.
                startActivity(
                    Intent(this, IeltsWordCardActivity::class.java)
                        .putExtra("bookId", bookId).putExtra("title", setBean.title)
                )
            }
        }

        // Local flag, so the field is assigned once after the cache attempt. A parse exception
        // leaves it false.
        var hasCache = false

        try {
            // Reads the JSON that getData stores in preference file home_cache_data under key
            // ielts_words_plan_cache2, and renders it before any network call.
            getSharedPreferenceString(this, "ielts_words_plan_cache2", null, "home_cache_data")?.let {
                val list = ArmsUtils.obtainAppComponentFromContext(this).gson().fromJson<BaseResponse<IeltsWordsPlanListBean>>(it, object : TypeToken<BaseResponse<IeltsWordsPlanListBean>>() {}.type).data
                mLoadService.showSuccess()
                initData(list)
                hasCache = true

            } ?: let {
                // With no cache yet, the loading page covers the content until getData succeeds or
                // fails.
                mLoadService.showCallback(LoadingCallback::class.java)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        this.hasCache = hasCache
    }

    override fun onResume() { // 每次返回页面都刷新数据
        super.onResume()
        // onResume follows onCreate, so this is also the first network fetch. Every later return
        // from a launched screen refreshes as well.
        getData()
    }

    fun getData(showLoading: Boolean = false) {
        // Only onActivityResult passes true. Refreshes from onResume leave the current content
        // visible while loading.
        if (showLoading) {
            mLoadService.showCallback(LoadingCallback::class.java)
        }
        RetrofitManager
            .getInstance()
            .createReq(IeltsService::class.java)
            .getIeltsWordPlanList()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(this) {
                override fun onSuccessCallBack(it: BaseResponse<IeltsWordsPlanListBean>?) {
                    ProgressDialogUtil.hide()
                    if (it == null || !it.isSuccess) {
                        return
                    }
                    mLoadService.showSuccess()
                    // Stores the whole response, not only its data, because onCreate parses it
                    // back as BaseResponse<IeltsWordsPlanListBean>. commit writes synchronously,
                    // and a serialization exception leaves hasCache false.
                    hasCache = try {
                        val json = ArmsUtils.obtainAppComponentFromContext(this@IeltsWordsHomeActivity)
                            .gson()
                            .toJson(it)
                        putSharedPreference(this@IeltsWordsHomeActivity, "home_cache_data") {
                            putString("ielts_words_plan_cache2", json)
                            commit()
                        }
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                    initData(it.data)
                }

                override fun onErrorCallBack(e: Throwable) {
                    // With cached or already rendered content, a failed refresh keeps that content
                    // on screen.
                    if (!hasCache) {
                        this@IeltsWordsHomeActivity.mLoadService.showCallback(ErrorCallback::class.java)
                    }
                }
            })
    }

    fun initData(it: IeltsWordsPlanListBean) {
        // A null or empty bookList leaves data empty.
        data.clear()
        it.bookList?.takeIf { it.isNotEmpty() }?.let {
            data.addAll(it)
        }

        // Picks the first book flagged isSelected, so preferIndex is recomputed from the server
        // flags on every refresh.
        getBookByUserIeltsBookId()
        // At least one book is required. With an empty list, the screen keeps its previous content.
        val bookBean = data.getOrNull(preferIndex) ?: data.getOrNull(0) ?: return

        // These listeners are bound again on each refresh and capture this bookBean, so they use
        // the latest response.
        findViewById<TextView>(R.id.change_plan_tv).setOnClickListener {
            startActivity(
                Intent(this, IeltsWordsAddPlanActivity2::class.java)
                    .putExtra("bookId", bookBean.userIeltsBookId)
                    .putExtra("bookName", bookBean.title)
                    .putExtra("dayCount", bookBean.dailyCount)
                    .putExtra("order", bookBean.order)
                    .putExtra("coverUrl", bookBean.imageUrl)
                    .putExtra("type", 1)
                    .putExtra("planListSize", data.size)
                    .putExtra("hasFrequency", bookBean.hasFrequency)
                    .putExtra("selectItems", bookBean.selectItems)
                    .putExtra("pronType", bookBean.pronType)
                    .putExtra("wordCount", run {
                        // The extra's value is this block's last expression: quantity parsed as
                        // Int, or 0 when it is missing or not numeric.
                        val total = bookBean.quantity?.toIntOrNull()?.let {
                            it
                        } ?: 0
                        val count = bookBean.learnedCount
                            ?.toIntOrNull()
                            ?.let {
                                it
                            } ?: 0

                        bookBean.quantity?.toIntOrNull()?.let {
                            it
                        } ?: 0
                    })
            )
        }

        // Inside this listener, it is initData's parameter, the whole plan list, so signInDayCount
        // comes from the list rather than from a book. Request code 200 makes onActivityResult
        // reload on RESULT_OK.
        findViewById<RelativeLayout>(R.id.study_status_layout)?.setOnClickListener { _ ->
            startActivityForResult(
                Intent(this, IeltsWordsStudyRecordActivity::class.java)
                    .putExtra("dayCount", it.signInDayCount.toString()), 200
            )
        }

        setBookAndButton()
    }

    /**
     * Finds the first book whose userIeltsBookId equals preferId and moves preferIndex there.
     * preferId is cleared whether or not a match is found, so an id is applied at most once.
     */
    fun getBookByBookId() {
        if (preferId.isNullOrBlank()) return
        var index = -1
        for ((i, e) in data.withIndex()) {
            if (e.userIeltsBookId == preferId) {
                index = i
                break
            }
        }
        preferId = null
        if (index >= 0) {
            preferIndex = index
        }
    }

    /**
     * Looks for the first book with isSelected == true. index stays -1 when none is flagged, and
     * aboveWith then adjusts it before it is stored.
     */
    fun getBookByUserIeltsBookId() {
        var index = -1
        for ((i, e) in data.withIndex()) {
            if (e.isSelected == true) {
                index = i
                break
            }
        }
        index = aboveWith(index, 0)
        preferIndex = index
    }

    fun setBookAndButton() {
        // Nothing is rebound when preferIndex is outside data.
        val bookBean = data.getOrNull(preferIndex) ?: return
        findViewById<TextView>(R.id.book_title)?.text = bookBean.title
        // Without a tag image, the view keeps whatever image it showed before.
        if (!TextUtils.isEmpty(bookBean.tagImage)) {
            Glide.with(findViewById<ImageView>(R.id.book_tag_iv))
                .load(bookBean.tagImage)
                .into(findViewById<ImageView>(R.id.book_tag_iv))
        }

        // Compares the raw strings: quantity 3000 with learnedCount 1200 shows the start label,
        // while equal counts or isReview show the review label. The view id given to Sensors Data
        // changes with the label, so the two kinds of click are tracked apart.
        if (bookBean.quantity != bookBean.learnedCount && bookBean.isReview != true) { // 继续学习
            SensorsDataAPI.sharedInstance().setViewID(findViewById<FrameLayout>(R.id.start_study_layout), "开始背单词点击")
            findViewById<TextView>(R.id.start_button).text = "开始学习"
        } else {
            SensorsDataAPI.sharedInstance().setViewID(findViewById<FrameLayout>(R.id.start_study_layout), "开始复习点击")
            findViewById<TextView>(R.id.start_button).text = "开始复习"
        }

        val planTvText = bookBean.todayLearnedTip
        findViewById<TextView>(R.id.today_plan_tv)?.text = planTvText

        // Enables the test entry only for books that need a test. Otherwise the listener is
        // removed and the text and arrow turn grey, so a refresh can switch it either way.
        if (bookBean.needTested == true) {
            findViewById<TextView>(R.id.goto_test_tv)?.setTextColor(resources.getColor(R.color.app_main_color))
            findViewById<LinearLayout>(R.id.test_layout)?.setOnClickListener {
                startActivity(Intent(this, IeltsWordsTestActivity::class.java).putExtra("bookId", bookBean.userIeltsBookId?.toIntOrNull() ?: 0).putExtra("showShare", true))
            }
            findViewById<ImageView>(R.id.goto_test_iv)?.setImageResource(R.drawable.ielts_words_plan_test_arrow_enabled)
        } else {
            findViewById<TextView>(R.id.goto_test_tv)?.setTextColor(Color.parseColor("#999999"))
            findViewById<LinearLayout>(R.id.test_layout)?.setOnClickListener(null)
            findViewById<ImageView>(R.id.goto_test_iv)?.setImageResource(R.drawable.ielts_words_plan_test_arrow_disabled)
        }

        // The word list screen gets the string book id and the title.
        findViewById<LinearLayout>(R.id.word_list_layout)?.setOnClickListener {
            startActivity(
                Intent(this, IeltsWordsVocabularyListActivity::class.java)
                    .putExtra("bookId", bookBean.userIeltsBookId)
                    .putExtra("title", bookBean.title)
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK reloads, so cancelling the picker leaves preferId and the screen
        // unchanged. onResume still runs afterwards and starts a second getData.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            preferId = data?.getStringExtra("bookId")
            getData(true)
        }
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            getData(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Supplies the page properties for ScreenAutoTracker. The dollar sign is escaped so Kotlin
     * does not read it as a string template.
     */
    override fun getTrackProperties(): JSONObject {
        return JSONObject().put("\$title", "词汇_首页")
    }

    override fun getScreenUrl(): String {
        return "wordsapp://page/vb_home"
    }

}
