/*
 * Shows a bottom-anchored dialog that lists a live class's courseware, one more-courses row, ads
 * and recommended courses, and turns taps on them into navigation. setData rebuilds the whole list
 * and stores the share URLs. updataCourse later replaces only the recommended-course rows. A
 * single child-click listener picks the action from each row's itemType and, for course rows, from
 * status, purchase state and price. Actions go through the hosting TICClassMainActivity, or
 * through join requests whose success continues the navigation.
 */
package com.zenlatia.postgraduate.widget.jxa

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.zenlatia.postgraduate.R
import com.zenlatia.postgraduate.adapter.jxa.LiveLectureAdapter
import com.zenlatia.postgraduate.bean.jxa.LiveLectureBean
import com.zenlatia.postgraduate.bean.live.jxa.LiveRoomBean
import com.zenlatia.postgraduate.http.LiveService
import com.zenlatia.postgraduate.ui.activity.live.TICClassMainActivity
import com.zenlatia.postgraduate.util.jxa.BaseJson
import com.zenlatia.postgraduate.util.jxa.ToastUtils
import com.zenlatia.postgraduate.util.jxa.runWhenAvailable
import com.zenlatia.postgraduate.util.jxa.sendRequest
import io.reactivex.Observable
import kotlinx.android.synthetic.main.dialog_live_lecture.*

class LiveLectureDialog @JvmOverloads constructor(private val mContext: Context, themeResId: Int = 0) : Dialog(mContext, R.style.dialog_bottom_full) {

    // Backing list handed to the adapter and mutated in place, so changes appear only after
    // notifyDataSetChanged. Every entry is a LiveLectureBean, which the click handler and the
    // removal loops rely on when they cast.
    private var listBean: ArrayList<MultiItemEntity> = ArrayList()
    private var mAdapter: LiveLectureAdapter? = null
    // Stored by setData so that course rows rebuilt later by updataCourse carry the same share
    // links.
    private var shareUrl: String? = null
    private var mySelfUrl: String? = null
    // Holds the latest list given to updataCourse; setData only checks whether it is non-empty.
    var courseRecommendList = ArrayList<com.zenlatia.postgraduate.bean.jxa.RecommendBean.CoursesRecommendBean>()

    // Layout and adapter are built during construction, so recycler_view and mAdapter exist before
    // setData or updataCourse can run.
    init {
        initLayout()
    }

