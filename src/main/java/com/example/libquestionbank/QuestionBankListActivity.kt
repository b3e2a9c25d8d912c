/*
 * Shows exam question banks as swipeable tabs: each category fetched for examClassId becomes one
 * tab title and one QuestionBankListFragment page. onCreate either forwards a paper request to
 * RealQuestionTestPaperInfoActivity and closes, or requires an examClassId, connects the pager to
 * Adapter and the MagicIndicator to NavigatorAdapter, and then loads data. getData refills
 * trueTopicKindQuestionBanks and datas in place and notifies both adapters, because the lazily
 * built adapters hold those same list objects. A failed request swaps the content for the
 * no-network view, whose retry button calls getData again.
 */
package com.example.libquestionbank

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenlatia.baselibrary.statusbar.StatusBarUtils
import com.example.libquestionbank.api.service.TrueTopicKindService
import com.example.libquestionbank.databinding.ActivityQuestionBankListBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.example.libquestionbank.entitys.TrueTopicKindQuestionBank
import com.example.libquestionbank.fragments.QuestionBankListFragment
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.LogUtil
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.ActivityEvent
import com.trello.rxlifecycle4.components.support.RxAppCompatActivity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 真题列表Activity
 */
class QuestionBankListActivity : RxAppCompatActivity() {

    private lateinit var activityQuestionBankListBinding: ActivityQuestionBankListBinding

    private var paperFlag = false

    /**
     * 考试id
     */
    private var examClassId = -1

    private var name = ""

    /**
     * Must stay an ArrayList: getData casts it to clear and refill it, and NavigatorAdapter keeps
     * this same reference, so assigning a new list here would leave the tab titles stale.
     */
    private var trueTopicKindQuestionBanks: List<TrueTopicKindQuestionBank> = ArrayList()

    /**
     * Index-aligned with trueTopicKindQuestionBanks: page i is built from category i's paperList.
     */
    private var datas: ArrayList<QuestionBankListFragment> = ArrayList()

    /**
     * Lazy, so it is created on first use in onCreate and keeps the datas reference from then on.
     */
    private val adapter: Adapter by lazy{
        Adapter(supportFragmentManager, datas)
    }

    private val navigatorAdapter: NavigatorAdapter by lazy{
        NavigatorAdapter(this, trueTopicKindQuestionBanks)
    }

    private lateinit var noNetWorkBinding: NoNetWorkBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("TAG", "onCreate")
        // Paper mode never shows this screen. It opens the paper page only when paper_id is
        // nonzero and paper_info is non-empty; with paper_id 0 it just closes.
        paperFlag = intent.getBooleanExtra("paper_flag", false)
        if (paperFlag) {
            val paperId = intent.getIntExtra("paper_id", 0)
            var paperInfo = intent.getStringExtra("paper_info")
            // getStringExtra returns null for a missing extra; the empty string lets the isEmpty
            // check reject that case too.
            if (null == paperInfo) {
                paperInfo = ""
            }
            if (paperId != 0 && !TextUtils.isEmpty(paperInfo)) {
                val intent = Intent(this@QuestionBankListActivity, RealQuestionTestPaperInfoActivity::class.java)
                intent.putExtra("paper_id", paperId)
                intent.putExtra("paper_info", paperInfo)
                startActivity(intent)
            }
            finish()
            return
        }
        examClassId = intent.getIntExtra("examClassId", -1)
        // -1 is the default for a missing examClassId, and no request can be made without it.
        if (examClassId == -1) {
            finish()
            return
        }

        activityQuestionBankListBinding = ActivityQuestionBankListBinding.inflate(
            LayoutInflater.from(this)
        )
        //初始化自定义网络错误布局
        activityQuestionBankListBinding.noNetError.setOnInflateListener { _, inflated ->
            //使用ViewBinding动态绑定
            noNetWorkBinding = NoNetWorkBinding.bind(inflated)
            //默认隐藏
            noNetWorkBinding.root.visibility = View.GONE
            //网络错误页面中再次加载
            noNetWorkBinding.netErrorTryAgain.setOnClickListener { _: View? ->
                //点击重新加载隐藏错误页面，显示主要页面
                noNetWorkBinding.root.visibility = View.GONE
                activityQuestionBankListBinding.rootLayoutContent.visibility = View.VISIBLE
                //重新加载数据
                getData()
            }
        }

        setContentView(activityQuestionBankListBinding.root)
        // Inflating the stub immediately runs the listener above, so the lateinit noNetWorkBinding
        // is set before getData's error callback can read it.
        activityQuestionBankListBinding.noNetError.inflate()
        activityQuestionBankListBinding.tvCenter.text = name
        activityQuestionBankListBinding.questionBankViewPager.adapter = adapter
        activityQuestionBankListBinding.questionBankViewPager.offscreenPageLimit = datas.size
        // The safe cast and ?. make this do nothing when the pager's first child is not a
        // RecyclerView or has no layout manager.
        val recyclerView = (activityQuestionBankListBinding.questionBankViewPager.getChildAt(0) as? RecyclerView)
        recyclerView?.layoutManager?.isItemPrefetchEnabled = false


