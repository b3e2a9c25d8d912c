/*
 * Parsed form of one live course's living-page info. Property names follow the JSON keys, and
 * @SerializedName binds the keys bannedAll, selfHasBeenBanned, isMain and studentCanInRoomNow to
 * Kotlin properties whose names start with "is". Lists and nested objects default to empty
 * instances, so a reply that leaves them out still yields an empty list or a default object,
 * although Gson writes an explicit JSON null over these defaults. Among the flags and nested
 * settings, only hasEvaluateCourse and evaluationSetting are declared nullable.
 */
package com.zenlatia.postgraduate.bean.live.jxa

import com.google.gson.annotations.SerializedName

/**
 * The living-page info of a live course (getLivingPageInfo): IM identity, the course with its room, teachers,
 * slides and settings, announcements, the last comments, recommendations, ads and the welfare pop-ups.
 */
class LiveRoomBean {
    /**
     * The IM identity comes as a pair: the user id and its signature.
     */
    var userIdForIm: String? = null
    var userSigForIm: String? = null
    var refreshInfoTime: Int = 0
    /**
     * A nullable Boolean, so a reply without it (null) stays distinct from false.
     */
    var hasEvaluateCourse: Boolean? = null
    var shareUrl: String? = null
    var selfWebviewUrl: String? = null
    var welfareUrl: String? = null
    @JvmField
    var courseRealStartTime: String = ""
    var course: CourseBean = CourseBean()
    var announcements: List<AnnouncementsBean> = emptyList()
    var commentsLast: List<CommentsLast> = emptyList()
    var coursesRecommend: List<CoursesRecommendBean> = emptyList()
    var advertisements: List<AdvertisementsBean> = emptyList()
    var welfarePopHistory: List<WelfarePopHistory> = emptyList()

    class CourseBean {
        var name: String? = null
        var roomId: Int = 0
        var status: Int = 0
        var commentSupport: Int = 0
        var fromTime: String? = null
        var recordResourseUrl: String? = null
        // The JSON key is bannedAll; without the annotation Gson would look for the key
        // isBannedAll.
        @SerializedName("bannedAll")
        var isBannedAll: Boolean = false
        @SerializedName("selfHasBeenBanned")
        var isSelfHasBeenBanned: Boolean = false
        var studentHotWords: ArrayList<String> = ArrayList()
        var teacherSetting: TeacherSettingBean = TeacherSettingBean()
        var shareSetting: ShareSettingBean = ShareSettingBean()
        var courseSetting: CourseSettingBean = CourseSettingBean()
        // The only nullable setting here: a reply without it leaves null, so readers must check
        // before using it.
        var evaluationSetting: EvaluationSettingBean? = null

        class TeacherSettingBean {
            var teahers: List<TeahersBean> = emptyList()

            class TeahersBean {
                var teacherId: Int = 0
                var name: String? = null
                var profilePicUrl: String? = null
                // The key isMain is bound to the property isIsMain.
                @SerializedName("isMain")
                var isIsMain: Boolean = false
            }
        }

        class ShareSettingBean {
            var title: String? = null
            var desc: String? = null
            var img: String? = null
        }

        class CourseSettingBean {
            var coursewareInfos: List<CoursewareInfosBean> = emptyList()

            class CoursewareInfosBean {
                var name: String? = null
                var url: String? = null
                var type: String? = null
            }
        }

        class EvaluationSettingBean {
            var open: Int = 0
            var label: List<String> = emptyList()
        }
    }

    class AnnouncementsBean {
        var content: String? = null
        /** ms from the class start; negative = shown from the start */
        var timeFromStart: Long = 0
    }

    class CommentsLast {
        var userName: String? = null
        var content: String? = null
        var time: String? = null
        /** 1 = a teacher's message */
        var role: Int = 0
    }

    class AdvertisementsBean {
        var imgUrl: String? = null
        var link: String? = null
        var title: String? = null
    }

    class CoursesRecommendBean {
        var courseId: Int = 0
        var name: String? = null
        var fromTime: String? = null
        var guidePicUrl: String? = null
        var status: Int = 0
        var roomId: Int = 0
        var recordResourseUrl: String? = null
        var price: Double = 0.0
        var purchaseStatus: Int = 0
        @SerializedName("studentCanInRoomNow")
        var isStudentCanInRoomNow: Boolean = false
        var liveCourseLabel: List<String> = emptyList()
        /**
         * A different type from CourseBean's TeacherSettingBean: here it is a flat list of a name
         * and an avatar for each teacher.
         */
        var teacherSetting: List<TeacherSettingBean> = emptyList()

        class TeacherSettingBean {
            var profilePicUrl: String? = null
            var name: String? = null
        }
    }

    class WelfarePopHistory {
        var goodsId: Int = 0
        var imgLandscape: String? = null
        var imgVeritical: String? = null
        /** ms from the class start at which the replay pops it up */
        var popUpTime: Int = 0
    }
}