    fun initLayout() {
        // Full-width, content-height window pinned to the bottom, dismissible by an outside tap or
        // back.
        window?.setBackgroundDrawableResource(R.color.transparent40)
        setContentView(R.layout.dialog_live_lecture)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mAdapter = LiveLectureAdapter(listBean)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = mAdapter
        // Only these child views report clicks, and the listener below matches on exactly these
        // ids.
        mAdapter?.addChildClickViewIds(R.id.rl_live_ppt_item, R.id.item_course_more, R.id.rl_live_ad_item, R.id.rl_live_course_item, R.id.rl_status)
        // Every branch also checks the row's itemType, so a matching view id on another row type
        // does nothing except close the dialog (rl_status rows of other types do not even close
        // it).
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val temp = adapter.data[position] as LiveLectureBean
            when (view.id) {
                R.id.rl_live_ppt_item -> {
                    if (temp.itemType == 1) {
                        if (mContext is TICClassMainActivity) {
                            (mContext as TICClassMainActivity).startWebView(temp.ppt_url, temp.ppt_name)
                        }
                    }
                    cancel()
                }
                R.id.item_course_more -> {
                    if (temp.itemType == 2) {
                        if (mContext is TICClassMainActivity) {
                            (mContext as TICClassMainActivity).goToMoreCourse()
                        }
                    }
                    cancel()
                }
                R.id.rl_live_ad_item -> {
                    if (temp.itemType == 4) {
                        if (mContext is TICClassMainActivity) {
                            (mContext as TICClassMainActivity).goToWebView(temp.ad_link)
                        }
                    }
                    cancel()
                }
                R.id.rl_live_course_item -> {
                    if (temp.itemType == 3) {
                        goToH5Detail(temp)
                    }
                    cancel()
                }
                // Example: course_status 2, studentCanInRoomNow true, purchaseStatus 0 and price
                // 0.0 calls getJoinCourse. The dialog stays open until that request succeeds and
                // opens the live room. A status-5 row uses recorded playback instead.
                R.id.rl_status -> {
                    if (temp.itemType == 3) {
                        if (temp.course_status == 5) {
                            if (temp.course_purchaseStatus == 1) {
                                goToSuperPlay(temp.course_recordResourseUrl, temp.course_courseId, temp.course_avatar, temp.course_teachername)
                                cancel()
                            } else {
                                // Free means an exact match with 0.0. In this branch the dialog is
                                // closed later, by getLiveDeatil, and only when a video URL comes
                                // back.
                                if (temp.course_price == 0.0)                   //免费课程
                                    getJoinVideo(temp.course_courseId)
                                else {
                                    goToH5Detail(temp)
                                    cancel()
                                }
                            }
                        } else {
                            // This if has no braces, so the else further down belongs to it.
                            // Courses the student cannot enter yet go to the detail page whatever
                            // their purchase state.
                            if (temp.isCourse_studentCanInRoomNow)
                                if (temp.course_purchaseStatus == 1) {
                                    goToLiveRoom(temp.course_courseId)
                                    cancel()
                                } else {
                                    if (temp.course_price == 0.0)                   //免费课程
                                        getJoinCourse(temp.course_courseId)
                                    else {
                                        goToH5Detail(temp)
                                        cancel()
                                    }
                                }
                            else {
                                goToH5Detail(temp)
                                cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    // Refreshes after showing, since the list may have changed while the dialog was hidden.
    override fun show() {
        super.show()
        mAdapter?.notifyDataSetChanged()
    }

    // Rebuilds the list in a fixed order: courseware rows (type 1), one type-2 row, ad rows (type
    // 4), then recommended courses (type 3). With empty ppt, ad and course lists, the list holds
    // just the type-2 row.
    fun setData(ppt: List<LiveRoomBean.CourseBean.CourseSettingBean.CoursewareInfosBean>, ad: List<LiveRoomBean.AdvertisementsBean>, course: List<LiveRoomBean.CoursesRecommendBean>, shareUrl: String, mySelfUrl: String) {
        this.shareUrl = shareUrl
        this.mySelfUrl = mySelfUrl
        listBean.clear()
        if (ppt.isNotEmpty())
            for (item in ppt.iterator()) {
                listBean.add(LiveLectureBean(1).apply {
                    ppt_name = item.name
                    ppt_url = item.url
                    ppt_type = item.type
                })
            }
        // Added unconditionally and with no fields set; it backs the item_course_more click.
        val all = LiveLectureBean(2)
        listBean.add(all)
        if (ad.isNotEmpty())
            for (item in ad.iterator()) {
                listBean.add(LiveLectureBean(4).apply {
                    ad_imgUrl = item.imgUrl
                    ad_link = item.link
                    ad_title = item.title
                })
            }

        if (courseRecommendList.size > 0) {
            val temp = listBean.iterator()
            while (temp.hasNext()) {
                val bean = temp.next() as LiveLectureBean
                if (bean.itemType == 3) temp.remove()
            }
        }
        if (course.isNotEmpty())
            for (item in course.iterator()) {
                listBean.add(LiveLectureBean(3).apply {
                    course_courseId = item.courseId
                    course_name = item.name
                    course_fromTime = item.fromTime
                    course_guidePicUrl = item.guidePicUrl
                    course_status = item.status
                    course_roomId = item.roomId
                    course_recordResourseUrl = item.recordResourseUrl
                    course_price = item.price
                    course_purchaseStatus = item.purchaseStatus
                    isCourse_studentCanInRoomNow = item.isStudentCanInRoomNow
                    course_liveCourseLabel = item.liveCourseLabel
                    // The teacher comes from the first teacherSetting entry. With none, avatar and
                    // name keep the bean's defaults.
                    if (item.teacherSetting.isNotEmpty()) {
                        course_avatar = item.teacherSetting[0].profilePicUrl
                        course_teachername = item.teacherSetting[0].name
                    }
                    // Each course row gets its own copy of the share links passed to this call.
                    course_shareUrl = shareUrl
                    course_myselfUrl = mySelfUrl
                })
            }
        mAdapter?.notifyDataSetChanged()
    }

    // Swaps the type-3 rows for the given list and keeps everything above them. For example, with
    // 3 courseware rows, the type-2 row and 2 old courses, passing 4 courses leaves 3 + 1 + 4
    // rows.
    fun updataCourse(courseList: ArrayList<com.zenlatia.postgraduate.bean.jxa.RecommendBean.CoursesRecommendBean>) {
        this.courseRecommendList = courseList
        // Does nothing before setData has filled the list, and an empty list keeps the existing
        // course rows rather than clearing them.
        if (listBean.size > 0 && courseRecommendList.size > 0) {
            val temp = listBean.iterator()
            while (temp.hasNext()) {
                val bean = temp.next() as LiveLectureBean
                if (bean.itemType == 3) temp.remove()
            }

            for (item in courseRecommendList.iterator()) {
                listBean.add(LiveLectureBean(3).apply {
                    course_courseId = item.courseId
                    course_name = item.name
                    course_fromTime = item.fromTime
                    course_guidePicUrl = item.guidePicUrl
                    course_status = item.status
                    course_roomId = item.roomId
                    course_recordResourseUrl = item.recordResourseUrl
                    course_price = item.price
                    course_purchaseStatus = item.purchaseStatus
                    isCourse_studentCanInRoomNow = item.isStudentCanInRoomNow
                    course_liveCourseLabel = item.liveCourseLabel
                    if (item.teacherSetting.isNotEmpty()) {
                        course_avatar = item.teacherSetting[0].profilePicUrl
                        course_teachername = item.teacherSetting[0].name
                    }
                    // These read the fields stored by the last setData, not parameters of this
                    // method.
                    course_shareUrl = shareUrl
                    course_myselfUrl = mySelfUrl
                })
            }
            mAdapter?.notifyDataSetChanged()
        }
    }

    // The "2" argument is passed through to the activity unchanged.
    private fun goToH5Detail(item: LiveLectureBean) {
        if (mContext is TICClassMainActivity)
            (mContext as TICClassMainActivity).goToH5Detail(item, "2")
    }

    // Playback needs a non-empty URL. Otherwise only a toast is shown, and the caller still
    // cancels the dialog.
    private fun goToSuperPlay(videoUrl: String?, courseId: Int, avatar: String, name: String) {
        if (!videoUrl.isNullOrEmpty()) {
            if (mContext is TICClassMainActivity)
                (mContext as TICClassMainActivity).goToSuperPlayer(videoUrl, courseId, avatar, name)
        } else ToastUtils.OnlyTextToast(mContext, "\u89c6\u9891\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u6765\u54e6~")
    }

    private fun goToLiveRoom(courseId: Int) {
        if (mContext is TICClassMainActivity)
            (mContext as TICClassMainActivity).goToLiveRoom(courseId)
    }

    // Joins the free course, then fetches the course info, because the row's own recorded URL may
    // be stale. A failed join shows an error toast and leaves the dialog open.
    private fun getJoinVideo(courseId: Int) {
        if (mContext == null) return
        mContext.sendRequest(
            LiveService::class.java,
            { it.getJoinCourse(courseId.toString()) as Observable<BaseJson<Any>> },
            { getLiveDeatil(courseId) }, { ToastUtils.OnlyTextToast(mContext, "\u6570\u636e\u9519\u8bef\u8bf7\u91cd\u8bd5") }
        )
    }

    private fun getLiveDeatil(courseId: Int) {
        if (mContext == null) return
        mContext.sendRequest(
            LiveService::class.java,
            { it.getCourseInfo(courseId.toString()) },
            {
                // Relies on the fetched info's URL and teacher fields rather than the row's. The
                // dialog is cancelled only when that URL is non-empty; otherwise a toast is shown.
                mContext.runWhenAvailable {
                    if (!it.recordResourseUrl.isNullOrEmpty()) {
                        goToSuperPlay(it.recordResourseUrl, courseId, it.teacherProfilePicUrl, it.teacherName)
                        cancel()
                    } else ToastUtils.OnlyTextToast(mContext, "\u89c6\u9891\u6b63\u5728\u4e0a\u4f20\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u6765\u54e6~")
                }
            }, { ToastUtils.OnlyTextToast(mContext, "\u6570\u636e\u9519\u8bef\u8bf7\u91cd\u8bd5") }
        )
    }

    // On a successful join, opens the live room and closes the dialog. On failure, an error toast
    // is shown and the dialog stays open for a retry.
    private fun getJoinCourse(courseId: Int) {
        if (mContext == null) return
        mContext.sendRequest(
            LiveService::class.java,
            { it.getJoinCourse(courseId.toString()) as Observable<BaseJson<Any>> },
            {
                goToLiveRoom(courseId)
                cancel()
            }, { ToastUtils.OnlyTextToast(mContext, "\u6570\u636e\u9519\u8bef\u8bf7\u91cd\u8bd5") }
        )
    }

}
