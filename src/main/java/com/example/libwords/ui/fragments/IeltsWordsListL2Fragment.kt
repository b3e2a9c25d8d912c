/*
 * Shows one page of IELTS words for a given type, subType and bookId. It fetches the list from
 * IeltsService and shows it in recycler_view through IeltsWordsAdapter. A LoadSir LoadService
 * wrapped around recycler_view switches between the loading, error, empty and content views. The
 * fetch is lazy: it runs only once the view exists and the page is visible, and then both flags
 * are cleared. Tapping the error or empty view calls getData again.
 */
package com.example.libwords.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordBean
import com.example.libwords.entitys.IeltsWordListBean
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.IeltsWordsEmptyCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_ielts_words_list_l2.*
import okhttp3.FormBody

class IeltsWordsListL2Fragment : Fragment() {
    /**
     * Set by the pager's visibility hint and by onViewCreated, and cleared once lazyLoad has
     * fetched.
     */
    private var isUIVisible: Boolean = false
    private var isViewCreated: Boolean = false

    /**
     * Both lateinit fields are assigned in onViewCreated. Calling getData or a callback that uses
     * them before then throws UninitializedPropertyAccessException.
     */
    lateinit var mLoadService: LoadService<*>
    lateinit var adapter: IeltsWordsAdapter

    var type = "0"
    var subType = "1"
    var bookId = "1"

    /**
     * The adapter gets this same list instance, so getData refreshes the page by changing it in
     * place and calling notifyDataSetChanged.
     */
    var dataList = arrayListOf<IeltsWordBean>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ielts_words_list_l2, container, false)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getString("type") ?: "0"
        subType = args?.getString("subType") ?: "1"
        bookId = args?.getString("bookId") ?: "1"
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With LoadingCallback as the default, the page shows the loading view from registration
        // until the first response picks another state.
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(IeltsWordsEmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build().register(recycler_view, object : Callback.OnReloadListener {
                override fun onReload(v: View?) {
                    getData()
                }
            })

        adapter = IeltsWordsAdapter(type, subType, dataList)
        recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycler_view.adapter = adapter

        isViewCreated = true
        // Visibility may have been reported before the view existed, when lazyLoad could not
        // fetch. Reading userVisibleHint here picks that state up so the first visible page still
        // loads.
        isUIVisible = userVisibleHint
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    /**
     * Example: the hint arrives true first, so isUIVisible is true but isViewCreated is false and
     * nothing loads. onViewCreated sets both, getData runs, and both reset. A later true hint then
     * finds isViewCreated false and does not fetch again until the view is recreated.
     */
    private fun lazyLoad() {
        if (isViewCreated && isUIVisible) {
            getData()
            //恢复标记，防止重复加载
            isViewCreated = false
            isUIVisible = false
        }
    }

    /**
     * Sends subType as the request's frequency, next to type as learnTime and bookId as
     * wordOrigin. The loading view is shown first, so a reload from the error view shows progress.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        RetrofitManager.getInstance().createReq(IeltsService::class.java)
            .ieltsVocabularyTodayLearnRecord(
                FormBody.Builder().add("learnTime", type).add("frequency", subType)
                    .add("wordOrigin", bookId).build()
            )
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :
                BaseDialogSubscribe<BaseResponse<IeltsWordListBean>>(context) {
                override fun onSuccessCallBack(it: BaseResponse<IeltsWordListBean>?) {
                    if (it != null && it.isSuccess) {
                        // The old words are cleared before checking the result, so an empty
                        // response does not leave the previous list behind the empty view.
                        dataList.clear()
                        // A null data object, a null inner list or an empty list all lead to the
                        // empty view.
                        if (it.data?.data?.isNotEmpty() == true) {
                            mLoadService.showSuccess()
                            dataList.addAll(it.data.data!!)
                        } else {
                            mLoadService.showCallback(IeltsWordsEmptyCallback::class.java)
                        }
                        adapter.notifyDataSetChanged()
                    } else {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }

                }

                override fun onErrorCallBack(t: Throwable?) {
                    mLoadService.showCallback(ErrorCallback::class.java)
                }
            })
    }

    /**
     * The three values are stored as Serializable under the same keys that setArguments reads.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("type", type)
        outState.putSerializable("subType", subType)
        outState.putSerializable("bookId", bookId)
    }
}
