/*
 * Renders a mixed list of date-header rows (item type 0) and word rows (item type 1) taken from
 * dataList. getItemViewType reads each entity's itemType, and the base adapter uses it to pick the
 * layout registered in init. Date rows reformat their date and launch the review-card or test
 * screen for that date, passing bookId, the date and the type string. Word rows show the word and
 * its definitions. When type is "2", word rows also show a collect toggle that posts the word id
 * to IeltsService; on success it flips the bean's collected flag, and the bean's collectClickable
 * flag keeps requests from overlapping.
 */
package com.example.libwords.ui.fragments

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chads.library.adapter.bases.BaseMultiItemQuickAdapter
import com.chads.library.adapter.bases.BaseViewHolder
import com.chads.library.adapter.bases.entity.MultiItemEntity
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordVocabularyBean
import com.example.libwords.entitys.IeltsWordVocabularyDateBean
import com.example.libwords.ui.activitys.IeltsWordCardActivity
import com.example.libwords.ui.activitys.IeltsWordsTestActivity
import com.example.libwords.utils.DateFormat
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import okhttp3.FormBody

/**
 * type decides which controls appear: "0", "2" and "3" show the review and test buttons, and only
 * "2" enables collecting. bookId must parse as an Int for either launch button to start anything.
 */
