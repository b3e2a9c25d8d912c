/*
 * Shows a screen for either creating a study plan for a word book (type 0) or changing an existing
 * one (type 1), based on extras read from the launching Intent. onCreate fills the daily word
 * count, pronunciation and study order from those extras, then opens picker dialogs that update
 * the matching fields. In type 1 the original values are kept, and the start button is enabled
 * only while any current value differs from its original. The start button sends the chosen values
 * to the make-plan or revise-plan request. On success the screen finishes with RESULT_OK and the
 * book id; a delete action in type 1 also finishes with RESULT_OK.
 */
package com.example.libwords.ui.activitys

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.dialogs.HomeBottomDialog
import com.example.libwords.dialogs.IeltsWordsBottomChooseDialog
import com.example.libwords.dialogs.IeltsWordsBottomWheelDialog
import com.example.libwords.entitys.IeltsWordSelectTypeBean
import com.example.libwords.utils.ProgressDialogUtil
import com.example.libwords.utils.aboveWith
import com.example.libwords.utils.belowWith
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

class IeltsWordsAddPlanActivity2 : AppCompatActivity(), ScreenAutoTracker {

    /**
     * Snapshot of the daily count, taken only in type 1. In type 0 it keeps "0" and is only passed
     * back by the cover click.
     */
    var originDayCount: String? = "0"
    /**
     * Held as a string so it can match entries of the 5..100 picker list directly. It is sent as
     * the dailyCount form field.
     */
    var dayCount: String? = "5"
    /**
     * 0 means create a plan and 1 means modify one. Other values get no title, button setup or
     * start-button action.
     */
    var type: Int = 0
    var coverUrl: String? = null

