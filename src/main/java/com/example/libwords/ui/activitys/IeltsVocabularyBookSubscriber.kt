/*
 * Handles the word-book list response for IeltsVocabularyActivity2 by switching its LoadSir status
 * page and building the tabs when data arrives.
 */
package com.example.libwords.ui.activitys

import com.example.libwords.entitys.IeltsVocabularyOriginBean
import com.example.libwords.ui.views.callback.EmptyCallback
import com.example.libwords.ui.views.callback.ErrorCallback
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe

class IeltsVocabularyBookSubscriber(private val activity: IeltsVocabularyActivity2) :
    BaseDialogSubscribe<BaseResponse<IeltsVocabularyOriginBean>>(activity) {
    override fun onSuccessCallBack(t: BaseResponse<IeltsVocabularyOriginBean>?) {
        activity.mLoadService.showSuccess()
        // A null response, null data or null list all count as empty here, so t!! below only runs
        // when t is non-null.
        val b = !t?.data?.bookList.isNullOrEmpty()
        if (b) {
            activity.initData(t!!.data)
        } else {
            activity.mLoadService.showCallback(EmptyCallback::class.java)
        }
    }

    override fun onErrorCallBack(e: Throwable?) {
        // The error page's reload listener, registered in the activity, calls getData again.
        activity.mLoadService.showCallback(ErrorCallback::class.java)
    }
}