class IeltsWordsVocabularyAdapter(
    var dataList: ArrayList<MultiItemEntity>,
    var type: String,
    var bookId: String,
    var bookTitle: String?
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(dataList) {

    /**
     * The numbers must match the itemType values in dataList and the 0 and 1 branches of convert.
     */
    init {
        addItemType(0, R.layout.item_ielts_words_vocabulary_date)
        addItemType(1, R.layout.item_ielts_words_vocabulary)
    }

    /**
     * Casts the entity according to the view type, so a type-0 item must be an
     * IeltsWordVocabularyDateBean and a type-1 item an IeltsWordVocabularyBean, or a
     * ClassCastException is thrown.
     */
    override fun convert(helper: BaseViewHolder, ieltsWordBean: MultiItemEntity) {
        val view = helper.itemView
        when (helper.itemViewType) {
            //0为时间
            0 -> {
                // Parses the date as yyyy-MM-dd and rewrites it in the yyyy年M月d日 pattern, which
                // drops leading zeros from the month and day.
                view.findViewById<TextView>(R.id.date_text_view).text =
                    DateFormat.dateToString(
                        DateFormat.stringToDate((ieltsWordBean as IeltsWordVocabularyDateBean).date,"yyyy-MM-dd")
                        ,"yyyy年M月d日"
                    )
                // A null or blank date hides only the header text; the two buttons below depend on
                // type alone.
                if (ieltsWordBean.date.isNullOrBlank()) {
                    view.findViewById<TextView>(R.id.date_text_view).visibility = View.GONE
                } else {
                    view.findViewById<TextView>(R.id.date_text_view).visibility = View.VISIBLE
                }
                view.findViewById<TextView>(R.id.goto_review_view).apply {
                    // Tags the button with a SensorsData view ID so that its clicks are tracked
                    // under this name.
                    SensorsDataAPI.sharedInstance().setViewID(this, "已学单词列表页_复习点击")
                    // If bookId does not parse as an Int, the elvis return exits the listener and
                    // no screen is launched.
                    setOnClickListener {
                        context.startActivity(
                            Intent(this.context, IeltsWordCardActivity::class.java)
                                .putExtra("title", bookTitle)
                                .putExtra("bookId", bookId.toIntOrNull() ?: return@setOnClickListener)
                                .putExtra("date", ieltsWordBean.date)
                                .putExtra("wordType", type)
                        )
                    }
                    // Shown only for types "0", "2" and "3"; any other type hides the button.
                    when (type) {
                        "0", "2", "3" -> visibility = View.VISIBLE
                        else -> visibility = View.GONE
                    }
                }
                view.findViewById<TextView>(R.id.goto_test_view).apply {
                    SensorsDataAPI.sharedInstance().setViewID(this, "出错单词列表页_测试点击")
                    // Opens the test for this date with showShare set to false, and follows the
                    // same bookId rule as the review button.
                    setOnClickListener {
                        context.startActivity(
                            Intent(this.context, IeltsWordsTestActivity::class.java)
                                .putExtra("bookId", bookId.toIntOrNull() ?: return@setOnClickListener)
                                .putExtra("date", ieltsWordBean.date)
                                .putExtra("wordType", type)
                                .putExtra("showShare", false)
                        )
                    }
                    when (type) {
                        "0", "2", "3" -> visibility = View.VISIBLE
                        else -> visibility = View.GONE
                    }
                }
            }
            //1为单词
            1 -> {
                view.findViewById<TextView>(R.id.word_name).text =
                    (ieltsWordBean as IeltsWordVocabularyBean).text
                // Each definition becomes pos plus Chinese text, joined with four spaces; a null
                // chnText sets null text, so the view shows nothing.
                view.findViewById<TextView>(R.id.word_description).text = ieltsWordBean.chnText?.joinToString(
                    "    "
                ) {
                    "${it.pos} ${it.chineseDefinition}"
                }
                // Routes taps on the row layout through the base adapter's child-click listener
                // rather than handling them here.
                helper.addOnClickListener(R.id.item_layout_vocabulary_list)
                // The extra word icon appears only in collect mode, type "2".
                view.findViewById<View>(R.id.right_icon_word).visibility = if (type == "2") View.VISIBLE else View.GONE
                // Rows are recycled, so both branches reset the image and the listener; the else
                // branch clears any collect listener left over from an earlier binding.
                view.findViewById<ImageView>(R.id.right_icon).apply {
                    if (type == "2") {
                        setImageResource(R.drawable.ic_ielts_words_collect)
                        // The selected state mirrors the bean's collected flag and drives how the
                        // collect drawable is shown.
                        isSelected = (ieltsWordBean as IeltsWordVocabularyBean).collected
                        setOnClickListener {
                            // collectClickable acts as a per-bean lock. It is cleared before the
                            // request and restored on success, failure and error, so taps made
                            // while a request is running are ignored.
                            if ((ieltsWordBean as IeltsWordVocabularyBean).collectClickable) {
                                (ieltsWordBean as IeltsWordVocabularyBean).collectClickable = false
                                // Sends the word id as a form field on the IO scheduler and
                                // handles the result on the main thread; a null wordId is sent as
                                // an empty string.
                                RetrofitManager.getInstance()
                                    .createReq(IeltsService::class.java)
                                    .setCollectWord(
                                        FormBody.Builder()
                                            .add("wordId", (ieltsWordBean as IeltsWordVocabularyBean).wordId?.toString() ?: "")
                                            .build()
                                    )
                                    .subscribeOn(Schedulers.io())
                                    .unsubscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(context) {
                                        override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                                            // collected changes only after the server reports
                                            // success. For example, false becomes true and the
                                            // success toast is shown, while a failed response just
                                            // releases the lock.
                                            if (t?.isSuccess == true) {
                                                // Posts the update to the view's message queue,
                                                // where the flag flip, setSelected and the toast run
                                                // together.
                                                this@apply.post {
                                                    (ieltsWordBean as IeltsWordVocabularyBean).collected =
                                                        !(ieltsWordBean as IeltsWordVocabularyBean).collected
                                                    (ieltsWordBean as IeltsWordVocabularyBean).collectClickable = true
                                                    setSelected((ieltsWordBean as IeltsWordVocabularyBean).collected)
                                                    if ((ieltsWordBean as IeltsWordVocabularyBean).collected) ToastNewUtils.OnlyTextToast(this@apply.context, "收藏成功")
                                                    else ToastNewUtils.OnlyTextToast(this@apply.context, "取消收藏")
                                                }
                                            } else {
                                                (ieltsWordBean as IeltsWordVocabularyBean).collectClickable = true
                                            }
                                        }

                                        // On error the lock is released and collected is left
                                        // unchanged, so the user can tap again.
                                        override fun onErrorCallBack(e: Throwable?) {
                                            (ieltsWordBean as IeltsWordVocabularyBean).collectClickable = true
                                        }
                                    })
                            }
                        }
                    } else {
                        // Types other than "2" show a plain right arrow that does nothing when
                        // tapped.
                        setImageResource(R.drawable.ic_arrow_right_narrow)
                        setOnClickListener(null)
                    }
                }
            }
        }
    }

    /**
     * Takes the view type from each entity's itemType, which must be 0 or 1 to match a registered
     * layout.
     */
    override fun getItemViewType(position: Int) = dataList[position].itemType

    /**
     * The count comes from this adapter's dataList property.
     */
    override fun getItemCount() = dataList.size
}
