/*
 * Fetches the word-book list from IeltsService once the view exists and shows it in a vertical
 * RecyclerView through IeltsVocabularyAdapter2 in browse mode (onlySelect false). The request runs
 * on the io scheduler and results come back on the main thread. A progress dialog is shown before
 * the request and hidden in both the success and the error callback. The adapter is built only
 * when the response succeeds and carries a non-null book list, so on any other outcome the list
 * stays empty and the adapter stays uninitialized.
 */
package com.example.libwords.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsVocabularyOriginBean
import com.example.libwords.ui.dividers.DividerItemDecoration
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Random

class IeltsVocabularyFragment : Fragment() {

    val random = Random()
    var dataList: ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean> = ArrayList()

    var bookTag = "0"

    /**
     * Assigned only in the success callback; reading it before a successful load throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: IeltsVocabularyAdapter2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_vocabulary2_list, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // Falls back to "0" when args is null or holds no bookTag string.
        bookTag = args?.getString("bookTag") ?: "0"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // context!! throws if the fragment is not attached; whichever callback fires hides this
        // dialog again.
        ProgressDialogUtil.show(context!!)
        RetrofitManager.getInstance()
            .createReq(IeltsService::class.java)
            .ieltsWordBookListNew
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsVocabularyOriginBean.BookListBeanX>>(context) {
                override fun onSuccessCallBack(t: BaseResponse<IeltsVocabularyOriginBean.BookListBeanX>?) {
                    ProgressDialogUtil.hide()
                    // The response can arrive after the view is destroyed; stopping here keeps
                    // requireView() below from throwing. The dialog is hidden first, so it does
                    // not stay on screen in that case.
                    if (this@IeltsVocabularyFragment.view == null) return
                    if (t?.isSuccess == true) {
                        if (t.data != null && t.data.bookList != null) {
                            // The adapter receives this same list reference, so later changes to
                            // it show up once the adapter is notified.
                            dataList = t.data.bookList!!
                            adapter = IeltsVocabularyAdapter2(activity, false, dataList)
                            val layoutManager =
                                LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
                                layoutManager
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(
                                DividerItemDecoration(
                                    context!!,
                                    1,
                                    Color.parseColor("#F2F2F2"),
                                    true
                                )
                            )
                            requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter =
                                adapter
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                // On error only the dialog is hidden; no list is shown and nothing retries the
                // request.
                override fun onErrorCallBack(e: Throwable?) {
                    ProgressDialogUtil.hide()
                }

            })

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same "bookTag" key that setArguments reads.
        outState.putString("bookTag", bookTag)
    }
}
