/*
 * Shows a live session's chat in a RecyclerView, with an announcement marquee and a short-lived
 * user-join banner, while the host activity pushes data in through the public methods. mMessList
 * is the shared backing list: setMessList replaces it, addChatMess appends to it, and the adapter
 * built in initView reads it. While the list is scrolled up, new content shows a hint view instead
 * of auto-scrolling, and tapping the hint or reaching the bottom hides it.
 */
package com.zenlatia.postgraduate.ui.activity.live

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.widget.jxa.BottomShareDialog
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.tencent.liteav.demo.im.adapter.ChatMessPortraitAdapter
import com.tencent.liteav.demo.im.adapter.UserMessage

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class LiveChatFragment : Fragment() {


    /**
     * Hides the join banner; it is created in initView, so addUserJoin schedules nothing until the
     * view has been set up.
     */
    private var mHideUserJoinRunnable: Runnable? = null
    private lateinit var mShareDialog: BottomShareDialog
    private var mMessAdapter: ChatMessPortraitAdapter? = null
    private var mMessList: ArrayList<UserMessage> = ArrayList()


    private var HotWordList: ArrayList<String> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Must run after the view exists, because every requireView call throws otherwise;
     * onViewCreated is its only caller here.
     */
    private fun initView() {
        //初始化对象
        mHideUserJoinRunnable = Runnable { view?.findViewById<TextView>(R.id.text_user_join)?.visibility = View.GONE }

        //设置消息列表
        mMessAdapter = ChatMessPortraitAdapter(mMessList)
        val linearLayout = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_chat).layoutManager = linearLayout
        requireView().findViewById<RecyclerView>(R.id.recycler_chat).adapter = mMessAdapter



        requireView().findViewById<ImageView>(R.id.image_live_placard_close).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.layout_announcement).setVisibility(View.GONE)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Tapping the hint jumps to the newest message: the last index is itemCount - 1, so 30
        // messages scroll to position 29, and an empty list skips the scroll.
        requireView().findViewById<TextView>(R.id.tv_recycler_hit).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_recycler_hit).setVisibility(View.GONE);
            mMessAdapter!!.notifyDataSetChanged()
            if (mMessAdapter!!.itemCount > 0) {
                requireView().findViewById<RecyclerView>(R.id.recycler_chat)?.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_chat).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // canScrollVertically(1) is false once the list is at its bottom edge, so this
                // flag is true exactly when the bottom is reached and the hint can go.
                val canVerticalScroll = !requireView().findViewById<RecyclerView>(R.id.recycler_chat).canScrollVertically(1)
                if (canVerticalScroll) {
                    requireView().findViewById<TextView>(R.id.tv_recycler_hit).setVisibility(View.GONE);
                }
            }
        })

        //设置动态背景
        if (activity is TICClassMainActivity) {
            // The bottom mask depends on the host: it is shown under TICClassMainActivity, hidden
            // under SuperPlayerActivity, and left at its layout default under any other host.
            requireView().findViewById<View>(R.id.view_mask_bottom).setVisibility(View.VISIBLE)
        } else if (activity is SuperPlayerActivity) {
            requireView().findViewById<View>(R.id.view_mask_bottom).setVisibility(View.GONE)
        }
    }


    /**
     * 设置历史消息
     */
    fun setMessList(list: ArrayList<UserMessage>) {
        // The list is kept by reference, so later addChatMess calls append to the caller's list.
        // Before the view exists, only the list is stored and initView wraps it; after that, a new
        // adapter is built around the new list and attached.
        mMessList = list
        if (mMessAdapter != null) {
            mMessAdapter = ChatMessPortraitAdapter(mMessList)
            view?.findViewById<RecyclerView>(R.id.recycler_chat)?.adapter = mMessAdapter
        }
        mMessAdapter?.notifyDataSetChanged()
    }

    fun dataChanged() {
        if (mMessAdapter != null && mMessList.size > 0) {
            val canVerticalScroll = view?.findViewById<RecyclerView>(R.id.recycler_chat)?.canScrollVertically(1) ?: false
            // True here means the reader has scrolled up, so the hint appears and the position is
            // kept; otherwise the list follows the newest message. Nothing happens while the
            // adapter is missing or the list is empty.
            if (canVerticalScroll) {
                view?.findViewById<TextView>(R.id.tv_recycler_hit)?.visibility = View.VISIBLE
                mMessAdapter?.notifyDataSetChanged()
            } else {
                view?.findViewById<TextView>(R.id.tv_recycler_hit)?.visibility = View.GONE
                mMessAdapter!!.notifyDataSetChanged()
                if (mMessAdapter!!.itemCount > 0) {
                    view?.findViewById<RecyclerView>(R.id.recycler_chat)?.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
                }
            }
        }
    }


    //发送消息
    fun sendMess(mess: String) {
        // Forwards only when hosted by TICClassMainActivity; under any other host the text is
        // dropped.
        if (activity is TICClassMainActivity) {
            (activity as TICClassMainActivity).sendMess(mess)
        }

    }


    fun hideAnnounCement() {
        view?.findViewById<RelativeLayout>(R.id.layout_announcement)?.setVisibility(View.GONE)
    }

    fun addAnnounCement(desc: String?) {
        if (desc == null) {
            return
        }

        // Marquee scrolling needs the view selected and single-line, and a repeat limit of -1
        // makes it scroll without end. A null desc leaves the current announcement as it is.
        view?.findViewById<RelativeLayout>(R.id.layout_announcement)?.setVisibility(View.VISIBLE)
        view?.findViewById<TextView>(R.id.text_placard_desc)?.text = desc
        view?.findViewById<TextView>(R.id.text_placard_desc)?.isSelected = true
        view?.findViewById<TextView>(R.id.text_placard_desc)?.ellipsize = TextUtils.TruncateAt.MARQUEE
        view?.findViewById<TextView>(R.id.text_placard_desc)?.marqueeRepeatLimit = -1
        view?.findViewById<TextView>(R.id.text_placard_desc)?.isSingleLine = true
    }


    fun addUserJoin(userName: String?) {
        if (userName == null) {
            return
        }
        view?.findViewById<TextView>(R.id.text_user_join)?.visibility = View.VISIBLE
        view?.findViewById<TextView>(R.id.text_user_join)?.text = userName
        // Removing before posting restarts the 2000 ms timer, so joins at 0 s and 1.5 s keep the
        // banner until 3.5 s. The handler is null while the view is detached, and then nothing is
        // scheduled.
        if (mHideUserJoinRunnable != null) {
            view?.findViewById<TextView>(R.id.text_user_join)?.handler?.removeCallbacks(mHideUserJoinRunnable!!)
            view?.findViewById<TextView>(R.id.text_user_join)?.handler?.postDelayed(mHideUserJoinRunnable!!, 2000)
        }
    }


    fun addChatMess(user: String?, mess: String?) {
        // A missing sender gets a fixed placeholder name, but a missing message text drops the
        // entry entirely.
        var userName = user
        if (userName == null) {
            userName = "未知神秘用户"
        }
        if (mess == null) {
            return
        }
        val userMessage = UserMessage()
        userMessage.setMess(mess)
        userMessage.setName(userName)
        // Appended even when there is no adapter yet, so messages that arrive before the view is
        // built appear once initView runs.
        mMessList.add(userMessage)
        if (mMessAdapter != null) {
            mMessAdapter!!.notifyDataSetChanged()
            if (mMessAdapter!!.itemCount > 0) {
                view?.findViewById<RecyclerView>(R.id.recycler_chat)?.smoothScrollToPosition(mMessAdapter!!.itemCount - 1)
            }
        }
    }

    /**
     * This and the following lifecycle overrides call super first, then report the same event to
     * the analytics helper.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    override fun onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
