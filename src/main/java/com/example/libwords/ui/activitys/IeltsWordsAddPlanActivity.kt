/*
 * Lets the user set up or change a study plan for one word book by choosing a daily word count,
 * the matching number of days and an order, then sends it to IeltsService. Everything is wired in
 * onCreate from the launching intent: type 0 creates a plan through makeBookPlan, and type 1
 * revises one through revisePlan and may also offer deletePlan. Two WheelView pickers share lists
 * derived from wordCount and move each other through their changing listeners, while dayCount and
 * order hold the current choice that the start button submits. In type 1 the button stays disabled
 * until dayCount or order differs from the values captured at start, which setStartButtonEnabled
 * checks after every change. Results go back to the caller through setResult, with RESULT_OK and
 * the bookId after a successful save.
 */
package com.example.libwords.ui.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.basecomponment.utils.ViewUtil
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.HomeBottomDialog
import com.example.libwords.entitys.IeltsWordSelectTypeBean
import com.example.libwords.ui.views.wheelview.AbstractWheelTextAdapter1
import com.example.libwords.ui.views.wheelview.WheelView
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlin.math.ceil

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

@SuppressLint("SetTextI18n")
class IeltsWordsAddPlanActivity : AppCompatActivity(), ScreenAutoTracker {
    /**
     * Mode read from the intent: 0 builds a new plan and 1 edits an existing one; every
     * type-dependent branch tests only these two values.
     */
    var type = 0
    /**
     * Sent as bookId when creating and as userIeltsBookId when revising; it defaults to "0" when
     * the extra is missing.
     */
    var bookId: String = "0"
    var bookName: String? = ""
    var coverUrl: String? = null
    /**
     * order is the currently selected order key, while originOrder keeps the intent's value so
     * that type 1 can tell whether the user changed it.
     */
    var order: Int = 0
    var originOrder: Int = 0
    /**
     * Baseline for change detection; only type 1 copies the incoming dayCount into it, so type 0
     * keeps "0" and returns that value on a cover click.
     */
    var originDayCount: String? = "0" //初始数值
    /**
     * Despite the name, this holds the daily word count chosen on word_count_wheel and is sent as
     * dailyCount; the day wheel's listener converts its choice back into this value.
     */
    var dayCount: String? = "25"
    /**
     * Total words in the book; every step and day count shown on the wheels is derived from it.
     */
    var wordCount = 0
    var hasFrequency = false
    /**
     * Both adapters are created in onCreate, before either wheel listener can read them.
     */
    private lateinit var dailyCountAdapter: DailyCountAdapter
    private lateinit var dayCountAdapter: DailyCountAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_add_plan)
        // Reports cancellation with no extras before the normal back handling runs.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            setResult(RESULT_CANCELED)
            onBackPressed()
        }

        wordCount = intent.getIntExtra("wordCount", 0)
        // Daily-count steps of 25 up to the total, e.g. 60 gives 25 and 50; a total below 25 gives
        // an empty range.
        val wordCounts = 25..wordCount step 25
        type = intent.getIntExtra("type", 0)
        dayCount = intent.getStringExtra("dayCount") ?: "25"
        bookId = intent.getStringExtra("bookId") ?: "0"
        bookName = intent.getStringExtra("bookName")
        coverUrl = intent.getStringExtra("coverUrl")
        order = intent.getIntExtra("order", 0)
        originOrder = order
        hasFrequency = intent.getBooleanExtra("hasFrequency", false)

        // The caller must pass selectItems, because a missing extra makes this cast throw when the
        // target type is non-null.
        val selectItems = intent.getSerializableExtra("selectItems") as ArrayList<IeltsWordSelectTypeBean>

        findViewById<TextView>(R.id.book_title).text = bookName
        Glide.with(findViewById<ImageView>(R.id.cover))
            .setDefaultRequestOptions(
                RequestOptions()
                    .placeholder(R.drawable.placeholder_90x120)
                    .centerCrop()
            )
            .load(coverUrl)
            .transition(DrawableTransitionOptions().crossFade())
            .into(findViewById<ImageView>(R.id.cover))
        // For type 0 the cover returns the current choices as a cancelled result so the caller can
        // keep them; type 1 ignores the click.
        findViewById<ImageView>(R.id.cover).setOnClickListener {
            if (type == 1) return@setOnClickListener
            setResult(RESULT_CANCELED, Intent().putExtra("type", type)
                .putExtra("originDayCount", originDayCount)
                .putExtra("order", order)
                .putExtra("dayCount", dayCount))
            finish()
        }

        // Mode-specific setup: type 0 leaves the button enabled for submission, while type 1
        // starts it disabled and may offer deletion.
        when (type) {
            0 -> {
                findViewById<TextView>(R.id.theme_tv).text = ""
                findViewById<TextView>(R.id.delete_book_tv).visibility = View.GONE
                findViewById<Button>(R.id.start_button).text = ""
                findViewById<Button>(R.id.start_button).isEnabled = true
            }

            1 -> {
                findViewById<TextView>(R.id.theme_tv).text =
                    ""
                // 判断词书长度
                val listSize = intent.getIntExtra("planListSize", 0)
                // Deletion is offered only when the caller reports at least two plans.
                if (listSize < 2)
                    findViewById<TextView>(R.id.delete_book_tv).visibility = View.GONE
                else
                    findViewById<TextView>(R.id.delete_book_tv).visibility = View.VISIBLE

                findViewById<Button>(R.id.start_button).text = ""
                setStartButtonEnabled(false)
                // Baseline for detecting an edit of the daily count.
                originDayCount = dayCount

                SensorsDataAPI.sharedInstance().setViewID(findViewById<TextView>(R.id.delete_book_tv),
                    "")
                findViewById<TextView>(R.id.delete_book_tv).setOnClickListener {
                    // lateinit lets the setup lambda passed to the constructor refer to the dialog
                    // being built; this works only if the lambda runs after the assignment
                    // completes.
                    lateinit var dialog: HomeBottomDialog
                    dialog = HomeBottomDialog(
                        this,
                        R.layout.dialog_ielts_words_delete_plan,
                        window.attributes.width
                    ) {
                        SensorsDataAPI.sharedInstance()
                            .setViewID(dialog.findViewById<TextView>(R.id.cancel_tv),
                                "删除词书_算了我手抖点击")
                        SensorsDataAPI.sharedInstance()
                            .setViewID(dialog.findViewById<TextView>(R.id.delete_tv),
                                "删除词书_朕去意已决点击")
                        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
                            // If isSuccess is true the activity closes with RESULT_OK and no
                            // extras. Otherwise the dialog is still dismissed but the screen
                            // stays, and a network error leaves the dialog open with only the
                            // progress hidden.
                            ProgressDialogUtil.show(this)
                            RetrofitManager.getInstance()
                                .createReq(IeltsService::class.java)
                                .deletePlan(bookId)
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(object :
                                    BaseDialogSubscribe<BaseResponse<Any>>(
                                        this) {
                                    override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                        if (t?.isSuccess == true) {
                                            setResult(RESULT_OK)
                                            finish()
                                        }
                                        dialog.dismiss()
                                        ProgressDialogUtil.hide()
                                    }

                                    override fun onErrorCallBack(e: Throwable) {
                                        ProgressDialogUtil.hide()
                                    }
                                })
                        }
                    }
                    dialog.show()
                }
            }
        }

        // Builds the word wheel's entries. When the range is empty but the book has words, the
        // only entry is the total itself, e.g. 20 gives just 20.
        var list = wordCounts.map { it.toString() }.toMutableList()
        if (list.isEmpty() && wordCount > 0) {
            list.add("${wordCount}")
        } else if (list.isNotEmpty() && list.last().substringBefore("").toInt() < wordCount) {
            list.add("${wordCount}")
        }
        val wordCountAdapter = list.toTypedArray()
        // Day counts are ceil(total / step), deduplicated and reversed, e.g. a total of 100 with
        // steps 25, 50, 75 and 100 gives 4, 2, 2, 1, then 4, 2, 1, then 1, 2, 4, so the last entry
        // pairs with the smallest step.
        val dayCountAdapters = list.map { value ->
            ceil(wordCount / value.substringBefore("").toDouble()).toInt().toString()
        }
            .distinct()
            .reversed()
            .toTypedArray()

        // The starting items mirror each other: step index 0 is the smallest daily count, and the
        // last day entry is the most days.
        dailyCountAdapter = DailyCountAdapter(this, wordCountAdapter, 0, 16, 16)
        dayCountAdapter =
            DailyCountAdapter(this,
                dayCountAdapters,
                dayCountAdapters.size - 1,
                16,
                16)

        // Moving the word wheel stores the step as dayCount and moves the day wheel to ceil(total
        // / step), e.g. a total of 100 with a step of 75 gives 2. Because the day counts are
        // distinct, several steps can land on the same day entry.
        findViewById<WheelView>(R.id.word_count_wheel).addChangingListener { wheel, _, _ ->
            val cv = dailyCountAdapter.getItemText(wheel.currentItem).toString().substringBefore("")
            dayCount = cv

            val day = ceil(wordCount / cv.toDouble()).toInt().toString()
            val index = dayCountAdapters.indexOf(day)
            findViewById<WheelView>(R.id.day_count_wheel).setCurrentItem(index, false, false)
            // The same change test runs in all three listeners; it only has an effect for type 1.
            setStartButtonEnabled(type == 1 && (originDayCount != dayCount || originOrder != order))
        }

        // Moving the day wheel picks the smallest step that finishes within those days. ceil(total
        // / days) is the minimum per day, and the first step at or above it is chosen, e.g. 100
        // words over 2 days needs 50, so 50 is selected and stored in dayCount. Entries that do
        // not parse count as Int.MAX_VALUE and therefore match.
        findViewById<WheelView>(R.id.day_count_wheel).addChangingListener { wheel, _, _ ->
            val cv = dayCountAdapter.getItemText(wheel.currentItem).toString().substringBefore("")
            val day = ceil(wordCount / cv.toDouble()).toInt()
            val index = wordCountAdapter.indexOfFirst { elt ->
                val cv = elt.substringBefore("").toIntOrNull() ?: Int.MAX_VALUE
                cv >= day
            }
            findViewById<WheelView>(R.id.word_count_wheel).setCurrentItem(index, false, false)
            dayCount = wordCountAdapter[index].substringBefore("")
            setStartButtonEnabled(type == 1 && (originDayCount != dayCount || originOrder != order))
        }

        // Labels are padded with ideographic spaces to at least six characters, and value must not
        // be null. The listener below trims that padding off again to match a label back to its
        // item.
        val spinnerArray = selectItems.map { it.value!!.padEnd(6, '　') }
        val spinnerAdapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, spinnerArray)
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        findViewById<Spinner>(R.id.order_spinner).adapter = spinnerAdapter
        findViewById<Spinner>(R.id.order_spinner).dropDownVerticalOffset =
            ViewUtil.dp2px(this, 30f)

        // 恢复之前选中的专项
        var orderIndex = selectItems.indexOfFirst { it.key == order.toString() }
        // indexOfFirst gives -1 when the incoming order matches no key, so the selection falls
        // back to the first item.
        if (orderIndex >= spinnerArray.size) orderIndex = spinnerArray.size - 1
        if (orderIndex < 0) orderIndex = 0
        // order is rewritten from the chosen item, so an unknown incoming order becomes the first
        // item's key, or 0 when selectItems is empty. originOrder still holds the raw value, which
        // then counts as a change in type 1.
        order = selectItems.getOrNull(orderIndex)?.key?.toIntOrNull() ?: 0
        // The selection is applied before the listener below is attached.
        findViewById<Spinner>(R.id.order_spinner).setSelection(orderIndex, true)
        findViewById<Spinner>(R.id.order_spinner).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long,
                ) {
                    // The first item whose trimmed value equals the trimmed label wins, so
                    // duplicate values resolve to the earliest key; a missing or non-numeric key
                    // gives 0.
                    order = selectItems.firstOrNull {
                        it.value?.trim('　') == spinnerArray[position].trim('　')
                    }?.key?.toIntOrNull() ?: 0
                    setStartButtonEnabled(type == 1 && (originDayCount != dayCount || originOrder != order))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }


        findViewById<WheelView>(R.id.day_count_wheel).setVisibleItems(5)
        findViewById<WheelView>(R.id.day_count_wheel).viewAdapter = dayCountAdapter
        // The day wheel starts on its last entry, the most days, which matches the smallest step.
        findViewById<WheelView>(R.id.day_count_wheel).setCurrentItem(dayCountAdapters.size - 1,
            false,
            false)
        findViewById<WheelView>(R.id.word_count_wheel).setVisibleItems(5)
        findViewById<WheelView>(R.id.word_count_wheel).viewAdapter = dailyCountAdapter

        //更新选中item
        val counts = wordCountAdapter.map { it.substringBefore("").toIntOrNull() ?: 0 }
        // Restores the incoming daily count. If it does not exceed the largest step it is looked
        // up exactly, and indexOf gives -1 for a value that is not a step, such as 30; otherwise
        // the last, largest entry is selected. Unparsable entries are read as 0.
        if (counts.isNotEmpty()) {
            val countLast = counts.last()
            val dayCountValue = dayCount?.toIntOrNull() ?: 0
            if (countLast >= dayCountValue) {
                findViewById<WheelView>(R.id.word_count_wheel).setCurrentItem(counts.indexOf(
                    dayCountValue))
            } else
                findViewById<WheelView>(R.id.word_count_wheel).setCurrentItem(findViewById<WheelView>(
                    R.id.word_count_wheel).viewAdapter.itemsCount - 1)
        }

        when (type) {
            0 -> SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button),
                "")
            1 -> SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button),
                "")
        }

        // Submits the current dayCount and order: type 0 creates a plan keyed by bookId, and type
        // 1 revises one keyed by userIeltsBookId.
        findViewById<Button>(R.id.start_button).setOnClickListener {
            when (type) {
                0 -> {
                    ProgressDialogUtil.show(this)
                    RetrofitManager.getInstance()
                        .createReq(IeltsService::class.java)
                        .makeBookPlan(FormBody.Builder()
                            .add("bookId", bookId)
                            .add("dailyCount", dayCount!!)
                            .add("bookOrder", order.toString())
                            .build())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this) {
                            // Only a response with isSuccess true closes the screen with RESULT_OK
                            // and the bookId; otherwise the user stays here. The progress dialog
                            // is hidden on every outcome.
                            override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                if (t?.isSuccess == true) {
                                    setResult(RESULT_OK,
                                        Intent().putExtra("bookId", bookId))
                                    finish()
                                }
                                ProgressDialogUtil.hide()
                            }

                            override fun onErrorCallBack(e: Throwable) {
                                ProgressDialogUtil.hide()
                            }
                        })
                }

                1 -> {
                    ProgressDialogUtil.show(this)
                    RetrofitManager.getInstance()
                        .createReq(IeltsService::class.java)
                        .revisePlan(FormBody.Builder()
                            .add("userIeltsBookId", bookId)
                            .add("dailyCount", dayCount!!)
                            .add("bookOrder", order.toString())
                            .build())
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this) {
                            // Same handling as the create branch: the screen closes only on
                            // isSuccess true, and progress is always hidden.
                            override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                if (t?.isSuccess == true) {
                                    setResult(RESULT_OK,
                                        Intent().putExtra("bookId", bookId))
                                    finish()
                                }
                                ProgressDialogUtil.hide()
                            }

                            override fun onErrorCallBack(e: Throwable) {
                                ProgressDialogUtil.hide()
                            }

                        })
                }
            }
        }
    }

    /**
     * Acts only in type 1, where it enables or disables the button and switches its text color to
     * match. In type 0 the button keeps the state set in onCreate.
     */
    fun setStartButtonEnabled(isEnabled: Boolean) {
        if (type == 1) {
            findViewById<Button>(R.id.start_button)?.isEnabled = isEnabled
            if (isEnabled) findViewById<Button>(R.id.start_button)?.setTextColor(Color.parseColor(""))
            else findViewById<Button>(R.id.start_button)?.setTextColor(Color.parseColor(""))
        }
    }

    // 根据当前item的字号，修改所有view的字号
    fun setTextViewSize(currentItemText: String, adapter: DailyCountAdapter?) {
        // adapter must be non-null. Every view in testViews gets size 16, whether or not its text
        // equals currentItemText.
        for (i in adapter!!.testViews.indices) {
            val view = adapter.testViews[i] as TextView
            if (currentItemText == view.text.toString()) {
                view.textSize = 16f
            } else {
                view.textSize = 16f
            }
        }
    }

    /**
     * Wheel adapter backed by a plain string array. list is read on every count and text lookup,
     * so replacing it changes what the wheel shows. The item layout is fixed here, and the
     * remaining constructor values pass straight to AbstractWheelTextAdapter1.
     */
    inner class DailyCountAdapter(
        context: Context,
        internal var list: Array<String>,
        currentItem: Int,
        maxsize: Int,
        minsize: Int,
    ) : AbstractWheelTextAdapter1(
        context,
        R.layout.item_ielts_words_daily_count,
        0,
        currentItem,
        maxsize,
        minsize
    ) {

        init {
            // Points the base adapter at count_value inside each item_ielts_words_daily_count
            // view.
            setItemTextResource(R.id.count_value)
        }

        override fun getItem(index: Int, cachedView: View?, parent: ViewGroup): View? {
            val view = super.getItem(index, cachedView, parent)
            return view
        }

        override fun getItemsCount(): Int {
            return list.size
        }

        /**
         * index must lie within list, because nothing here checks the bounds.
         */
        override fun getItemText(index: Int): CharSequence? {
            return list[index]
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }


    /**
     * The Sensors Data SDK reads these properties for automatic page tracking. The $title value is
     * chosen by type, and any type other than 0 takes the second branch.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return if (type == 0) {
            JSONObject()
                .put("\$title", "")
        } else {
            JSONObject()
                .put("\$title", "")
        }
    }

    /**
     * Screen URL for the same tracker, chosen by type in the same way.
     */
    override fun getScreenUrl(): String {
        return if (type == 0) "" else ""
    }
}
