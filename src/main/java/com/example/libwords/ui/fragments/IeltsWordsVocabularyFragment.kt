/*
 * Shows one of four IELTS word lists for a book (learned, unlearned, collected or wrong, chosen by
 * the type argument), loaded page by page from the server and grouped under date headers.
 * setArguments fills the fields that onViewCreated uses to build the load-state overlay, the
 * adapter and the activity-wide count model. lazyLoad then starts the first request once the view
 * exists and the page is visible. getData fills dataList, stores this type's word count in the
 * shared model and switches the overlay between loading, error, empty and content.
 */
package com.example.libwords.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chads.library.adapter.bases.entity.MultiItemEntity
import com.example.libwords.R
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsWordVocabularyBean
import com.example.libwords.entitys.IeltsWordVocabularyDateBean
import com.example.libwords.entitys.IeltsWordVocabularyListBean
import com.example.libwords.mvp.model.IeltsWordVocabularyCountModel
import com.example.libwords.ui.activitys.IeltsWordsNewDetailActivity
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.IeltsWordsVocabularyEmptyCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.utils.getSharedPreferenceBoolean
import com.example.libwords.utils.putSharedPreference
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Random
import kotlinx.android.synthetic.main.fragment_ielts_words_vocabulary_list.*
import okhttp3.FormBody
import org.json.JSONObject

class IeltsWordsVocabularyFragment : Fragment(), ScreenAutoTracker {

    /**
     * Built in onViewCreated over the same dataList instance, so changes to the list show after a
     * notify or setNewData call.
     */
    lateinit var adapter: IeltsWordsVocabularyAdapter

    /**
     * Registered around content_frame_layout; its retry action reloads the first page.
     */
    lateinit var mLoadService: LoadService<*>

    /**
     * Scoped to the host activity, so sibling list fragments share one word-count holder.
     */
    var wordCountModel: IeltsWordVocabularyCountModel? = null

    // 0：已学单词，1：未学单词，2：收藏单词，3：错误单词
    var type: String = "0"

    /**
     * Sent as userIeltsBookId in every request; "0" when the argument is absent.
     */
    var bookId = "0"

    var bookTitle = ""

    var emptyText = ""

    var emptyImgResource = 0

    /**
     * Holds date headers and plain word beans mixed; on a refresh it is cleared before the new
     * page is added.
     */
    var dataList = ArrayList<MultiItemEntity>()

    /**
     * Set and cleared from setUserVisibleHint, and reset after the first load so lazyLoad runs its
     * first branch only once.
     */
    private var isUIVisible = false

    private var isViewCreated = false

    /**
     * Once true, later visibility changes only trigger the on-demand refresh of the collected
     * list.
     */
    private var loaded = false

