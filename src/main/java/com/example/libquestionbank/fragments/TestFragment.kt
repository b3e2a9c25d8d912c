/*
 * Shows exam categories in a vertical list, each with its sub banks nested as rows, and opens
 * FormativeTestActivity when a row is tapped. Loading has two stages. getData fetches the
 * categories, then getSubData requests each category's sub list in parallel and stores it on the
 * matching category. flag counts finished sub requests and loadGeneration lets replies from an
 * older load be dropped. checkStatus hands the list to the adapter only once every sub request of
 * the current load has answered. A stub inflated in onViewCreated holds the no-network view, which
 * replaces the list when the category request fails and whose retry button reloads.
 */
package com.example.libquestionbank.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.libquestionbank.FormativeTestActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.api.service.QuestionBankService
import com.example.libquestionbank.databinding.FragmentTestBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.example.libquestionbank.databinding.QuestionBankItemTrueTopicBinding
import com.example.libquestionbank.databinding.QuestionBankItemTrueTopicTitleBinding
import com.example.libquestionbank.databinding.QuestionBankTestItemBinding
import com.example.libquestionbank.entitys.ITEM_TYPE
import com.example.libquestionbank.entitys.KindQuestionBank
import com.example.libquestionbank.entitys.KindSubQuestionBank
import com.zenlatia.baselibrary.http.RetrofitManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable

/**
 * RxFragment supplies bindUntilEvent, so every request is disposed when the fragment reaches
 * DESTROY.
 */
class TestFragment : RxFragment() {
    private lateinit var fragmentTestBinding: FragmentTestBinding
    /**
     * Replaced wholesale by each successful category load; getSubData then fills
     * kindSubQuestionBanks on its elements in place.
     */
    private var kindQuestionBanks = listOf<KindQuestionBank>()
    /**
     * Number of sub requests answered (success, failure or empty) for the current load; reset to 0
     * before those requests are issued.
     */
    private var flag = 0
    /**
     * Bumped once per successful category load; each sub request captures it so that replies from
     * an earlier load can be recognised and ignored.
     */
    private var loadGeneration = 0
    fun checkStatus() {
        // The spinner is stopped on every call, even while other sub requests are still pending.
        fragmentTestBinding!!.course1SwipeRefresh.isRefreshing = false
        if (kindQuestionBanks != null) {
            // Example: with 3 categories the list is shown only on the third counted reply. With
            // an empty category list both values are 0, so an empty list is shown at once.
            if (flag == kindQuestionBanks!!.size) {
                mNoNetWorkBinding!!.root.visibility = View.GONE
                fragmentTestBinding!!.course1SwipeRefresh.visibility = View.VISIBLE
                adapter?.setList(kindQuestionBanks)
                // The adapter keeps its own reference because its row click listeners index this
                // list by adapter position at click time.
                adapter?.kindQuestionBanks = kindQuestionBanks
            }
        }
    }

