/*
 * Sends the user from an activity to the right word-study screen. goIeltWords keeps the activity
 * and calls gotoWordList. On first use, gotoWordList fetches the word plan list off the main
 * thread behind a progress dialog, stores in this instance whether any book plan exists, then
 * calls itself again to branch on that flag. Later calls on the same instance skip the request.
 */
package com.example.libwords

import android.app.Activity
import android.content.Intent
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordInfoBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.entitys.WordsData
import com.example.libwords.ui.activitys.IeltsVocabularyActivity2
import com.example.libwords.ui.activitys.IeltsWordsHomeActivity
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class InitHandler {

    var homeBean:WordsData? = null
    private var hasWordBookPlan:Boolean? = null
    private lateinit var activity: Activity

    fun goIeltWords(activity:Activity){
        this.activity = activity
        gotoWordList(null)
    }

    private fun gotoWordList(book:IeltsWordInfoBean?){
        // The nullable flag has three states: null means not fetched yet, so the request runs;
        // true or false picks a screen directly.
        when(hasWordBookPlan){
            null -> {
                ProgressDialogUtil.show(activity)
                RetrofitManager.getInstance()
                    .createReq(IeltsService::class.java)
                    .ieltsWordPlanList
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(activity) {

                        override fun onSuccessCallBack(t: BaseResponse<IeltsWordsPlanListBean>?) {
                            ProgressDialogUtil.hide()
                            t?.run {
                                if (isSuccess) {
                                    // If bookList is null the callback returns here and the flag
                                    // stays null, so no screen opens and the next call fetches
                                    // again; an empty list gives false.
                                    hasWordBookPlan = data.bookList?.isNotEmpty() ?: return
                                    gotoWordList(book)
                                }
                            }

                        }

                        // On failure the dialog closes and nothing opens; the flag stays null.
                        override fun onErrorCallBack(e: Throwable) {
                            ProgressDialogUtil.hide()
                        }
                    })

            }
            // No plan exists: open the vocabulary screen as a new book; preferBookId is null when
            // no book was passed, as from goIeltWords.
            false -> activity.startActivity(Intent(activity, IeltsVocabularyActivity2::class.java).putExtra("newBook",true).putExtra("preferBookId",book?.bookId))
            true -> {
                when(book) {
                    null -> activity.startActivity(Intent(activity, IeltsWordsHomeActivity::class.java))
                    else -> when(book.isPlanned) {
                        // A planned book goes straight to study by its user book id; otherwise the
                        // vocabulary screen opens to start a plan for it.
                        true -> gotoWordStudy(book)
                        else -> activity.startActivity(Intent(activity, IeltsVocabularyActivity2::class.java).putExtra("newBook",true).putExtra("preferBookId",book.bookId))
                    }
                }
            }
        }
    }

    private fun gotoWordStudy(book: IeltsWordInfoBean){
        activity.startActivity(Intent(activity, IeltsWordsHomeActivity::class.java).putExtra("bookId", book.userIeltsBookId.toString()))
    }

}
