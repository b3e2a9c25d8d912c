/*
 * Shows the word-book selection screen. onCreate wraps the view pager in a LoadSir status layer
 * and calls getData, which fetches the book list and hands it to IeltsVocabularyBookSubscriber.
 * The subscriber sets the status page and, on non-empty data, calls initData to build the tabs.
 * Tapping retry on the error page runs getData again.
 */
package com.example.libwords.ui.activitys

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.example.libwords.R
import com.example.libwords.adapters.IeltsVocabularyAdapter
import com.example.libwords.api.IeltsService
import com.example.libwords.entitys.IeltsVocabularyBean
import com.example.libwords.entitys.IeltsVocabularyOriginBean
import com.example.libwords.ui.fragments.IeltsVocabularyFragment
import com.example.libwords.ui.views.callback.EmptyCallback
import com.example.libwords.ui.views.callback.ErrorCallback
import com.example.libwords.ui.views.callback.LoadingCallback
import com.example.libwords.ui.views.smarttablayout.FontSmartTabLayout
import com.example.libwords.ui.views.smarttablayout.utils.v4.Bundler
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItems
import com.zenlatia.baselibrary.http.RetrofitManager
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject

/**
 * 词书选择页
 */
class IeltsVocabularyActivity2 : FragmentActivity(), ScreenAutoTracker {
    var mList: ArrayList<IeltsVocabularyBean>? = null
    var mAdapter: IeltsVocabularyAdapter? = null
    //声明LoadService
    lateinit var mLoadService: LoadService<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_vocabulary2)

        //对FrameLayout或者xml布局中某个View注册，也就是被替换的View
        mLoadService = LoadSir.Builder()
            .addCallback(LoadingCallback()) //可以添加多个状态页
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java) //设置默认状态页
            .build()
            .register(
                findViewById<ViewPager>(R.id.view_pager),
                Callback.OnReloadListener { getData() }) //点击重试时触发的操作
        findViewById<ImageView>(R.id.image_back).setOnClickListener { v ->
            onBackPressed()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
        // The first load must come after mLoadService is registered, since getData immediately
        // shows the loading callback on it.
        getData()
    }

    fun getData() {
        mLoadService.showCallback(LoadingCallback::class.java)
        // The request runs on the io scheduler and delivers results on the main thread, so the
        // subscriber can touch views directly.
        RetrofitManager.getInstance().createReq(IeltsService::class.java).getWordBookList()
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(IeltsVocabularyBookSubscriber(this))
    }

    /**
     * Expects a non-empty bookList, which the subscriber checks before calling, because get(0)
     * below throws on an empty list.
     */
    public fun initData(bean: IeltsVocabularyOriginBean) {
        mList?.clear()
        // Flattens the groups into one sequence: a header entry (first argument 1) holding the
        // group tag, then one entry (first argument 2) per book. For example, two groups of 3 and
        // 2 books give 7 entries.
        for (x in bean.bookList.orEmpty()) {
            IeltsVocabularyBean(1, 4, "0", x.tag, "", "", false, false, null, null, null)
                .also { mList?.add(it) }
            for (b in x.bookList.orEmpty()) {
                IeltsVocabularyBean(
                    2, 2, b.bookId.toString(), b.title, b.quantity.toString(), b.imageUrl,
                    b.isPlanned, b.isHasFrequency, b.selectItems, b.wordBookUserCount, b.pronType
                )
                    .also { mList?.add(it) }
            }
        }
        val pages = FragmentPagerItems.with(this)
        // Only the first group becomes a page. Its tag titles the tab and falls back to 词书 when
        // null, and its books are copied into an ArrayList so they can go into the Bundle as a
        // Serializable.
        bean.bookList?.get(0)?.let { x ->
            pages.add(
                (x.tag ?: "词书"),
                IeltsVocabularyFragment::class.java,
                Bundler().putString("bookTag", x.tag)
                    .putSerializable("bookList", ArrayList(x.bookList.orEmpty()) as Serializable)
                    .get()
            )
        }
        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
        findViewById<ViewPager>(R.id.view_pager).adapter = adapter
        findViewById<FontSmartTabLayout>(R.id.viewPagerTab)
            .setViewPager(findViewById(R.id.view_pager))
        // Keeps as many pages off screen as there are groups, or 1 when the list is null.
        findViewById<ViewPager>(R.id.view_pager).offscreenPageLimit = bean.bookList?.size ?: 1
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On an OK result for request 100, this screen passes the returned bookId (possibly null)
        // back to its caller and closes. If it was opened with newBook true, it also starts the
        // words home screen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, Intent().putExtra("bookId", data?.getStringExtra("bookId")))
            finish()
            if (intent.getBooleanExtra("newBook", false)) {
                startActivity(Intent(this, IeltsWordsHomeActivity::class.java))
            }
        }
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject? {
        val jsonObject = JSONObject()
        // The backslash keeps $title a literal key rather than a Kotlin string template.
        jsonObject.put("\$title", "词汇_词书选择页")
        return jsonObject
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/vb_selectBook"
    }
}
