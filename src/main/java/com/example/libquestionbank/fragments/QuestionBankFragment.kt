/*
 * Builds the question bank home screen: a grid RecyclerView filled by three separate Retrofit and
 * RxJava requests for exam classes, IELTS banners and recommended papers. All three write into one
 * shared QuestionBankEntity. Each response, success or failure, sets its own bit in flag. Only
 * when all three bits are set does the screen choose between the list and the inflated no-network
 * view. A four-span GridLayoutManager and BodyItemDecoration read that same entity to size, space
 * and paint cells. Taps come back from HomeAdapter as a Point plus a view type and open the list
 * activity, the IELTS words flow or a WeChat mini program.
 */
package com.example.libquestionbank.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.basecomponment.utils.AppUtils
import com.example.basecomponment.utils.ToastNewUtils
import com.example.libquestionbank.QuestionBankListActivity
import com.example.libquestionbank.R
import com.example.libquestionbank.adapters.HomeAdapter
import com.example.libquestionbank.api.service.QuestionBankService
import com.example.libquestionbank.databinding.FragmentQuestionBankBinding
import com.example.libquestionbank.databinding.NoNetWorkBinding
import com.example.libquestionbank.entitys.IeltsBannerItem
import com.example.libquestionbank.entitys.QuestionBankEntity
import com.example.libwords.InitHandler
import com.example.libwords.LibApp
import com.zenlatia.baselibrary.http.RetrofitManager
import com.zenlatia.baselibrary.util.LogUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.trello.rxlifecycle4.android.FragmentEvent
import com.trello.rxlifecycle4.components.support.RxFragment
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class QuestionBankFragment : RxFragment() {
    private lateinit var fragmentQuestionBankBinding: FragmentQuestionBankBinding
    private lateinit var noNetWorkBinding: NoNetWorkBinding
    /**
     * Bitmask of which home requests have answered; it is reset to 0 at the start of every getData
     * call.
     */
    private var flag = 0
    /**
     * Request bits are HOME_KIND 1, HOME_RECOMMEND 2 and HOME_KIND_IELT 4. HOME_COMPLETE is 7,
     * their OR, so flag equals it only after all three have answered, in any order.
     */
    private val HOME_KIND = 0x001
    private val HOME_KIND_IELT = 0x0004
    private val HOME_RECOMMEND = 0x0002

    private val HOME_COMPLETE = 0x0007

    private var kindItemWidth = 0

    /**
     * The span lookup and BodyItemDecoration hold this same reference. The handlers replace its
     * lists in place instead of replacing the object, so those readers see the new data.
     */
    private var questionBank: QuestionBankEntity = QuestionBankEntity(emptyList(), null, null)

    private lateinit var initHandler: InitHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        kindItemWidth = (AppUtils.getScreenWidth(context) - 3 * resources.getDimensionPixelOffset(R.dimen.dp_20)) / 2
        // Loading starts as soon as the fragment is created; pull-to-refresh and the retry button
        // call the same method again.
        getData()
    }

    private fun getData() {
        flag = 0
        val questionBankService =
            RetrofitManager.getInstance().createReq(QuestionBankService::class.java) as QuestionBankService
        // Each request runs on the io scheduler, delivers on the main thread and is disposed at
        // the fragment's DESTROY event, so its handlers do not fire after that.
        questionBankService.examClassHomeApp().subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                fragmentQuestionBankBinding.course1SwipeRefresh.isRefreshing = false
                // Setting the bit before the completion check means the last of the three
                // responses, whichever it is, refreshes the screen.
                if (flag and HOME_KIND == 0) {
                    flag = flag or HOME_KIND
                }
                // When isSuccess is false the previous list stays, so a refresh that returns an
                // error result keeps showing the old exam classes.
                if (it.isSuccess) {
                    questionBank.kindQuestionBank = it.data
                }
                if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                }
            }, {
                fragmentQuestionBankBinding.course1SwipeRefresh.isRefreshing = false
                if (flag and HOME_KIND == 0) {
                    flag = flag or HOME_KIND
                }
                // On a request error the list is still shown if an earlier load left any data in
                // the entity; otherwise, once all three have answered, the no-network view takes
                // the place of the refresh layout.
                if (flag == HOME_COMPLETE && hasHomeData()) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                } else if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.VISIBLE
                    fragmentQuestionBankBinding.course1SwipeRefresh.visibility = View.GONE
                    homeAdapter?.notifyDataSetChanged()
                }
                LogUtil.i(it.message)
            })
        questionBankService.getIeltsBannerList().subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                fragmentQuestionBankBinding.course1SwipeRefresh.isRefreshing = false
                if (flag and HOME_KIND_IELT == 0) {
                    flag = flag or HOME_KIND_IELT
                }
                if (it.isSuccess && it.data != null) {
                    if (it.data.isNotEmpty()) {
                        // The list is cast to ArrayList so that a padding item can be appended
                        // below. A null or empty result leaves the previous banners untouched.
                        questionBank.ieltsBannerItems = it.data as ArrayList<IeltsBannerItem>
                        // keep the banner count even so the two-column grid is filled
                        if (questionBank.ieltsBannerItems.size % 2 == 1) {
                            questionBank.ieltsBannerItems.add(IeltsBannerItem())
                        }
                    }
                }
                if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                }
            }, {
                fragmentQuestionBankBinding.course1SwipeRefresh.isRefreshing = false
                if (flag and HOME_KIND_IELT == 0) {
                    flag = flag or HOME_KIND_IELT
                }
                if (flag == HOME_COMPLETE && hasHomeData()) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                } else if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.VISIBLE
                    fragmentQuestionBankBinding.course1SwipeRefresh.visibility = View.GONE
                    homeAdapter?.notifyDataSetChanged()
                }
                LogUtil.i(it.message)
            })

        // Unlike the other two requests, neither handler here clears the refresh spinner.
        questionBankService.examClassRecommendNew().subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                if (flag and HOME_RECOMMEND == 0) {
                    flag = flag or HOME_RECOMMEND
                }
                if (it.isSuccess) {
                    questionBank.trueTopicQuestionBanks = it.data
                }
                if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                }
            }, {
                if (flag and HOME_RECOMMEND == 0) {
                    flag = flag or HOME_RECOMMEND
                }
                if (flag == HOME_COMPLETE && hasHomeData()) {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.VISIBLE
                    homeAdapter?.notifyDataSetChanged()
                } else if (flag == HOME_COMPLETE) {
                    noNetWorkBinding.root.visibility = View.VISIBLE
                    fragmentQuestionBankBinding.recyclerview.visibility = View.GONE
                    homeAdapter?.notifyDataSetChanged()
                }
                LogUtil.i(it.message)
            })
    }

    /**
     * True when any of the three lists holds items, with null and empty both counting as no data.
     * Only the error handlers use it, to decide between keeping the list and showing the
     * no-network view.
     */
    private fun hasHomeData(): Boolean =
        !questionBank.kindQuestionBank.isNullOrEmpty() || !questionBank.ieltsBannerItems.isNullOrEmpty() ||
            !questionBank.trueTopicQuestionBanks.isNullOrEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater rather than the inflater passed in, and
        // does not attach to container.
        fragmentQuestionBankBinding = FragmentQuestionBankBinding.inflate(layoutInflater)
        // noNetWorkBinding is assigned only inside this listener, so it exists only after the stub
        // has been inflated in onViewCreated.
        fragmentQuestionBankBinding.noNetError.setOnInflateListener { stub, inflated ->
            noNetWorkBinding = NoNetWorkBinding.bind(inflated)
            noNetWorkBinding.apply {
                root.visibility = View.GONE
                // Retry hides the error view, shows the refresh layout again and reruns all three
                // requests with flag cleared.
                netErrorTryAgain.setOnClickListener {
                    noNetWorkBinding.root.visibility = View.GONE
                    fragmentQuestionBankBinding.course1SwipeRefresh.visibility = View.VISIBLE
                    getData()
                }
            }
        }
        return fragmentQuestionBankBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflating the stub at once runs the listener set in onCreateView, which binds
        // noNetWorkBinding and keeps the error view hidden until a load fails.
        fragmentQuestionBankBinding.noNetError.inflate()
        fragmentQuestionBankBinding.course1SwipeRefresh.setOnRefreshListener {
            getData()
        }
        initRecyclerView()
    }

    private fun initRecyclerView() {
        // The first access here creates homeAdapter lazily. If that yields null, the RecyclerView
        // has no adapter and every later homeAdapter?. call is skipped.
        fragmentQuestionBankBinding.recyclerview.adapter = homeAdapter
        homeAdapter?.setList(questionBank)
        val gridLayoutManager = GridLayoutManager(context, 4)
        fragmentQuestionBankBinding.recyclerview.layoutManager = gridLayoutManager
        // Span sizes assume positions run header, exam classes, banners, then everything else.
        // Example with 5 exam classes and 2 banners: position 0 spans 4, positions 1 to 5 span 1
        // (four per row), 6 and 7 span 2 (two per row), and 8 onward span 4. With no exam classes
        // and no banners every row is full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (questionBank.kindQuestionBank.isEmpty() && questionBank.ieltsBannerItems.isEmpty()) {
                    4
                } else {
                    val size = questionBank.kindQuestionBank.size + questionBank.ieltsBannerItems.size
                    if (position == 0) {
                        4
                    } else {
                        // With no exam classes this branch never matches, so banners start at
                        // position 1.
                        if (questionBank.kindQuestionBank.isNotEmpty() && position <= questionBank.kindQuestionBank.size) {
                            1
                        } else if (questionBank.ieltsBannerItems.isNotEmpty() && position <= size) {
                            2
                        } else {
                            4
                        }
                    }
                }
            }
        }
        // The decoration gets the same entity reference, so its offsets follow later list changes.
        fragmentQuestionBankBinding.recyclerview.addItemDecoration(BodyItemDecoration(context!!, questionBank))
        homeAdapter?.setItemClickCallback(object : HomeAdapter.ItemClickCallback {
            // position.y indexes the tapped item's list. For view type -4, position.x picks the
            // recommendation group and position.y the paper inside it.
            override fun itemClick(position: Point, viewType: Int) {
                when (viewType) {
                    -2 -> {
                        val questionBank = questionBank.kindQuestionBank[position.y]
                        // Status "0" marks a bank that is not ready: a toast is shown and no
                        // activity starts.
                        if (questionBank.status == "0") {
                            ToastNewUtils.OnlyTextToast(context, "题库编撰中\r\n敬请期待")
                            return
                        }
                        val intent = Intent(context, QuestionBankListActivity::class.java)
                        intent.putExtra(
                            "examClassId", questionBank.id
                        )
                        intent.putExtra(
                            "name", questionBank.name
                        )
                        startActivity(intent)
                    }
                    -6 -> {
                        val ieltsBannerItem = questionBank.ieltsBannerItems[position.y]
                        if (!ieltsBannerItem.status) {
                            return
                        }
                        // The first active banner opens the IELTS words flow through InitHandler,
                        // whatever its appId.
                        if (position.y == 0) {
                            initHandler = InitHandler()
                            initHandler.goIeltWords(activity!!)

                            return
                        }
                        // Any other active banner with a non-empty appId launches that WeChat mini
                        // program's release build through the WeChat Open SDK. Without an appId
                        // the tap does nothing.
                        if (!TextUtils.isEmpty(ieltsBannerItem.appId)) {
                            val isWXAppInstalledAndSupported =
                                WXAPIFactory.createWXAPI(context, LibApp.wechat_app_id)
                            val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req()
                            req.userName = ieltsBannerItem.appId // 填小程序原始id
                            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE // 0-正式版，1-测试版，2-体验版
                            isWXAppInstalledAndSupported.sendReq(req)
                        }
                    }
                    -4 -> {
                        // Safe calls leave paperBank null when the recommendation list or the
                        // group's paperList is null, and then nothing opens.
                        val paperBank =
                            questionBank?.trueTopicQuestionBanks?.get(position.x)?.paperList?.get(position.y)
                        if (paperBank != null) {
                            val intent = Intent(context, QuestionBankListActivity::class.java)
                            // Unlike the -2 branch, this intent carries paper_flag, paper_id and
                            // paper_info instead of examClassId and name.
                            intent.putExtra("paper_flag", true)
                            intent.putExtra(
                                "paper_id", paperBank.id
                            )
                            intent.putExtra(
                                "paper_info", paperBank.name
                            )
                            startActivity(intent)
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): QuestionBankFragment {
            return QuestionBankFragment()
        }
    }

    /**
     * Pads and paints the gaps around exam-class and banner cells; full-width rows get no offset
     * and no painting. Adapter positions are shifted down by one for the header, so they index
     * straight into data's lists.
     */
    class BodyItemDecoration(
        var context: Context,
        var data: QuestionBankEntity,
    ) : RecyclerView.ItemDecoration() {
        private val leftRight = context.resources.getDimensionPixelOffset(R.dimen.dp_20)
        private val topBottom = context.resources.getDimensionPixelOffset(R.dimen.dp_20)

        // Drawable 作为分割线
        private var mDivider =
            ColorDrawable(context.resources.getColor(android.R.color.white, context.theme))

        /**
         * For every attached child that is not full width, fills rectangles in the gaps from
         * getItemOffsets with the white drawable: one to the left of the cell, one above it, and
         * one tied to the right edge of the last column.
         */
        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager: GridLayoutManager = parent.layoutManager as GridLayoutManager
            val spanSizeLookup = layoutManager.spanSizeLookup as GridLayoutManager.SpanSizeLookup
            if (mDivider == null || layoutManager.childCount == 0) {
                return
            }
            // 获取Item View 的个数
            val n: Int = layoutManager.spanCount// 列数
            val childCount: Int = parent.childCount// item个数
            var left = 0
            var right = 0
            var top = 0
            var bottom = 0
            for (index in 0 until childCount) {
                val child = parent.getChildAt(index)
                val params: GridLayoutManager.LayoutParams = child.layoutParams as GridLayoutManager.LayoutParams
                // 当前位置，减去 上面的head个数，等于内容位置
                val curPosition: Int = parent.getChildAdapterPosition(child) - 1
                // 判断是否为横向占满一行的项
                if (params.spanSize != n) {
                    // 是内容布局
                    if (curPosition in 0 until data.kindQuestionBank.size) {
                        // 上一项的分割线
                        mDivider.setBounds(left, top, right, bottom)
                        // left, top, right and bottom still hold the last rectangle set for the
                        // previous child (all zero for the first child), so that rectangle is
                        // drawn again before new bounds are computed.
                        mDivider.draw(c)
                        // 左边分割线,头部和底部使用左边分割线
                        right = child.left
                        left = child.left - leftRight
                        top = child.top - topBottom
                        bottom = child.bottom
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)
                        // 中间分割线 item divide
                        left = child.left
                        right = child.right
                        top = child.top - topBottom
                        bottom = child.top
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)

                        // With n = 4 and exam classes starting at content index 0, curPosition % 4
                        // == 3 picks the fourth exam class in each row, for example indices 3 and
                        // 7.
                        if (curPosition % n == 3) {
                            // 右边分割线
                            right = child.right
                            left = right + leftRight
                            top = child.top - topBottom
                            bottom = child.bottom
                            mDivider.setBounds(left, top, right, bottom)
                            mDivider.draw(c)
                        }
                    } else if (curPosition < data.kindQuestionBank.size + data.ieltsBannerItems.size) {
                        // Index within the banner list. With 5 exam classes, curPosition 6 gives
                        // curPosition1 = 1, which is odd, so that banner takes the right-edge
                        // rectangle.
                        val curPosition1: Int = curPosition - data.kindQuestionBank.size
                        // 左边分割线,头部和底部使用左边分割线
                        right = child.left
                        left = child.left - leftRight
                        top = child.top - topBottom
                        bottom = child.bottom
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)
                        // 中间分割线 item divide
                        left = child.left
                        right = child.right
                        top = child.top - topBottom
                        bottom = child.top
                        mDivider.setBounds(left, top, right, bottom)
                        mDivider.draw(c)

                        if (curPosition1 % 2 == 1) {
                            // 右边分割线
                            right = child.right
                            left = right + leftRight
                            // The right-edge rectangle extends up into the gap above the child
                            // only when curPosition is greater than 3; for smaller positions it
                            // starts at the child's top.
                            if (curPosition > 3) {
                                top = child.top - topBottom
                            } else {
                                top = child.top
                            }
                            bottom = child.bottom
                            mDivider.setBounds(left, top, right, bottom)
                            mDivider.draw(c)
                        }
                    }
                }
            }
        }

        /**
         * Splits the horizontal gaps of four columns so that cells keep equal widths. With
         * leftRight 60px, spanIndex 0 to 3 gives left 60, 45, 30, 15 and right 15, 30, 45, 60.
         * Each outer edge keeps 60px, and each inner gap is 15 + 45 = 60px.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager: GridLayoutManager = parent.layoutManager as GridLayoutManager
            val n: Int = layoutManager.spanCount// 列数
            var curPosition: Int = parent.getChildAdapterPosition(view)
            // to subtract header
            val lp = view.layoutParams as GridLayoutManager.LayoutParams
            // The decrement runs only when the item is not full width, because the second
            // condition is evaluated only after the first passes. After it, curPosition is the
            // content index used below.
            if (lp.spanSize != n && (--curPosition) in 0 until (data.kindQuestionBank.size + data.ieltsBannerItems.size)) {
                // A banner spans 2 columns. One starting at spanIndex 0 gets left 60 and right 15,
                // and one at spanIndex 2 gets left 30 and right 45, assuming leftRight is 60px.
                outRect.left = ((n - lp.spanIndex).toFloat() / n * leftRight).toInt()
                outRect.right =
                    (leftRight * (n + 1).toFloat() / n - outRect.left).toInt()
                if (curPosition in
                    (data.kindQuestionBank.size until (data.kindQuestionBank.size + data.ieltsBannerItems.size))
                ) {
                    // Only banners get a top gap, equal to leftRight; exam classes get none here.
                    outRect.top = leftRight
                }
            }
        }
    }

    /**
     * The result of the first access is kept. If context is null at that moment, null is stored
     * for good and every later homeAdapter?. call does nothing.
     */
    private val homeAdapter: HomeAdapter? by lazy {
        if (context == null) {
            null
        } else HomeAdapter(questionBank!!, context!!)
    }
}