    var bookId: String = "0"
    var bookName: String? = ""
    var order: Int = 0
    /**
     * Snapshot of order, compared against order to decide whether the finish button in type 1 is
     * enabled.
     */
    var originOrder: Int = 0
    var pronunciation: Int = 0
    var originPronunciation: Int = 0
    /**
     * Parallel to pronunciationKeyList: index 0 is shown with the first label and sent as "UK",
     * index 1 as "US".
     */
    val pronunciationList = arrayListOf("英音", "美音")
    val pronunciationKeyList = arrayListOf("UK", "US")
    var wordCount:Int = 0
    var hasFrequency:Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_add_plan2)
        // Back cancels with no data, unlike the cover click, which cancels with extras.
        findViewById<ImageView>(R.id.back).setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            onBackPressed()
        }

        wordCount = intent.getIntExtra("wordCount", 0)
        // Gives 20 values: 5, 10, … 100. The picker shows them, and the wheel's start position is
        // looked up here.
        val dayCountArray = 5..100 step 5
        type = intent.getIntExtra("type", 0)
        // A missing extra falls back to "5". Because of this, and because the picker only assigns
        // list entries, dayCount is non-null when the start button forces it with !!.
        dayCount = intent.getStringExtra("dayCount")?:"5" //--每天学习的单词数
        bookId = intent.getStringExtra("bookId")?:"0"//--单词书的id
        bookName = intent.getStringExtra("bookName")
        coverUrl = intent.getStringExtra("coverUrl")
        // indexOf gives -1 when pronType is missing or is neither "UK" nor "US". The result goes
        // through aboveWith(0) before being used as an index.
        pronunciation = pronunciationKeyList.indexOf(intent.getStringExtra("pronType")).aboveWith(0)//-当前发音
        originPronunciation = pronunciation
        hasFrequency = intent.getBooleanExtra("hasFrequency", false)
        // The caller must pass a non-empty selectItems list, because its first element supplies
        // the default order just below.
        val selectItems = intent.getSerializableExtra("selectItems") as ArrayList<IeltsWordSelectTypeBean>
        // Without an "order" extra, the first item's key is used as the order; a key that is not
        // numeric gives 0.
        order = intent.getIntExtra("order", selectItems[0].key?.toIntOrNull()?:0)
        originOrder = order

        findViewById<TextView>(R.id.book_title).text = bookName
        findViewById<TextView>(R.id.text_book_words_number).text = "词汇量：$wordCount"
        Glide.with(findViewById<ImageView>(R.id.cover)).setDefaultRequestOptions(
            RequestOptions()
                .placeholder(R.drawable.placeholder_90x120)
                .centerCrop()
        ).load(coverUrl).transition(DrawableTransitionOptions().crossFade())
            .into(findViewById(R.id.cover))
        findViewById<ImageView>(R.id.cover).setOnClickListener {
            // In modify mode the cover is not clickable. In create mode it cancels and returns the
            // current settings to the caller.
            if(type == 1){
                return@setOnClickListener
            }
            setResult(Activity.RESULT_CANCELED, Intent().putExtra("type", type).putExtra("originDayCount", originDayCount).putExtra("order",order).putExtra("dayCount",dayCount))
            finish()
        }



        when (type) {
            0 -> {
                findViewById<TextView>(R.id.theme_tv).text = "制定计划"
                findViewById<TextView>(R.id.add_plan_tv).text = "制定计划"
                findViewById<TextView>(R.id.delete_book_tv).visibility = View.GONE
                findViewById<Button>(R.id.start_button).text = "学习该词书"
                findViewById<Button>(R.id.start_button).isEnabled = true
            }
            1 -> {
                findViewById<TextView>(R.id.theme_tv).text = "修改计划"
                findViewById<TextView>(R.id.add_plan_tv).text = "修改计划"
                // Delete is offered only when the caller reports at least two plans.
                if(intent.getIntExtra("planListSize", 0) < 2){
                    findViewById<TextView>(R.id.delete_book_tv).visibility = View.GONE
                }else{
                    findViewById<TextView>(R.id.delete_book_tv).visibility = View.VISIBLE
                }
                findViewById<Button>(R.id.start_button).text = "完成"
                // Modify mode starts disabled and becomes enabled only after a picker changes a
                // value.
                setStartButtonEnabled(false)
                // Must run after dayCount is read from the Intent, so the comparison starts out
                // equal.
                originDayCount = dayCount
                SensorsDataAPI.sharedInstance().setViewID(findViewById<TextView>(R.id.delete_book_tv), "删除词书点击")
                findViewById<TextView>(R.id.delete_book_tv).setOnClickListener {
                    // Declared lateinit before construction so the setup lambda given to the
                    // constructor can reach the dialog's own views.
                    lateinit var dialog: HomeBottomDialog
                    dialog = HomeBottomDialog(
                        this,
                        R.layout.dialog_ielts_words_delete_plan,
                        window.attributes.width
                    ) {
                        //算了我手抖
                        SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.cancel_tv), "删除词书_算了我手抖点击")
                        //朕去意已决
                        SensorsDataAPI.sharedInstance().setViewID(dialog.findViewById<TextView>(R.id.delete_tv), "删除词书_朕去意已决点击")
                        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
                            dialog.dismiss()
                        }
                        dialog.findViewById<TextView>(R.id.delete_tv).setOnClickListener {
                            ProgressDialogUtil.show(this@IeltsWordsAddPlanActivity2)
                            // Runs the delete request on the io scheduler and handles the result
                            // on the main thread, so dismissing views in the callbacks is done on
                            // the UI thread.
                            RetrofitManager.getInstance().createReq(IeltsService::class.java)
                                .deletePlan(bookId).subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io()).observeOn(
                                    AndroidSchedulers.mainThread()
                                ).subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this@IeltsWordsAddPlanActivity2) {
                                    // Both callbacks close the dialog and the progress indicator.
                                    // Only a response whose isSuccess() is true ends the screen;
                                    // otherwise the user stays on the page.
                                    override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                        dialog.dismiss()
                                        ProgressDialogUtil.hide()
                                        if (t != null && t.isSuccess()) {

                                            setResult(Activity.RESULT_OK)
                                            finish()
                                        }
                                    }

                                    override fun onErrorCallBack(e: Throwable) {
                                        dialog.dismiss()
                                        ProgressDialogUtil.hide()
                                    }
                                })
                        }
                    }
                    dialog.show()
                }
            }
        }

        findViewById<TextView>(R.id.set_word_daily_count_layout_text).text = "${dayCount}个"
        val dayCountList = dayCountArray.map {
            it.toString()
        }

        findViewById<RelativeLayout>(R.id.set_word_daily_count_layout).setOnClickListener {
            IeltsWordsBottomWheelDialog(
                this,
                window.attributes.width,
                "每天学单词数",
                {
                    // The callback receives the picked index. For example, index 3 gives "20".
                    dayCount = dayCountList[it]
                    findViewById<TextView>(R.id.set_word_daily_count_layout_text).text = "${dayCount}个"
                    // Re-checks all three fields, not just the one changed, so picking the
                    // original value back disables the button again.
                    setStartButtonEnabled(
                        type == 1 && (originDayCount != dayCount || originPronunciation != pronunciation || originOrder != order)
                    )

                }, dayCountList, dayCountArray.lastIndexOf(dayCount?.toInt().belowWith(100)).aboveWith(0)
            ).show()
        }
        findViewById<TextView>(R.id.set_pronunciation_layout_text).text = pronunciationList[pronunciation]

        findViewById<RelativeLayout>(R.id.set_pronunciation_layout).setOnClickListener {
            IeltsWordsBottomChooseDialog(
                this,
                window.attributes.width,
                "请选择英美音",
                {
                    // The chosen index refers to both pronunciationList and pronunciationKeyList.
                    pronunciation = it
                    findViewById<TextView>(R.id.set_pronunciation_layout_text).text = pronunciationList[pronunciation]
                    setStartButtonEnabled(
                        type == 1 && (originDayCount != dayCount || originPronunciation != pronunciation || originOrder != order)
                    )

                }, pronunciationList, pronunciation
            ).show()
        }

        val selectItemsList = selectItems.map { it.value.toString() }
        // Finds the label whose key equals the current order. If no key matches, the text is left
        // null.
        findViewById<TextView>(R.id.set_study_order_layout_text).text = selectItems.find { it.key == order.toString() }?.value
        findViewById<RelativeLayout>(R.id.set_study_order_layout).setOnClickListener {
            IeltsWordsBottomChooseDialog(
                this,
                window.attributes.width,
                "学习顺序",
                {
                    // An index outside the list, or a key that is not numeric, resets order to 0.
                    order = selectItems.getOrNull(it)?.key?.toIntOrNull() ?: 0
                    findViewById<TextView>(R.id.set_study_order_layout_text).text = selectItems.getOrNull(it)?.value
                    setStartButtonEnabled(
                        type == 1 && (originDayCount != dayCount || originPronunciation != pronunciation || originOrder != order)
                    )

                }, selectItemsList, selectItems.indexOfFirst { it.key == order.toString() }
            ).show()
        }

        when(type){
            0 ->{
                SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button), "添加词书点击")
            }
            1 ->{
                SensorsDataAPI.sharedInstance().setViewID(findViewById<Button>(R.id.start_button), "完成点击")
            }
        }
        findViewById<Button>(R.id.start_button).setOnClickListener {
            when(type){
                // Creates a plan from the book id. The form uses the same dailyCount, bookOrder
                // and pronType fields as the revise request.
                0 ->{
                    ProgressDialogUtil.show(this)
                    RetrofitManager.getInstance().createReq(IeltsService::class.java)
                        .makeBookPlan(
                            FormBody.Builder().add("bookId",bookId)
                                .add("dailyCount",dayCount!!)
                                .add("bookOrder", order.toString())
                                .add("pronType", pronunciationKeyList[pronunciation]).build()
                        ).subscribeOn(
                            Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this@IeltsWordsAddPlanActivity2) {
                            override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                ProgressDialogUtil.hide()
                                if (t != null && t.isSuccess()) {
                                    // The caller gets the book id back on success. A failed or
                                    // unsuccessful response only hides the progress indicator.
                                    setResult(Activity.RESULT_OK, Intent().putExtra("bookId", bookId)
                                    )
                                    finish()
                                }

                            }

                            override fun onErrorCallBack(e: Throwable) {
                                ProgressDialogUtil.hide()
                            }
                        })
                }
                1->{
                    ProgressDialogUtil.show(this)
                    RetrofitManager.getInstance().createReq(IeltsService::class.java)
                        .revisePlan(
                            FormBody.Builder().add("userIeltsBookId",bookId).add("dailyCount",dayCount!!)
                                .add("bookOrder", order.toString())
                                .add("pronType", pronunciationKeyList[pronunciation])
                                .build()).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(
                            AndroidSchedulers.mainThread()
                        ).subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(this@IeltsWordsAddPlanActivity2){
                            override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                ProgressDialogUtil.hide()
                                if(t != null && t.isSuccess()){

                                    setResult(Activity.RESULT_OK, Intent().putExtra("bookId", bookId)
                                    )
                                    finish()
                                }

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
     * Has no effect in create mode, where the button keeps the enabled state set during setup. In
     * modify mode it also switches the text between white and grey.
     */
    fun setStartButtonEnabled(isEnabled:Boolean){
        if(type == 1){
            findViewById<Button>(R.id.start_button)?.isEnabled = isEnabled
            if (isEnabled){
                findViewById<Button>(R.id.start_button)?.setTextColor(Color.parseColor("#FFFFFF"))
            }else{
                findViewById<Button>(R.id.start_button)?.setTextColor(Color.parseColor("#8A8A8A"))
            }
        }
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Any type other than 0 reports the modify-plan page title.
     */
    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        return if(type == 0){
            JSONObject()
                .put("\$title", "词汇_制定计划页")
        }else{
            JSONObject()
                .put("\$title", "词汇_修改计划页")
        }
    }
    /**
     * Chooses the screen address the same way: 0 gets the make-plan address and every other type
     * gets the modify-plan one.
     */
    override fun getScreenUrl(): String {
        return if(type == 0){
            "jingxiaoai://page/vb_makePlan"
        }else{
            "jingxiaoai://page/vb_modifyPlan"
        }
    }
}
