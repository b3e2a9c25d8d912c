/*
 * Binds one word-book row: title, word count, learner count, cover image, a planned flag and a
 * study progress bar. It also sets what a tap on the row does. The onlySelect flag switches
 * between two modes. In select mode a tap calls selectWordBook and, on success, returns the bookId
 * to the hosting activity as RESULT_OK and finishes it. In browse mode a tap on an unplanned book
 * starts IeltsWordsAddPlanActivity2 for a result, while a tap on a planned book only shows a
 * toast. Every toggled view gets its visibility set on each bind, so a recycled row does not keep
 * the previous book's state.
 */
package com.example.libwords.ui.fragments

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chads.library.adapter.bases.BaseViewHolder
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsVocabularyOriginBean
import com.example.libwords.ui.activitys.IeltsWordsAddPlanActivity2
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

class IeltsVocabularyHolder(itemView: View) : BaseViewHolder(itemView) {

    fun setView(
        activity: Activity?,
        onlySelect: Boolean,
        ieltsWordBean: IeltsVocabularyOriginBean.BookListBeanX.BookListBean
    ) {
        itemView.findViewById<TextView>(R.id.text_book_name).text =
            ieltsWordBean.title
        itemView.findViewById<TextView>(R.id.text_book_words_number).text =
            "词汇量：${ieltsWordBean.quantity}"

        // The planned flag overlay shows only in browse mode; in select mode it stays hidden even
        // for planned books.
        if (ieltsWordBean.isPlanned &&
            !onlySelect
        ) {
            itemView.findViewById<ImageView>(R.id.image_book_flag_fg).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.image_book_flag_label).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.image_book_flag_fg).visibility = View.GONE
            itemView.findViewById<ImageView>(R.id.image_book_flag_label).visibility = View.GONE
        }
        //这个TextView可能不存在
        itemView.findViewById<TextView>(R.id.text_book_study_count_number_tv)?.visibility = View.GONE
        itemView.findViewById<TextView>(R.id.text_book_study_people_number).text =
            "${ieltsWordBean.wordBookUserCount}人在学"
        // Any planned book shows progress in either mode. The bar's max is the word count and a
        // null learnedBookWordCount counts as 0, so 120 learned of 3000 gives the text "120/3000".
        if (ieltsWordBean.isPlanned) {
            itemView.findViewById<TextView>(R.id.text_book_study_number_label).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(R.id.text_book_study_number_tv).visibility = View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).visibility =
                View.VISIBLE
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).max =
                ieltsWordBean.quantity
            itemView.findViewById<TextView>(R.id.text_book_study_number_tv)?.text =
                (ieltsWordBean.learnedBookWordCount ?: 0).toString() + '/' + ieltsWordBean.quantity
            val number: Int = ieltsWordBean.learnedBookWordCount ?: 0
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study)?.progress = number
            // Runs after layout so the bar's height and width are measured. The minimum keeps the
            // filled part at least as long as the bar is tall. For example, a bar 10 px high and
            // 300 px wide on a 3000-word book gives 10/300*3000 = 100, so 40 learned words draw as
            // 100 while 150 draw as 150. The text still shows the real count.
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study)?.post {
                // 进度至少为进度条高宽比对应的值
                val minProgress =
                    (itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).height.toFloat() / itemView.findViewById<ProgressBar>(
                        R.id.progress_bar_book_study
                    ).width.toFloat() * ieltsWordBean.quantity).toInt()
                if (number < minProgress) {
                    itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).progress = minProgress
                } else {
                    itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).progress = number
                }
            }
        } else {
            itemView.findViewById<TextView>(R.id.text_book_study_number_label).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.text_book_study_number_tv).visibility = View.GONE
            itemView.findViewById<ProgressBar>(R.id.progress_bar_book_study).visibility =
                View.GONE
        }

        //针对已复习的样式 只在已添加计划的情况下isReview为true时，才显示已复习样式的文字
        if (onlySelect && ieltsWordBean.isPlanned && ieltsWordBean.isReview == true) {
            // Applied after the planned branch above: in select mode a reviewed planned book swaps
            // the learned-count text for text_book_study_count_number_tv, while the progress bar
            // stays visible. A null isReview counts as not reviewed.
            itemView.findViewById<TextView>(R.id.text_book_study_number_label).visibility =
                View.GONE
            itemView.findViewById<TextView>(R.id.text_book_study_number_tv).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.text_book_study_count_number_tv).visibility =
                View.VISIBLE
        }
        // Glide ties the load to this ImageView and replaces any request still pending on it, so a
        // recycled row does not end up with the old cover.
        Glide.with(itemView.findViewById<ImageView>(R.id.image_book)).load(ieltsWordBean.imageUrl)
            .into(itemView.findViewById<ImageView>(R.id.image_book))
        // The listener captures this bind's book and replaces the listener set by any earlier
        // bind.
        itemView.setOnClickListener {
            if (onlySelect) {
                // The dialog uses the row's context, while the subscriber gets the activity, which
                // may be null.
                ProgressDialogUtil.show(itemView.context)
                RetrofitManager.getInstance()
                    .createReq(IeltsService::class.java)
                    .selectWordBook(ieltsWordBean.userIeltsBookId)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : BaseDialogSubscribe<BaseResponse<Any>>(activity) {
                        override fun onSuccessCallBack(t: BaseResponse<Any>?) {
                            ProgressDialogUtil.hide()
                            // bookId is sent back as a String. With a null activity, nothing is
                            // returned and nothing finishes, though the server call has already
                            // succeeded.
                            activity?.setResult(
                                Activity.RESULT_OK,
                                Intent().putExtra("bookId", ieltsWordBean.bookId.toString())
                            )
                            activity?.finish()
                        }

                        // On failure only the dialog is hidden; the screen stays open for another
                        // tap.
                        override fun onErrorCallBack(e: Throwable?) {
                            ProgressDialogUtil.hide()
                        }
                    })
            } else {
                // A planned book cannot be added again; the toast appears only when activity is
                // non-null.
                if (ieltsWordBean.isPlanned) {
                    if (activity != null) {
                        ToastNewUtils.OnlyTextToast(activity, "该词书已添加")
                    }
                    return@setOnClickListener
                }
                // Passes the book's details to the add-plan screen with type 0. The cast of
                // selectItems allows null but throws ClassCastException if the value is not
                // Serializable. The result for request code 100 goes to the activity's
                // onActivityResult, not to this holder.
                activity?.startActivityForResult(
                    Intent(itemView.context, IeltsWordsAddPlanActivity2::class.java)
                        .putExtra("bookId", ieltsWordBean.bookId.toString())
                        .putExtra("coverUrl", ieltsWordBean.imageUrl)
                        .putExtra("wordCount", ieltsWordBean.quantity)
                        .putExtra("type", 0)
                        .putExtra("bookName", ieltsWordBean.title)
                        .putExtra("hasFrequency", ieltsWordBean.isHasFrequency)
                        .putExtra("selectItems", ieltsWordBean.selectItems as Serializable?)
                        .putExtra("wordBookUserCount", ieltsWordBean.wordBookUserCount)
                        .putExtra("pronType", ieltsWordBean.pronType),
                    100
                )

            }
        }
    }

}