    /**
     * Flattens the categories into one list of section title rows and sub bank rows, delegating
     * the position arithmetic to KindQuestionBank.
     */
    private inner class HomeAdapter(
        var context: Context,
        var kindQuestionBanks: List<KindQuestionBank>
    ) :
        RecyclerView.Adapter<ViewHolder>() {
        private var layoutInflater: LayoutInflater
        fun setData(kindQuestionBanks: List<KindQuestionBank>) {
            this.kindQuestionBanks = kindQuestionBanks
        }

        /**
         * Only the section title type gets the title layout; every other view type gets the item
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (viewType == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                val titleItemBinding = QuestionBankItemTrueTopicTitleBinding
                    .inflate(layoutInflater, parent, false)
                return TitleItemViewHolder(titleItemBinding)
            }
            val itemTrueTopicBinding = QuestionBankItemTrueTopicBinding
                .inflate(layoutInflater, parent, false)
            return ItemViewHolder(itemTrueTopicBinding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            var position = position
            var point: Point? = null
            // The first category that returns a non-null Point for this flat position decides: x
            // is the category index and y is the index within its sub list.
            for (i in kindQuestionBanks!!.indices) {
                point = kindQuestionBanks!![i].getSectionAndReleativePos(position)
                if (point != null) {
                    break
                }
            }

            // A position claimed by no category is left unbound.
            if (point == null) {
                return
            }
            val sec = point.x
            position = point.y
            if (holder.getItemViewType() == ITEM_TYPE.ITEM_SECTION_TITLE.value) {
                //大标题
                val kindQuestionBank = kindQuestionBanks!![sec]
                (holder as TitleItemViewHolder).titleBinding.title
                    .setText(kindQuestionBank.name)
            } else {
                val kindQuestionBank = kindQuestionBanks!![sec]
                // position now holds the relative index y, not the adapter position, so it indexes
                // the sub list directly.
                val kindSubQuestionBank = kindQuestionBank.kindSubQuestionBanks!![position]
                (holder as ItemViewHolder).itemTrueTopicBinding.title
                    .setText(kindSubQuestionBank.name)
                // The listener is set on every bind and captures this position's sub bank, so a
                // recycled holder opens the item it currently shows.
                holder.itemView.setOnClickListener(View.OnClickListener { v ->
                    val intent =
                        Intent(context, FormativeTestActivity::class.java)
                    intent.putExtra("paper_info", kindSubQuestionBank.name)
                    intent.putExtra("papers", kindSubQuestionBank.paperList as Serializable)
                    intent.putExtra("title", kindSubQuestionBank.name)
                    startActivity(intent)
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                })
            }
        }

        override fun getItemCount(): Int {
            var sum = 0
            // Each category gets its own index and the running total of earlier rows, and its
            // count is added to that total.
            for (i in kindQuestionBanks!!.indices) {
                sum += kindQuestionBanks!![i].count(i, sum)
            }
            return sum
        }

        override fun getItemViewType(position: Int): Int {
            // A view type of 0 means this category does not claim the position. The first non-zero
            // answer wins, and if none does the default type is returned.
            for (kindQuestionBank in kindQuestionBanks!!) {
                val viewType = kindQuestionBank.getItemViewType(position)
                if (viewType != 0) {
                    return viewType
                }
            }
            return super.getItemViewType(position)
        }

        inner class TitleItemViewHolder(var titleBinding: QuestionBankItemTrueTopicTitleBinding) :
            ViewHolder(
                titleBinding.root
            ) {
        }

        inner class ItemViewHolder(var itemTrueTopicBinding: QuestionBankItemTrueTopicBinding) :
            ViewHolder(
                itemTrueTopicBinding.root
            )

        init {
            /**
             * Row layouts are inflated with the adapter's own context.
             */
            layoutInflater = LayoutInflater.from(context)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentTestBinding = FragmentTestBinding.inflate(inflater)
        // This runs when the stub is inflated in onViewCreated, so mNoNetWorkBinding is set before
        // onResume can start a load whose failure path reads it.
        fragmentTestBinding!!.noNetError.setOnInflateListener { stub: ViewStub?, inflated: View ->
            var noNetWorkBinding = NoNetWorkBinding.bind(inflated)
            mNoNetWorkBinding = noNetWorkBinding
            // The no-network view exists from the start but stays hidden until a load fails.
            noNetWorkBinding.root.visibility = View.GONE
            noNetWorkBinding.netErrorTryAgain.setOnClickListener { v: View? ->
                mNoNetWorkBinding!!.root.visibility = View.GONE
                fragmentTestBinding!!.course1SwipeRefresh.setVisibility(View.VISIBLE)
                // Retry restores the list view first, then reloads; the result decides which view
                // stays visible.
                getData()
            }
        }

        return fragmentTestBinding!!.root
    }

