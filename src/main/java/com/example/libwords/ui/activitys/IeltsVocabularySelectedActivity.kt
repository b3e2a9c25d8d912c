/*
 * Shows the user's already planned word books in a vertical list and lets them open a screen to
 * add another book. onCreate registers a LoadSir status overlay on the content layout, whose retry
 * action calls getData, and then calls getData. getData fetches the plan list on an io thread and
 * handles the result on the main thread, switching the overlay between loading, error, empty and
 * success. On success, initData turns each plan entry into a book bean, shows the beans through
 * IeltsVocabularyAdapter2 and caps the list height after layout. When the add-book screen returns
 * OK, its bookId is passed back as this activity's result and the activity finishes.
 */
package com.example.libwords.ui.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.basecomponment.utils.ViewUtil
import com.example.libwords.R
import com.example.libwords.adapters.IeltsVocabularyAdapter
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsVocabularyBean
import com.example.libwords.entitys.IeltsVocabularyOriginBean
import com.example.libwords.entitys.IeltsWordsPlanListBean
import com.example.libwords.ui.dividers.DividerItemDecoration
import com.example.libwords.ui.fragments.IeltsVocabularyAdapter2
import com.example.libwords.ui.views.callback.EmptyCallback
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.utils.ProgressDialogUtil
import com.zenlatia.baselibrary.base.BaseResponse
import com.zenlatia.baselibrary.http.BaseDialogSubscribe
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import org.json.JSONObject

class IeltsVocabularySelectedActivity : FragmentActivity(), ScreenAutoTracker {

    /**
     * Assigned at the start of onCreate; getData calls it at once, so getData must not run before
     * that registration.
     */
    lateinit var mLoadService: LoadService<*>

    var mList: ArrayList<IeltsVocabularyBean>? = null
    var mAdapter: IeltsVocabularyAdapter? = null
    var dataList: ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_vocabulary_selected)
        // The default Loading callback hides the content until showSuccess; the trailing lambda is
        // the retry action, run when the user taps a status page.
        mLoadService = LoadSir.Builder()
                //添加各种状态页
                .addCallback(LoadingCallback()).addCallback(ErrorCallback())
                .addCallback(EmptyCallback()).setDefaultCallback(LoadingCallback::class.java)
                .build().register(findViewById<ConstraintLayout>(R.id.content_layout)) {
                    //重新加载
                    getData()
                }

        findViewById<ImageView>(R.id.image_back).setOnClickListener {
            onBackPressed()
        }
        getData()
        findViewById<FrameLayout>(R.id.add_book_layout).setOnClickListener {
            // Request code 100 is the one onActivityResult matches.
            startActivityForResult(Intent(this@IeltsVocabularySelectedActivity, IeltsVocabularyActivity2::class.java), 100)
        }
    }

    /**
     * Puts up the loading page, then requests the plan list; the subscriber decides which status
     * page replaces it, and initData runs only for a successful, non-empty response.
     */
    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        RetrofitManager.getInstance().createReq(IeltsService::class.java).getIeltsWordPlanList()
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(object : BaseDialogSubscribe<BaseResponse<IeltsWordsPlanListBean>>(this) {
                    override fun onSuccessCallBack(it: BaseResponse<IeltsWordsPlanListBean>?) {
                        ProgressDialogUtil.hide()
                        // A null response or one whose isSuccess is false shows the error page,
                        // the same as a thrown error in onErrorCallBack.
                        if (it == null || !it.isSuccess) {
                            mLoadService.showCallback(ErrorCallback::class.java)
                            return
                        }
                        // Success is shown first so the content is visible; the empty check below
                        // can still replace it with the empty page.
                        mLoadService.showSuccess()
                        // Covers null data, a null bookList and an empty list alike, so past this
                        // point data holds at least one book.
                        if (it.data?.bookList.isNullOrEmpty()) {
                            mLoadService.showCallback(EmptyCallback::class.java)
                            return
                        }
                        initData(it.data)
                    }

                    override fun onErrorCallBack(e: Throwable?) {
                        mLoadService.showCallback(ErrorCallback::class.java)
                    }
                })
    }

    fun initData(bean: IeltsWordsPlanListBean) {
        mList?.clear()
        val activity = this@IeltsVocabularySelectedActivity
        // Fields are normalized as they are copied: a null bookId becomes 0, a quantity string
        // such as "120" becomes 120 while null or non-numeric text becomes 0, a null hasFrequency
        // becomes false, and every bean gets isPlanned = true.
        val dataList = bean.bookList?.map {
            IeltsVocabularyOriginBean.BookListBeanX.BookListBean().apply {
                bookId = it.bookId ?: 0
                title = it.title
                quantity = it.quantity?.toIntOrNull() ?: 0
                imageUrl = it.imageUrl
                isHasFrequency = it.hasFrequency == true
                isPlanned = true
                wordBookUserCount = it.wordBookUserCount?.toString()
                pronType = it.pronType
                learnedBookWordCount = it.learnedCount?.toIntOrNull() ?: 0
                userIeltsBookId = it.userIeltsBookId
                isReview = it.isReview
            }
        }

        val adapter = IeltsVocabularyAdapter2(activity, true, dataList as ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean>)
        val mRecyclerView = findViewById<RecyclerView>(R.id.layout_ielts_vocabulary2_list)
        mRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val dividerL = DividerItemDecoration(
                activity,
                RecyclerView.VERTICAL,
                Color.parseColor("#F2F2F2").toInt(), false
        )
        mRecyclerView.addItemDecoration(dividerL)
        mRecyclerView.adapter = adapter


        // Cap the list height so the title bar and the add-book button stay visible
        mRecyclerView.post {
            // Runs inside post, after layout, so these heights are measured rather than 0.
            val topHeight = findViewById<RelativeLayout>(R.id.layout_title).height
            val divider = findViewById<View>(R.id.divider).height
            val addBook = findViewById<FrameLayout>(R.id.add_book_layout).height
            val margin = ViewUtil.dp2px(activity, 16f) * 2

            val root = findViewById<ConstraintLayout>(R.id.root_container_layout).height
            // Example: root 1920, title 150, divider 2, add button 180 and 16dp × 2 at density 3
            // (96 px) give max = 1920 − 428 = 1492 px.
            val max = root - (topHeight + divider + addBook + margin)

            // The list is only ever shrunk to max, never grown; a shorter list keeps its own
            // height.
            if (mRecyclerView.height > max) {
                val layoutParams = mRecyclerView.layoutParams
                layoutParams.height = max
                mRecyclerView.layoutParams = layoutParams
            }

        }

        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the add-book screen acts here; a cancel leaves this page open.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            //添加完图书回调，关闭当前页面
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra("bookId", data?.getStringExtra("bookId"))
            )
            finish()
            // newBook comes from the intent that opened this page; when it is true, the home
            // screen is started with the same bookId, which is null if the add screen sent none.
            if (intent.getBooleanExtra("newBook", false)) {
                startActivity(Intent(this, IeltsWordsHomeActivity::class.java).putExtra("bookId", data?.getStringExtra("bookId")))
            }
        }
    }


    /**
     * Page properties for the Sensors Analytics ScreenAutoTracker interface: a fixed page title
     * here, and a fixed screen URL in getScreenUrl.
     */
    override fun getTrackProperties(): JSONObject = JSONObject().apply {
        put("\$title", "词汇_已选词书页")
    }

    override fun getScreenUrl(): String? {
        return "exampleapp://page/vb_hasSelectBook"
    }
}