        // 设置透明状态
        StatusBarUtils.setTransparent(this)
        //获取状态栏高度,动态设置根布局的内边距，使内容在状态栏下方
        val statusBarHeight: Int = StatusBarUtils.getHeight(this)
        activityQuestionBankListBinding.rootLayoutContent.setPadding(0, statusBarHeight, 0, 0)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = navigatorAdapter
        activityQuestionBankListBinding.magicIndicator.navigator = commonNavigator
        val magicIndicator: MagicIndicator = activityQuestionBankListBinding.magicIndicator
        // Binding keeps the indicator in step with swipes; tab clicks go the other way through
        // NavigatorAdapter setting currentItem.
        ViewPagerHelper.bind(magicIndicator, activityQuestionBankListBinding.questionBankViewPager)
        getData()
    }
    /***
     *刷新数据
     */
    fun updateData(){
        getData()
    }
    fun getData() {
        // The request runs on the io scheduler, and results come back on the main thread because
        // they touch views and adapters. bindUntilEvent(DESTROY) disposes the subscription when
        // the activity is destroyed, so callbacks never reach a destroyed screen.
        RetrofitManager.getInstance().createReq(TrueTopicKindService::class.java).homeSubApp(examClassId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(
                { trueTopicKindQuestionBankResult ->
                    if (trueTopicKindQuestionBankResult.isSuccess) {
                        (trueTopicKindQuestionBanks as ArrayList).clear()
                        (trueTopicKindQuestionBanks as ArrayList).addAll(trueTopicKindQuestionBankResult.data)
                        // Reached only when isSuccess is true. A result with isSuccess false
                        // leaves the old tabs in place and shows no error page. Each success
                        // rebuilds every fragment from scratch.
                        datas.clear()
                        for (i in trueTopicKindQuestionBanks.indices) {
                            val fragment: QuestionBankListFragment = QuestionBankListFragment.newInstance(trueTopicKindQuestionBanks[i].paperList)
                            datas.add(fragment)
                        }
                        //更新顶部页面标题
                        navigatorAdapter.notifyDataSetChanged()
                        //更新数据
                        adapter.notifyDataSetChanged()
                    }
                },
                { throwable ->
                    //获取信息错误，显示错误页面，隐藏主要页面。
                    noNetWorkBinding.root.visibility = View.VISIBLE
                    // Retry in the error view reverses these two visibility changes before
                    // reloading.
                    activityQuestionBankListBinding.rootLayoutContent.visibility = View.GONE
                    LogUtil.i(throwable.message)
                }
            )
    }

    /**
     * The new intent is not read, so examClassId keeps the value from onCreate, and the activity
     * closes only if that value is still -1.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        if (examClassId == -1) {
            finish()
        }
    }

    /**
     * Tab count and titles come from the list reference it was given. It keeps the activity so a
     * title click can switch the pager.
     */
    class NavigatorAdapter(
        var questionBankListActivity: QuestionBankListActivity,
        var trueTopicKindQuestionBanks: List<TrueTopicKindQuestionBank>
    ) : CommonNavigatorAdapter() {

        override fun getCount(): Int {
            return trueTopicKindQuestionBanks.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val simplePagerTitleView = SimplePagerTitleView(context)
            // index runs from 0 to getCount() - 1, so it always points into the list.
            simplePagerTitleView.text = trueTopicKindQuestionBanks[index].name
            simplePagerTitleView.textSize = 16f
            simplePagerTitleView.setNormalColor(Color.parseColor("#7C8190"))
            simplePagerTitleView.setSelectedColor(Color.parseColor("#4D4D4D"))
            simplePagerTitleView.setOnClickListener { view ->
                questionBankListActivity.activityQuestionBankListBinding.questionBankViewPager.currentItem = index
                // Reports the click to the Sensors analytics auto-track helper.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
            return simplePagerTitleView
        }

        override fun getIndicator(context: Context): IPagerIndicator {
            val indicator = LinePagerIndicator(context)
            indicator.mode = LinePagerIndicator.MODE_EXACTLY
            // Raises the underline 2dp above the bottom edge, converted to pixels for the device
            // density.
            indicator.yOffset = UIUtil.dip2px(context, 2.0).toFloat()
            indicator.setColors(Color.parseColor("#196DFF"));
            return indicator
        }
    }

    /**
     * Returns the pre-built fragments from datas instead of creating them in getItem.
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED, while the
     * other pages stay at STARTED.
     */
    class Adapter( fragmentManager: FragmentManager, var datas: List<Fragment>) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return datas.size
        }

        override fun getItem(position: Int): Fragment {
            return datas[position]
        }
    }

    /**
     * Takes a View so it can serve as a click handler; it closes this screen and returns to the
     * previous one.
     */
    fun goBack(view: View) {
        finish()
    }
}