    // 只在首次访问时创建；若当时尚未关联 context 则一直为 null
    private val adapter: Adapter? by lazy {
        // First read in initRecyclerView, during onViewCreated.
        if (context == null) null else Adapter(R.layout.fragment_test_item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflating right away triggers the listener set in onCreateView.
        fragmentTestBinding!!.noNetError.inflate()
        // Pull to refresh starts a new load, and its new generation makes replies from the
        // previous load stale.
        fragmentTestBinding!!.course1SwipeRefresh.setOnRefreshListener { getData() }
        initRecyclerView()
    }

    private val questionBankService =
        RetrofitManager.getInstance().createReq(QuestionBankService::class.java)
    private lateinit var mNoNetWorkBinding: NoNetWorkBinding
    private fun initRecyclerView() {
        fragmentTestBinding!!.recyclerview.adapter = adapter
        // A plain vertical LinearLayoutManager despite the variable name.
        val gridLayoutManager = LinearLayoutManager(context)
        fragmentTestBinding!!.recyclerview.layoutManager = gridLayoutManager
    }

    override fun onResume() {
        super.onResume()
        // Data is fetched again on every resume, not only on first display.
        getData()
    }

    /*
     * 获取考试方向分类
     */
    private fun getData() {
        var observable =
            questionBankService.examClassHomeApp(1)
        // The request runs on the IO scheduler and results are delivered on the main thread,
        // because the handlers touch views.
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ listBaseObjectBean ->
                if (listBaseObjectBean.isSuccess) {
                    // If data is null, the exception thrown here inside onNext is passed by
                    // RxJava's lambda subscriber to the error handler below, which shows the
                    // no-network view.
                    kindQuestionBanks = listBaseObjectBean.data!!
                    flag = 0
                    // Incremented before the sub requests start, so each one captures the new
                    // value.
                    loadGeneration++
                    for (kindQuestionBank in kindQuestionBanks) {
                        getSubData(kindQuestionBank.id)
                    }
                    if (kindQuestionBanks.isEmpty()) {
                        // With no categories no sub reply would ever call checkStatus, so it is
                        // called here.
                        checkStatus()
                    }
                } else {
                    fragmentTestBinding!!.course1SwipeRefresh.isRefreshing = false
                    // Only a category failure swaps the list for the no-network view; sub request
                    // failures just count toward flag.
                    mNoNetWorkBinding!!.root.visibility = View.VISIBLE
                    fragmentTestBinding!!.course1SwipeRefresh.setVisibility(View.GONE)
                }
            }) { throwable: Throwable ->
                fragmentTestBinding!!.course1SwipeRefresh.isRefreshing = false
                mNoNetWorkBinding!!.root.visibility = View.VISIBLE
                fragmentTestBinding!!.course1SwipeRefresh.setVisibility(View.GONE)
            }
    }

    private fun getSubData(classId: Int) {
        // Compared on reply with the current loadGeneration, so a reply is only counted for the
        // load that issued it.
        val generation = loadGeneration
        val observable =
            questionBankService.examClassSubApp(classId)
        observable.subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ listBaseObjectBean ->
                if (generation != loadGeneration) return@subscribe
                if (listBaseObjectBean.isSuccess) {
                    val kindSubQuestionBanks = listBaseObjectBean.data
                    if (kindSubQuestionBanks != null && !kindSubQuestionBanks.isEmpty()) {
                        // The owning category is taken from the reply's first element rather than
                        // from classId, and the list is assigned to every category with that id.
                        val examClassId = kindSubQuestionBanks[0].examClassId
                        for (kindQuestionBank in kindQuestionBanks) {
                            if (kindQuestionBank.id == examClassId) {
                                kindQuestionBank.kindSubQuestionBanks = kindSubQuestionBanks!!
                            }
                        }
                    }
                }
                // Unsuccessful and empty replies are counted too, so one category without sub
                // banks does not hold back the display.
                flag++
                checkStatus()
            }) { throwable: Throwable ->
                if (generation == loadGeneration) {
                    // A failure is counted only for the current load, just like a successful
                    // reply.
                    flag++
                    checkStatus()
                }
            }
    }

    /**
     * A static nested class with no reference to the fragment; checkStatus supplies both its items
     * and kindQuestionBanks.
     */
    class Adapter(layoutResId: Int) :
        BaseQuickAdapter<KindQuestionBank, BaseViewHolder>(layoutResId) {
        var kindQuestionBanks: List<KindQuestionBank>? = null
        /**
         * Row views removed from a category card are kept here for reuse by any later convert call
         * of this adapter.
         */
        private val cache = ArrayList<View?>()
        override fun convert(
            helper: BaseViewHolder,
            item: KindQuestionBank
        ) {
            // Uses the adapter's context to load the category icon into paper_logo.
            Glide.with(context)
                .load(item.examClassIcon)
                .into(helper.getView<View>(R.id.paper_logo) as ImageView)
            (helper.getView<View>(R.id.paper_text) as TextView)
                .text = item.name
            val inflater = LayoutInflater.from(context)
            if (item.kindSubQuestionBanks != null) {
                val kindSubQuestionBank = item.kindSubQuestionBanks
                if (kindSubQuestionBank != null) {
                    if (!kindSubQuestionBank.isEmpty()) {
                        for (iPaper in kindSubQuestionBank.indices) {
                            val paper = item.kindSubQuestionBanks!![iPaper]
                            val content =
                                helper.getView<View>(R.id.content) as LinearLayout
                            // Index 0 of content is not a sub row, so sub row i sits at child i +
                            // 1. getChildAt returns null past the end, which selects the reuse or
                            // inflate path.
                            val itemChild =
                                content.getChildAt(iPaper + 1)
                            if (itemChild != null) {
                                // Every reuse path expects a row's second child to be its title
                                // TextView.
                                val itemTitle = (itemChild as ViewGroup)
                                    .getChildAt(1)
                                (itemTitle as TextView).text =
                                    paper.name
                            } else {
                                if (cache.size > 0) {
                                    val child =
                                        cache.removeAt(0)
                                    val itemTitle = (child as ViewGroup)
                                        .getChildAt(1)
                                    (itemTitle as TextView).text =
                                        paper.name
                                } else {
                                    // Inflated without a parent, so the layout params are built
                                    // explicitly below: height dp_55 and top margin dp_20.
                                    val binding =
                                        QuestionBankTestItemBinding.inflate(inflater)
                                    binding.root.tag = paper
                                    val layoutParams =
                                        LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            context.resources.getDimensionPixelOffset(
                                                R.dimen.dp_55
                                            )
                                        )
                                    layoutParams.setMargins(
                                        0,
                                        context.resources
                                            .getDimensionPixelSize(R.dimen.dp_20),
                                        0,
                                        0
                                    )
                                    binding.root.layoutParams = layoutParams
                                    content.addView(binding.root)
                                    // Sub rows show only their title.
                                    binding.logo.visibility = View.GONE
                                    binding.title.text = paper.name
                                    // The sub bank is looked up when the row is clicked, through
                                    // the holder's current position and iPaper, so a row reused
                                    // for another category opens that category's entry.
                                    binding.root.setOnClickListener { v ->
                                        val subQuestionBank =
                                            kindQuestionBanks!![helper.adapterPosition].kindSubQuestionBanks!![iPaper]
                                        val intent =
                                            Intent(context, FormativeTestActivity::class.java)
                                        intent.putExtra("paper_info", subQuestionBank.name)
                                        intent.putExtra("papers", subQuestionBank.paperList as Serializable)
                                        // Unlike HomeAdapter, this path also passes allowAnswer to
                                        // FormativeTestActivity.
                                        intent.putExtra("allowAnswer", subQuestionBank.allowAnswer)
                                        intent.putExtra("title", subQuestionBank.name)
                                        context.startActivity(intent)
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                                    }
                                    // Only the last sub bank goes on to trim surplus rows.
                                    if (iPaper != kindSubQuestionBank.size - 1) {
                                        continue
                                    }
                                    //回收复用 如果子项个数比本次数据多 则把剩下的回收
                                    if (content.childCount - 1 > kindSubQuestionBank.size) {
                                        for (i in iPaper + 2 until content.childCount) {
                                            val view =
                                                content.getChildAt(i)
                                            content.removeView(view)
                                            cache.add(view)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Rows beyond the current sub list, left from an earlier binding of this holder, are removed.
            val content = helper.getView<View>(R.id.content) as LinearLayout
            val subCount = item.kindSubQuestionBanks?.size ?: 0
            // Example: with 2 sub banks and 5 children (index 0 plus 4 rows), the last 2 children
            // are removed, leaving 3. With a null sub list, everything except index 0 is removed.
            while (content.childCount - 1 > subCount) {
                content.removeViewAt(content.childCount - 1)
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all data is loaded by the fragment itself once it resumes.
         */
        fun newInstance(): TestFragment {
            return TestFragment()
        }
    }
}
