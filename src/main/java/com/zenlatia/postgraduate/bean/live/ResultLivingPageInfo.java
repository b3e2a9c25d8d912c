/*
 * Models the response that fills a live-room page: code and msg wrap a DataBean holding messaging
 * credentials, a live token, two timer values, the current CourseBean, and the lists of
 * recommended courses, recent comments and advertisements. The nested classes only hold data and
 * call nothing. Field names follow the keys in the samples, including spellings such as liveModle,
 * teahers, tecentLiveSdkAppId and recordResourseUrl, so keep them as they stand or they stop
 * matching. Boxed and list fields are null until filled.
 */
package com.zenlatia.postgraduate.bean.live;

import java.util.List;

public class ResultLivingPageInfo {

    /**
     * code : 0
     * data : {
     * "userIdForIm":"...",
     * "userSigForIm":"...",
     * "liveToken":"...", "hasEvaluateCourse":true,进入房间前是否评价过这个老师
     * "examineGroupTime":20,
     * "refreshInfoTime":15,
     * "course":{},
     * "coursesRecommend":[{}],
     * "commentsLast":[{}],
     * "advertisements":[{}]
     * }
     * msg : success
     */

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {
        /**
         * userIdForIm : ...
         * userSigForIm : ...
         * liveToken : ...
         * hasEvaluateCourse : true
         * examineGroupTime : 20
         * refreshInfoTime : 15
         * course : {}
         * coursesRecommend : [{}]
         * commentsLast : [{}]
         * advertisements : [{}]
         */
        private String selfWebviewUrl;//分享二维码半透明背景网页
        public String userIdForIm;
        public String userSigForIm;
        public String liveToken;
        public Boolean hasEvaluateCourse;
        /**
         * examineGroupTime and refreshInfoTime are boxed Integers with no unit stated here;
         * unboxing either one while it is null throws NullPointerException.
         */
        public Integer examineGroupTime; //小组学习时的考试倒计时
        public Integer refreshInfoTime;
        public CourseBean course;

        public String shareUrl;//分享地址
        public List<CoursesRecommendBean> coursesRecommend;
        /**
         * The element type of announcements and welfarePopHistory is left open, so readers must
         * check each element's actual type and cast it before use.
         */
        public List<?> announcements;
        public List<?> welfarePopHistory;
        public List<CommentsLastBean> commentsLast;
        public List<AdvertisementsBean> advertisements;
        public String welfareUrl;
        public String courseRealStartTime;


        /**
         * Holds the room's own settings: the schedule as Strings, the flags for mode and for which
         * features are supported, the ban state, the nested teacher, course and share settings,
         * and the hot-word lists.
         */
        public static class CourseBean {
            /**
             * audiencePreInRoomTime : 15
             * commentSupport : 1
             * fromTime : 2020-05-20 02:00 直播开始时间
             * liveModle : 1
             * name : 直播间名称
             * nickname : 主讲老师名字
             * playbackSupport : 1
             * recordResourseUrl : 直播回放地址
             * roomId : 12345
             * roomSize : 5
             * status : 1
             * survival : 1
             * teacherSetting : {"teahers":[{"teacherId":123,"name":"helloworld","profilePicUrl":"xxxx","isMain":true},{"teacherId":123,"name":"helloworld","profilePicUrl":"xxxx","isMain":true}]}
             * toTime : 2020-05-20 03:00 直播结束时间
             * trtcUrl : imgurl
             * writeUrl : imgurl
             * bannedAll : true
             * bannedList : [{}]
             * selfHasBeenBanned : true
             * classStartTime : 直播开始时间
             * courseSetting : {"type":["123"],"intro":"描述","guideContent": "引导展示窗口文字QQxixix","label":["老板模式","脑残","英语四级"],"suitableStus":["大一","大二"],"coursewareUrl": ["ppt1","ppt2"],"coursewareInfos":[{"name":"ppt1","url":"xxxx","type":"ppt"}]}
             * shareSetting : {"title":"问题表单标题","desc":"问题表单描述","img":"imgurl"}
             * evaluationSetting : {}
             * studentHotWords : ["123","456"]
             * teacherHotWords : ["123","456"]
             * tecentLiveSdkAppId : ...
             */

            public Integer audiencePreInRoomTime;
            public Integer commentSupport;
            public String fromTime;
            /**
             * Kept as liveModle to match the sample key; an int mode code rather than an enum, so
             * unknown values pass through unchecked.
             */
            public Integer liveModle;
            public String name;
            public String nickname;
            public String profilePicUrl;
            public Integer playbackSupport;
            public String recordResourseUrl;
            public Integer roomId;
            public Integer roomSize;
            public Integer status;
            public Integer survival;
            public TeacherSettingBean teacherSetting;
            public String toTime;
            public String trtcUrl;
            public String writeUrl;
            /**
             * bannedAll and selfHasBeenBanned are separate boxed flags; a null check comes before
             * either is used in a condition.
             */
            public Boolean bannedAll;
            public Boolean selfHasBeenBanned;
            public String classStartTime;
            public CourseSettingBean courseSetting;
            public ShareSettingBean shareSetting;
            /**
             * Typed as Object because the sample shows only an empty object, so any nested content
             * arrives untyped and has to be inspected before use.
             */
            public Object evaluationSetting;
            public Integer tecentLiveSdkAppId;
            /**
             * bannedList has an open element type, like announcements, so its entries have to be
             * cast before use.
             */
            public List<?> bannedList;
            public List<String> studentHotWords;
            public List<String> teacherHotWords;

            /**
             * In this response teacherSetting is an object that wraps the list under the key
             * "teahers". In CoursesRecommendBean it is a bare list, so the two TeacherSettingBean
             * classes are not interchangeable.
             */
            public static class TeacherSettingBean {
                public List<TeahersBean> teahers;

                public static class TeahersBean {
                    /**
                     * teacherId : 123
                     * name : helloworld
                     * profilePicUrl : xxxx
                     * isMain : true
                     */

                    public Integer teacherId;
                    public String name;
                    public String profilePicUrl;
                    /**
                     * Boxed, so a teacher entry without the key has a null isMain rather than
                     * false.
                     */
                    public Boolean isMain;
                }
            }

            /**
             * Groups the course's descriptive settings; coursewareUrl is a list of Strings, while
             * coursewareInfos carries a name, url and type for each entry.
             */
            public static class CourseSettingBean {
                /**
                 * type : ["123"]
                 * intro : 大家好，很高兴为大家带来直播内容。
                 * label : ["老板模式","脑残","英语四级"]
                 * suitableStus : ["大一","大二"]
                 * coursewareUrl : ["ppt1","ppt2"]
                 * coursewareInfos : [{"name":"ppt1","url":"xxxx","type":"ppt"}]
                 */

                public String intro;
                public String guideContent;//引导页文字
                public List<String> type;
                public List<String> label;
                public List<String> suitableStus;
                public List<String> coursewareUrl;
                public List<CoursewareInfosBean> coursewareInfos;

                public static class CoursewareInfosBean {
                    /**
                     * name : ppt1
                     * url : xxxx
                     * type : ppt
                     */

                    public String name;
                    public String url;
                    public String type;
                }
            }

            public static class ShareSettingBean {
                /**
                 * title : 问题表单标题
                 * desc : 问题表单描述
                 * img : imgurl
                 */

                public String title;
                public String desc;
                public String img;
            }
        }

        /**
         * A recent comment; commentId is a Long because the sample ids run to 18 digits, far past
         * Integer's limit of 2,147,483,647, so narrowing it to Integer would fail.
         */
        public static class CommentsLastBean {
            /**
             * commentId : 169744770329628670
             * content : 老师上课太刺激了
             * time : 2020-08-08 03:00
             * timelongFromStart : 540
             * userName :
             * role : 1
             *
             * ----
             *
             * commentId : 1605601641585
             *             content : 这个好这个好啊
             *             time : 2020-08-08 22:41
             *             timelongFromStart : 12200
             *             userName :
             *             role : 0
             */

            public Long commentId;
            public String content;
            public String time;
            /**
             * An Integer offset with no unit stated here; the samples show values such as 540 and
             * 12200.
             */
            public Integer timelongFromStart;
            public String userName;
            public Integer role;//1为老师账号，0为用户
        }

        public static class AdvertisementsBean {
            /**
             * imgUrl : www.
             * link : www.
             */

            public String imgUrl;
            public String link;
        }

        /**
         * Has the same fields as LiveListBean's CoursesBean but is a separate class that is not
         * Serializable, so moving data between the two means copying fields one by one.
         */
        public static class CoursesRecommendBean {
            /**
             * courseId : 12
             * name : “高工训练营”－2020硕士研究生复试推免
             * roomId : 12
             * fromTime : 2020-08-09 16:00
             * toTime : 2020-08-09 17:30
             * guidePicUrl : https://...
             * liveCourseLabel : ["理工类","完整知识体系学习","锻炼教学资料","累计时长96学时"]
             * type : ["助研"]
             * status : 1
             * survival : 2
             * price : 12074
             * teacherSetting : [{"profilePicUrl":"https://...","name":"abc"},{"profilePicUrl":"https://...","name":"def"}]
             * purchaseStatus : 0
             * studentCanInRoomNow : true
             * recordResourseUrl : https://...
             * audiencePreInRoomTime : 15
             */
            public Integer audiencePreInRoomTime;
            public Integer courseId;
            public Integer roomId;
            public Integer price;
            public Integer purchaseStatus;
            public Integer status;
            public Integer survival;
            public Boolean studentCanInRoomNow;


            public String fromTime;
            public String toTime;
            public String guidePicUrl;
            public String name;
            public String recordResourseUrl;
            public List<String> liveCourseLabel;
            public List<String> type;
            public List<TeacherSettingBean> teacherSetting;

            /**
             * Shares its simple name with CourseBean.TeacherSettingBean, so code that uses both
             * must refer to them through their enclosing classes.
             */
            public static class TeacherSettingBean {
                /**
                 * profilePicUrl : https://...
                 * name : abc
                 */

                public String profilePicUrl;
                public String name;
            }
        }


    }
}
