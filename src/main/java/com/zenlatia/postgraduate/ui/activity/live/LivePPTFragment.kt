/*
 * Shows a scrolling list inside a live-room screen that mixes courseware entries, a "more courses"
 * header, advertisements and recommended courses, and turns taps on those entries into navigation
 * on the hosting activity. The host pushes content in through setData, which rebuilds listBean in
 * a fixed order. onResume then fetches fresh recommendations, and updataCourse swaps only the
 * course entries. Taps are dispatched by view id and item type. For course entries, a status,
 * purchase and price decision picks playback, join-then-playback, the live room,
 * join-then-live-room, or the H5 detail page. Each navigation call is forwarded to either
 * TICClassMainActivity or SuperPlayerActivity and does nothing under any other host.
 */
package com.zenlatia.postgraduate.ui.activity.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.adapter.jxa.LiveLectureAdapter
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean
import com.zenlatia.postgraduate.bean.jxa.RecommendBean
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean
import com.zenlatia.postgraduate.http.LiveService
import com.zenlatia.postgraduate.util.jxa.ToastUtils
import com.zenlatia.postgraduate.util.jxa.runWhenAvailable
import com.zenlatia.postgraduate.util.jxa.sendRequest

//直播间内ppt的Fragment
class LivePPTFragment : Fragment() {
    /**
     * Null until initView runs, so a setData or updataCourse call made before the view exists
     * fills listBean but skips the adapter refresh through the safe call.
     */
    var mAdapter: LiveLectureAdapter? = null
    /**
     * Holds entries in the order setData builds them: type 1 courseware, one type 2 header, type 4
     * ads, then type 3 courses. The click listener and updataCourse cast every entry to
     * LiveLectureBean, so only that type may be added.
     */
    var listBean = ArrayList<MultiItemEntity>()
    /**
     * Replaced wholesale by each successful recommendation response in onResume, and empty until
     * the first one arrives.
     */
    var courseRecommendList = ArrayList<RecommendBean.CoursesRecommendBean>()
    /**
     * Set by setData and copied into every course entry by setData and updataCourse, so a refresh
     * that lands before setData leaves these null on the new entries.
     */
    private var shareUrl: String? = null
    private var mySelfUrl: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_live_ppt, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        this.mAdapter = LiveLectureAdapter(listBean)
        // requireView throws without a view, which is why initView is called only from
        // onViewCreated.
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // Only the ids registered here reach the child click listener below, so a new clickable
        // child view must be added to this list too.
        mAdapter?.addChildClickViewIds(
            R.id.rl_live_ppt_item,
            R.id.item_course_more, R.id.rl_live_ad_item, R.id.rl_live_course_item, R.id.rl_status
        )
        // i is a position in adapter.data, and each branch also checks itemType so that an id only
        // acts on the entry kind it belongs to.
        mAdapter?.setOnItemChildClickListener { adapter, view, i ->
            val data: LiveLectureBean = adapter.data[i] as LiveLectureBean
            when (view.id) {
                // Type 2 is the single header entry that setData inserts between the courseware
                // and the ads.
                R.id.item_course_more -> if (data.itemType == 2) {
                    if (activity is TICClassMainActivity) {
                        (activity as TICClassMainActivity?)!!.goToMoreCourse()
                    } else if (activity is SuperPlayerActivity) {
                        (activity as SuperPlayerActivity?)!!.goToMoreCourse()
                    }
                }
                R.id.rl_live_ad_item -> if (data.itemType == 4) {
                    if (activity is TICClassMainActivity) {
                        (activity as TICClassMainActivity?)!!.goToWebView(data.ad_link)
                    } else if (activity is SuperPlayerActivity) {
                        (activity as SuperPlayerActivity?)!!.goToWebView(data.ad_link)
                    }
                }
                R.id.rl_live_course_item -> if (data.itemType == 3) {
                    goToH5Detail(data)
                }
                R.id.rl_live_ppt_item -> if (data.itemType == 1) {
                    if (activity is TICClassMainActivity) {
                        (activity as TICClassMainActivity?)!!.startWebView(
                            data.ppt_url,
                            data.ppt_name
                        )
                    } else if (activity is SuperPlayerActivity) {
                        (activity as SuperPlayerActivity?)!!.startWebView(
                            data.ppt_url,
                            data.ppt_name
                        )
                    }
                }
                // Example: status 5, purchaseStatus 0 and price 0.0 joins the course, fetches its
                // details and then plays the recording. Any other status with the room open, not
                // purchased and price 19.9 opens the detail page.
                R.id.rl_status -> if (data.itemType == 3) {
                    if (data.course_status == 5) {
                        if (data.course_purchaseStatus == 1) {
                            //购买过  才可以去直播间   其他情况如果是免费课  去直播间都是获取权限   如果不是免费课  去直播间都是弹出购买框
                            goToSuperPlay(
                                data.course_recordResourseUrl,
                                data.course_courseId,
                                data.course_avatar,
                                data.course_teachername
                            )
                        } else {
                            // Only a price of exactly 0.0 counts as free here, and every other
                            // price sends the user to the detail page.
                            if (data.course_price == 0.0) {
                                getJoinVideo(data.course_courseId)
                            } else {
                                goToH5Detail(data)
                            }
                        }
                    } else {
                        // When the room is not yet open to students, the detail page is shown
                        // whatever the purchase status is.
                        if (data.isCourse_studentCanInRoomNow) {
                            if (data.course_purchaseStatus == 1) {
                                goToLiveRoom(data.course_courseId)
                            } else {
                                if (data.course_price == 0.0) {
                                    getJoinCourse(data.course_courseId)
                                } else {
                                    goToH5Detail(data)
                                }
                            }
                        } else {
                            goToH5Detail(data)
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The id is read from whichever of the two host activities applies.
        var courseId = ""
        if (activity is TICClassMainActivity) {
            courseId = (activity as TICClassMainActivity).courseId
        } else if (activity is SuperPlayerActivity) {
            courseId = (activity as SuperPlayerActivity).courseId
        }
        // refresh the recommended courses of this course; errors are ignored
        context.sendRequest(
            LiveService::class.java,
            { service ->
                service.getCoureRecommend(courseId)
            },
            {
                // If setData has not filled listBean yet, updataCourse does nothing; the response
                // is only stored, and the course entries from the next setData are used instead.
                courseRecommendList = it.coursesRecommend
                updataCourse()
            },
            {
            }
        )
    }

    /**
     * Each host receives a different second argument, "2" or "3", along with the tapped entry.
     */
    private fun goToH5Detail(item: LiveLectureBean) {
        if (activity is TICClassMainActivity) {
            (activity as TICClassMainActivity?)!!.goToH5Detail(item, "2")
        } else if (activity is SuperPlayerActivity) {
            (activity as SuperPlayerActivity?)!!.goToH5Detail(item, "3")
        }
    }

    /**
     * A null path and an empty path are treated alike: the user gets the upload-in-progress toast
     * instead of playback.
     */
    internal fun goToSuperPlay(
        path: String?,
        courseId: Int,
        avatar: String,
        teacherName: String
    ) {
        if (path != null) {
            if(path.isNotEmpty()){
                if (activity is TICClassMainActivity) {
                    (activity as TICClassMainActivity?)!!.goToSuperPlayer(
                        path,
                        courseId,
                        avatar,
                        teacherName
                    )
                } else if (activity is SuperPlayerActivity) {
                    (activity as SuperPlayerActivity?)!!.goToSuperPlayer(
                        path,
                        courseId,
                        avatar,
                        teacherName
                    )
                }
            }else{
                ToastUtils.OnlyTextToast(context, "视频正在上传中，请稍后再来哦~")
            }
        }else{
            ToastUtils.OnlyTextToast(context, "视频正在上传中，请稍后再来哦~")
        }
    }

    private fun goToLiveRoom(courseId: Int) {
        if (activity is TICClassMainActivity) {
            (activity as TICClassMainActivity?)!!.goToLiveRoom(courseId)
        } else if (activity is SuperPlayerActivity) {
            (activity as SuperPlayerActivity?)!!.goToLiveRoom(courseId)
        }
    }

    fun setData(
        ppt: List<LiveRoomBean.CourseBean.CourseSettingBean.CoursewareInfosBean>,
        ad: List<LiveRoomBean.AdvertisementsBean>,
        course: List<LiveRoomBean.CoursesRecommendBean>,
        shareUrl: String,
        mySelfUrl: String,
        avatar: String,
        teacherName: String
    ) {
        // These are stored before the list is built because the course loop below copies them into
        // each entry.
        this.shareUrl = shareUrl
        this.mySelfUrl = mySelfUrl

        // The list is cleared first, so each call replaces all entries rather than appending to
        // them.
        listBean.clear()
        var item: LiveLectureBean
        if (ppt.isNotEmpty()) {
            for (b in ppt) {
                item = LiveLectureBean(1)
                item.ppt_name = b.name
                item.ppt_url = b.url
                item.ppt_type = b.type
                listBean.add(item)
            }
        }

        // The header is always added, even when there are no ads or courses. Example: 2
        // courseware, 1 ad and 3 courses give 7 entries: positions 0–1 courseware, 2 header, 3 ad,
        // 4–6 courses.
        item = LiveLectureBean(2)
        listBean.add(item)
        if (ad.isNotEmpty()) {
            for (b in ad) {
                item = LiveLectureBean(4)
                item.ad_imgUrl = b.imgUrl
                item.ad_link = b.link
                item.ad_title = b.title
                listBean.add(item)
            }
        }

        if (course.isNotEmpty()) {
            for (b in course) {
                item = LiveLectureBean(3)
                item.course_courseId = b.courseId
                item.course_name = b.name
                item.course_fromTime = b.fromTime
                item.course_guidePicUrl = b.guidePicUrl
                item.course_status = b.status
                item.course_roomId = b.roomId
                item.course_recordResourseUrl = b.recordResourseUrl
                item.course_price = b.price
                item.course_purchaseStatus = b.purchaseStatus
                item.isCourse_studentCanInRoomNow = b.isStudentCanInRoomNow
                item.course_liveCourseLabel = b.liveCourseLabel
                // Only the first teacher is used, and an empty teacher list leaves avatar and name
                // unset on the entry.
                if (b.teacherSetting.size > 0) {
                    item.course_avatar = b.teacherSetting[0].profilePicUrl
                    item.course_teachername = b.teacherSetting[0].name
                }
                item.course_shareUrl = this.shareUrl
                item.course_myselfUrl = this.mySelfUrl
                listBean.add(item)
            }
        }

        // The refresh is skipped if the adapter has not been created yet.
        mAdapter?.notifyDataSetChanged()
    }

    fun updataCourse() {
        // An empty recommendation response does not clear anything, so the existing course entries
        // stay in place.
        if (listBean.size > 0 && courseRecommendList.size > 0) {
            // Removal goes through the iterator so the list can be changed while it is being
            // walked.
            val iter = listBean.iterator()
            while (iter.hasNext()) {
                val a = iter.next() as LiveLectureBean
                if (a.itemType == 3) {
                    iter.remove()
                }
            }
            // New course entries are appended at the end, which is where setData puts them, so the
            // courseware, header and ad positions stay the same.
            for (b in courseRecommendList) {
                val item = LiveLectureBean(3)
                item.course_courseId = b.courseId
                item.course_name = b.name
                item.course_fromTime = b.fromTime
                item.course_guidePicUrl = b.guidePicUrl
                item.course_status = b.status
                item.course_roomId = b.roomId
                item.course_recordResourseUrl = b.recordResourseUrl
                item.course_price = b.price
                item.course_purchaseStatus = b.purchaseStatus
                item.isCourse_studentCanInRoomNow = b.isStudentCanInRoomNow
                item.course_liveCourseLabel = b.liveCourseLabel
                if (b.teacherSetting.size > 0) {
                    item.course_avatar = b.teacherSetting[0].profilePicUrl
                    item.course_teachername = b.teacherSetting[0].name
                }
                item.course_shareUrl = this.shareUrl
                item.course_myselfUrl = this.mySelfUrl
                listBean.add(item)
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * A successful join leads to getLiveDeatil, which plays the recording. Nothing opens on
     * failure; the user only sees a toast.
     */
    private fun getJoinVideo(courseId: Int) {
        context?.let { it ->
            it.sendRequest(
                LiveService::class.java,
                { service ->
                    service.getJoinCourse(courseId.toString())
                },
                {
                    getLiveDeatil(courseId)
                },
                {
                    ToastUtils.OnlyTextToast(context, "数据错误请重试")
                })
        }
    }

    /**
     * Fetches the course info so playback can use the recording URL and teacher details from the
     * server rather than the list entry.
     */
    private fun getLiveDeatil(courseId: Int) {
        context?.let { it ->
            it.sendRequest(
                LiveService::class.java,
                { service ->
                    service.getCourseInfo(courseId.toString())
                },
                { liveBean ->
                    context?.let {
                        it.runWhenAvailable {
                            // A null or empty recording URL falls through to the
                            // upload-in-progress toast, and the labelled return skips that toast
                            // when playback starts.
                            if (liveBean.recordResourseUrl != null) {
                                if (liveBean.recordResourseUrl.isNotEmpty()) {
                                    val teacherName: String = liveBean.teacherName
                                    val teacherPhotoUrl: String = liveBean.teacherProfilePicUrl
                                    goToSuperPlay(
                                        liveBean.recordResourseUrl, courseId, teacherPhotoUrl,
                                        teacherName
                                    )
                                    return@runWhenAvailable
                                }
                            }
                            ToastUtils.OnlyTextToast(context, "视频正在上传中，请稍后再来哦~")
                        }
                    }
                },
                {
                    ToastUtils.OnlyTextToast(context, "数据错误请重试")
                }
            )
        }
    }

    /**
     * For a free live course the user is joined to it first, and is sent to the live room only
     * once the join request succeeds.
     */
    private fun getJoinCourse(courseId: Int) {
        context?.let { it ->
            it.sendRequest(
                LiveService::class.java,
                { service ->
                    service.getJoinCourse(courseId.toString())
                },
                {
                    goToLiveRoom(courseId)
                },
                {
                    ToastUtils.OnlyTextToast(context, "数据错误请重试")
                }
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
    }
}
