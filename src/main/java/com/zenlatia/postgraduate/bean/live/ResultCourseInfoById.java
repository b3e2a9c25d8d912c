package com.zenlatia.postgraduate.bean.live;

import java.util.List;

/**
 * Detail of one course. code and msg sit beside data, and the sample shows code "0" with msg
 * "success".
 */
public class ResultCourseInfoById {

    /**
     * code : 0
     * data : {"roomId":251,"liveCourseName":"11111","appointmentCount":1,"teacherName":"...","teacherProfilePicUrl":"https://www..","teacherIntro":"这是一个，
     * teacherLabel":["标签1","标签2"],
     * "shareSetting":{
     * "title":"老师名称+我的课程",
     * "desc":"老师简介描述",
     * "img":"https://..."
     * },
     * "recordResourseUrl": "imgurl",
     * "shareUrl": "imgurl",
     * "selfWebviewUrl":"imgurl"
     * "guideContent": "高通过引导展示的文字",
     * "liveCourseLabel":["标签1","标签2"],
     * "coursewareUrl": ["ppt1.png","ppt2.png"],
     * "operationSetting": {
     * "detailPage": {"img": "xx.png","wxNum": "...","content": "这是一段高高在上文字"},
     * "payPage": {"img": "xx.png","wxNum": "...","content": "支付页面高高在上段某社宣"}
     * },
     * "playbackPrize": 100,
     * "bonusCouponStr": {
     * "1": "头等奖的文字描述",
     * "2": "二等奖的文字描述",
     * "3": "三等奖的文字描述"
     * },
     * "suitableStudents":["应届毕业生","研一","研二"]
     * }
     * msg : success
     */

    public String code;
    public DataBean data;
    public String msg;

    /**
     * All numbers are boxed Integers, and fields missing from a response stay null. Null-check
     * before unboxing roomId, price, status and the other numbers.
     */
    public static class DataBean {
        /**
         * roomId : 251
         * liveCourseName : 11111
         * appointmentCount : 1
         * teacherName : ...
         * teacherProfilePicUrl : https://www..
         * teacherIntro : 这是一个，
         * teacherLabel : ["标签1","标签2"]
         * shareSetting : {"title":"老师名称+我的课程","desc":"老师简介描述","img":"https://..."}
         * recordResourseUrl : imgurl
         * shareUrl : imgurl
         * selfWebviewUrl : imgurl
         * guideContent : 高通过引导展示的文字
         * liveCourseLabel : ["标签1","标签2"]
         * coursewareUrl : ["ppt1.png","ppt2.png"]
         * operationSetting : {"detailPage":{"img":"xx.png","wxNum":"...","content":"这是一段高高在上文字"},"payPage":{"img":"xx.png","wxNum":"...","content":"支付页面高高在上段某社宣"}}
         * playbackPrize : 100
         * bonusCouponStr : {"1":"头等奖的文字描述","2":"二等奖的文字描述","3":"三等奖的文字描述"}
         * suitableStudents : ["应届毕业生","研一","研二"]
         */

        public Integer roomId;
        public String liveCourseName;
        public Integer appointmentCount;
        public String teacherName;
        public String teacherProfilePicUrl;
        public String teacherIntro;
        public String courseIntro;
        public String recordResourseUrl;
        public String shareUrl;
        public String selfWebviewUrl;
        public String guideContent;
        public List<String> liveCourseLabel;
        public List<String> coursewareUrl;
        public OperationSettingBean operationSetting;
        public Integer playbackPrize;
        /**
         * BonusCouponStrBean declares no fields, so the prize texts keyed "1" to "3" in the sample
         * have nowhere to land on this object.
         */
        public BonusCouponStrBean bonusCouponStr;
        public List<String> suitableStudents;
        public Integer survival;
        public List<String> teacherLabel;
        public ShareSettingBean shareSetting;
        public Integer purchaseStatus; //是否已预约和支付标识
        public Integer status;
        public Integer price;
        public String fromTime;//预约直播时间
        public String imageUrl;
        /**
         * Integer like the others; may be null when absent.
         */
        public Integer startTimeFromNow;
        public String toTime;
        public Integer audiencePreInRoomTime;

        /**
         * This ShareSettingBean is empty. It is a different type from ResultLivingPageInfo's
         * ShareSettingBean, which holds title, desc and img.
         */
        public static class ShareSettingBean {
        }

        /**
         * detailPage and payPage have the same img, wxNum and content shape but are separate
         * classes. A change to one does not reach the other.
         */
        public static class OperationSettingBean {
            /**
             * detailPage : {"img":"xx.png","wxNum":"...","content":"这是一段高高在上文字"}
             * payPage : {"img":"xx.png","wxNum":"...","content":"支付页面高高在上段某社宣"}
             */

            public DetailPageBean detailPage;
            public PayPageBean payPage;

            public static class DetailPageBean {
                /**
                 * img : xx.png
                 * wxNum : ...
                 * content : 这是一段高高在上文字
                 */

                public String img;
                public String wxNum;
                public String content;
            }

            public static class PayPageBean {
                /**
                 * img : xx.png
                 * wxNum : ...
                 * content : 支付页面高高在上段某社宣
                 */

                public String img;
                public String wxNum;
                public String content;
            }
        }

        public static class BonusCouponStrBean {
        }
    }
}
