/*
 * Shows a word book's vocabulary as four pager pages, each an IeltsWordsVocabularyFragment given
 * the bookId and title from the launching intent, a type string from "0" to "3", and an
 * empty-state image and text. An activity-scoped IeltsWordVocabularyCountModel holds one count
 * string per page, and word_num shows the entry for the page being viewed. The tab bar and the
 * pager each drive the other. Each listener detaches the other side's listener, moves that side,
 * then re-attaches it, so a selection is not echoed back.
 */
package com.example.libwords.ui.activitys

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.example.libwords.R
import com.example.libwords.entitys.IeltsWordsPlanBean
import com.example.libwords.mvp.model.IeltsWordVocabularyCountModel
import com.example.libwords.ui.fragments.IeltsWordsVocabularyFragment
import com.example.libwords.ui.views.smarttablayout.utils.v4.Bundler
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.example.libwords.ui.views.smarttablayout.utils.v4.FragmentPagerItems
import com.example.libwords.utils.blankThen
import com.example.libwords.utils.putSharedPreference
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_ielts_words_vocabulary_list.*
import org.json.JSONObject

class IeltsWordsVocabularyListActivity : AppCompatActivity(), ScreenAutoTracker {
    var fragmentList = arrayListOf<Serializable>()
    var data = arrayListOf<IeltsWordsPlanBean>()
    var bookId: String? = "0"
    private var wordCountModel: IeltsWordVocabularyCountModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_words_vocabulary_list)

        back.setOnClickListener {
            onBackPressed()
        }
        // getStringExtra returns null when the extra is absent, so this replaces the "0" default
        // even then.
        bookId = intent.getStringExtra("bookId")
        val planName = intent.getStringExtra("title")

        //初始化数量
        wordCountModel = ViewModelProviders.of(this).get(IeltsWordVocabularyCountModel::class.java)
        // Seeds four "-" placeholders, one per page index 0 to 3, so the label has text before any
        // count arrives. Because the model outlives recreation, this also resets any counts it
        // held.
        wordCountModel?.wordCount = MutableLiveData<Array<String>>().apply { value = Array(4) { "-" } }
        // On each new array, the label shows the entry at the current page. For example,
        // ["120","80","5","3"] on page 2 shows 5. getOrNull gives null for an index past the
        // array's end.
        wordCountModel?.wordCount?.observe(this) {
            word_num?.text = "单词数: ${it?.getOrNull(view_pager.currentItem).blankThen("-")}"
        }

        //数据更新后清理
        putSharedPreference {
            // Drops the update flag each time this screen is created.
            remove("ielts_words_collection_need_update")
        }

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this)
            .add("已学单词", IeltsWordsVocabularyFragment::class.java, Bundler()
                .putString("bookId", bookId).putString("title", planName).putString("type", "0")
                .putInt("emptyImgResource", R.drawable.ielts_words_vocabulary_empty_0)
                .putString("emptyText", "小主加油哇！\n小鲸每天都会陪着你一起成长呦！").get())
            .add("未学单词", IeltsWordsVocabularyFragment::class.java, Bundler()
                .putString("bookId", bookId).putString("title", planName).putString("type", "1")
                .putInt("emptyImgResource", R.drawable.ielts_words_vocabulary_empty_1)
                .putString("emptyText", "小主太厉害了！全部都学完了\n是时候开始下一本书的学习了！").get())
            .add("收藏单词", IeltsWordsVocabularyFragment::class.java, Bundler()
                .putString("bookId", bookId).putString("title", planName).putString("type", "2")
                .putInt("emptyImgResource", R.drawable.ielts_words_vocabulary_empty_2)
                .putString("emptyText", "宝盒空空的呦！\n小主可以收藏单词呦！").get())
            .add("出错单词", IeltsWordsVocabularyFragment::class.java, Bundler()
                .putString("bookId", bookId).putString("title", planName).putString("type", "3")
                .putInt("emptyImgResource", R.drawable.ielts_words_vocabulary_empty_1)
                .putString("emptyText", "小主太厉害了！\n全部单词都学会了噢！").get())
            .create())

        view_pager.adapter = adapter
        // A limit of 10 is more than the four pages, so every page fragment stays alive once
        // created.
        view_pager.offscreenPageLimit = 10
        // Listeners are attached only after the adapter is set, so the initial page does not go
        // through them.
        setTabViewListener()
        setViewPagerListener()
    }


    fun setViewPagerListener() {
        view_pager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The label is read from the current model value rather than waiting for the observer,
            // which fires only when the array changes.
            override fun onPageSelected(position: Int) {
                word_num?.text =
                    "单词数: ${
                        wordCountModel?.wordCount?.value?.getOrNull(view_pager.currentItem).blankThen("-")
                    }"
                // The tab listener is detached before select, so the tab callback does not set
                // currentItem again and loop back into onPageSelected.
                tab_view?.setOnTabSelectedListener(null)
                tab_view?.select(position, true)
                setTabViewListener()
            }

        })
    }

    fun setTabViewListener() {
        tab_view?.setOnTabSelectedListener { index ->
            word_num?.text = "单词数: ${
                wordCountModel?.wordCount?.value?.getOrNull(index).blankThen("-")
            }"
            // Both calls remove the pager listener, so setting currentItem below does not fire
            // onPageSelected and re-select the tab. setViewPagerListener restores it afterwards.
            view_pager?.clearOnPageChangeListeners()
            view_pager?.setOnPageChangeListener(null)
            view_pager?.currentItem = index
            setViewPagerListener()
        }
    }

    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        // The escaped dollar sign makes the key the literal text $title rather than a string
        // template.
        properties.put("\$title", "词汇_单词列表页")
        return properties
    }

    override fun getScreenUrl(): String {
        return "jingxiaoai://page/vb_wordList"
    }
}