    val random = Random()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ielts_words_vocabulary_list, container, false)

        return view
    }

    /**
     * Reads the arguments as they are attached, so the fields are set before onViewCreated uses
     * them; a missing emptyText falls back to a default message.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getString("type") ?: "0"
        bookId = args?.getString("bookId") ?: "0"
        bookTitle = args?.getString("title") ?: ""
        emptyImgResource = args?.getInt("emptyImgResource") ?: 0
        emptyText = args?.getString("emptyText") ?: "数据为空"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts on the loading state and passes the empty image and text into the empty state.
        mLoadService = LoadSir.Builder()
                .addCallback(LoadingCallback())
                .addCallback(ErrorCallback())
                .addCallback(IeltsWordsVocabularyEmptyCallback(emptyImgResource, emptyText))
                .setDefaultCallback(LoadingCallback::class.java)
                .build()
                .register(content_frame_layout) { getData(false) }

        wordCountModel = this.activity?.run { ViewModelProviders.of(this) }?.get(IeltsWordVocabularyCountModel::class.java)

        adapter = IeltsWordsVocabularyAdapter(dataList, type, bookId, bookTitle)
        adapter?.run {
            setEnableLoadMore(true)
            // Each scroll to the end calls getData(true), which continues after the last word
            // already shown.
            setOnLoadMoreListener({ getData(true) }, recycler_view)
        }

        recycler_view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()

        // Set only after the adapter is attached, so lazyLoad never requests data into a list that
        // has no view.
        isViewCreated = true

        lazyLoad()
    }

    /**
     * Works with lazyLoad to defer the first request until the page is shown inside its pager.
     */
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
     * Needs both flags true for the first load, whichever of onViewCreated and setUserVisibleHint
     * comes last. After that, only the collected list (type "2") reloads, and only when another
     * screen has set the update flag.
     */
    private fun lazyLoad() {
        // 视图创建、页面可见，才可开始加载数据
        if (isViewCreated && isUIVisible) {
            getData(false)

            // 保证加载数据之后只调用一次
            isViewCreated = false
            isUIVisible = false
            loaded = true
        } else if (loaded && "2" == type) {
            // 在收藏页面时新加或取消某个单词的收藏，进行按需刷新
            context!!.run {
                // The flag is cleared before the reload, so one change causes one refetch.
                if (getSharedPreferenceBoolean("ielts_words_collection_need_update", false)) {
                    putSharedPreference {
                        putBoolean("ielts_words_collection_need_update", false)
                    }

                    // 重新获取收藏单词
                    getData(false)
                }
            }
        }
    }

    /**
     * Only bookId and type are written here; the other fields are filled again from the arguments.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("bookId", bookId)
        outState.putString("type", type)
    }

    /**
     * 获取数据
     */
    fun getData(loadMore: Boolean) {
        // Pages by the id of the last item. If dataList ends with a word of id 57, a load-more
        // call sends lastWordId "57". If it ends with a date header or is empty, or if this is a
        // refresh, it sends "0".
        RetrofitManager.getInstance().createReq(IeltsService::class.java)
                .getIeltsWordList(
                        FormBody.Builder()
                                .add("userIeltsBookId", bookId)
                                .add("lastWordId", if (loadMore) (dataList.lastOrNull() as? IeltsWordVocabularyBean)?.wordId?.toString() ?: "0" else "0")
                                .add("wordType", type)
                                .build()
                )
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordVocabularyListBean>>(context) {
                    // Stops the load-more spinner in all cases, but shows the full error page only
                    // for a first-page load, so rows already shown stay visible.
                    override fun onErrorCallBack(e: Throwable) {
                        adapter.loadMoreComplete()
                        if (!loadMore) {
                            mLoadService.showCallback(ErrorCallback::class.java)
                        }
                    }

                    override fun onSuccessCallBack(t: BaseResponse<IeltsWordVocabularyListBean>?) {
                        if (t?.isSuccess == true) {
                            if (!loadMore) {
                                dataList.clear()
                            }

                            // Taken after any clear, so it is null on a refresh. On load more it
                            // is the last non-blank date header, used to merge a page that
                            // continues the same day.
                            val itemBean = dataList.lastOrNull { it is IeltsWordVocabularyDateBean && !it.date.isNullOrBlank() } as? IeltsWordVocabularyDateBean

                            // 更新4种类型的单词数量
                            wordCountModel?.wordCount?.also {
                                // The type string is the array index: type "3" writes slot 3, and
                                // a non-numeric type writes slot 0. Reassigning value lets
                                // observers of the shared model see the change.
                                it.value = (it.value as? Array<String>)?.apply {
                                    set(type.toIntOrNull() ?: 0, t.data.wordCount.orEmpty())
                                }
                            }

                            // An empty page ends paging. The empty state shows only when a
                            // first-page load found nothing at all.
                            if (t.data.returnWords.isNullOrEmpty()) {
                                adapter.loadMoreEnd()

                                if (!loadMore && dataList.isEmpty()) {
                                    mLoadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                                }
                            } else {
                                for (bean in t.data.returnWords.orEmpty()) {
                                    if (!bean.date.isNullOrBlank()) {
                                        // When a group has the same date as the last header, its
                                        // words are appended as plain rows at the end of the list
                                        // instead of creating a second header for that date.
                                        if (itemBean != null && itemBean.date == bean.date) {// 日期与前一个条目一致，直接添加到前一个日期条目后面
                                            bean.words?.forEach {
                                                if ("2"==type) {// 如果是收藏单词
                                                    it.collected = true
                                                }
                                                dataList.add(it)
                                            }

                                            adapter.notifyDataSetChanged()
                                        } else {// 否则，创建一个日期条目
                                            // A new date gets its own header, with the words added
                                            // as sub-items; expandAll later shows them under it.
                                            val dateBean = IeltsWordVocabularyDateBean(bean.date)
                                            bean.words?.forEach {
                                                if ("2"==type) {// 如果是收藏单词
                                                    it.collected = true
                                                }
                                                dateBean.addSubItem(it)
                                            }

                                            dataList.add(dateBean)
                                        }
                                    } else {// 如果日期不存在，则直接将该条目下的所有单词显示
                                        if ("2"==type) {// 如果是收藏单词
                                            bean.words?.forEach {
                                                it.collected = true
                                            }
                                        }

                                        // Groups with no date add their words straight to the
                                        // list, without a header.
                                        dataList.addAll(bean.words ?: arrayListOf())
                                    }
                                }

                                // Passes the same dataList back to the adapter, and expandAll then
                                // places each header's sub-items under it.
                                adapter.setNewData(dataList)
                                adapter?.expandAll()

                                // Set again after each successful page; only the word row's layout
                                // opens the detail page, with request code 1000 so
                                // onActivityResult can react.
                                adapter.setOnItemChildClickListener { adapter, view, position ->
                                    when (view.id) {
                                        R.id.item_layout_vocabulary_list -> {
                                            val bean = adapter.data[position] as IeltsWordVocabularyBean
                                            startActivityForResult(Intent(context, IeltsWordsNewDetailActivity::class.java)
                                                    .putExtra("wordList", true)
                                                    .putExtra("wordId", bean.wordId), 1000)
                                        }
                                    }
                                }

                                // Within this non-empty branch the list always has entries, so the
                                // content view is shown.
                                if (!loadMore && dataList.isEmpty()) {
                                    mLoadService.showCallback(IeltsWordsVocabularyEmptyCallback::class.java)
                                } else {
                                    mLoadService.showSuccess()
                                }
                            }
                        } else {
                            // A response marked as failed also ends paging, and the error page
                            // shows only on a first-page load.
                            adapter.loadMoreEnd()

                            if (!loadMore) {
                                mLoadService.showCallback(ErrorCallback::class.java)
                            }
                        }
                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Applies only to the collected list after the detail page closes; it reloads the first
        // page only if the shared update flag was set there.
        if (requestCode == 1000 && "2" == type) {// 收藏单词详情页面重新进入此页面，重新获取收藏单词
            context!!.run {
                if (getSharedPreferenceBoolean("ielts_words_collection_need_update", false)) {
                    putSharedPreference {
                        putBoolean("ielts_words_collection_need_update", false)
                    }

                    // 重新获取收藏单词
                    getData(false)
                }
            }
        }
    }

    /**
     * Gives the analytics screen tracker a readable page title for each list type, with a fallback
     * for unknown types.
     */
    override fun getTrackProperties(): JSONObject {
        return JSONObject().apply {
            val title = when (type) {
                "0" -> "词汇_已学单词列表页"
                "1" -> "词汇_未学单词列表页"
                "2" -> "词汇_收藏单词列表页"
                "3" -> "词汇_出错单词列表页"
                else -> "词汇_未知列表页"
            }
            put("\$title", title)
        }
    }

    /**
     * Builds the tracked screen address from a fixed prefix, a name for the list type and the
     * suffix "List".
     */
    override fun getScreenUrl(): String =
            "jingxiaoai://page/IeltsWords" + when (type) {
                "0" -> "Learned"
                "1" -> "UnLeaned"
                "2" -> "Collect"
                "3" -> "Error"
                else -> "Unknown"
            } + "List"
}
