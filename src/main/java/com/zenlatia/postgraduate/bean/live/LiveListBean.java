/*
 * Models a paged live-course list response: code and msg wrap a DataBean that carries paging
 * counts, two share URLs and a list of CoursesBean, and each course carries its own labels, types
 * and TeacherSettingBean entries. All fields are public and named after the keys in the sample
 * responses, so renaming one breaks the match with those keys. GoLiveBean is a separate
 * status-and-id shape that no field here refers to.
 */
package com.zenlatia.postgraduate.bean.live;

import java.io.Serializable;
import java.util.List;

public class LiveListBean {

    /**
     * code : 0
     * msg : success
     * data : {"countTotal":6,"currentPage":1,"pageSize":10,"shareUrl":"https://...","selfWebviewUrl":"https://...","courses":[{"courseId":12,"name":"\u201c高工训练营\u201d－2020硕士研究生复试推免","roomId":12,"roomSize":138,"fromTime":"2020-08-09 16:00","toTime":"2020-08-09 17:30","guidePicUrl":"https://...","liveCourseLabel":["理工类","完整知识体系学习","锻炼教学资料","累计时长96学时"],"type":["助研"],"status":1,"survival":2,"price":12074,"teacherSetting":[{"profilePicUrl":"https://...","name":"abc"},{"profilePicUrl":"https://...","name":"def"}],"purchaseStatus":0,"studentCanInRoomNow":true,"recordResourseUrl":"https://...","audiencePreInRoomTime":15}]}
     */

    public String code;
    public String msg;
    public DataBean data;

    public static class DataBean {
        /**
         * countTotal : 6
         * currentPage : 1
         * pageSize : 10
         * shareUrl : https://...
         * selfWebviewUrl : https://...
         * courses : [{"courseId":12,"name":"\u201c高工训练营\u201d－2020硕士研究生复试推免","roomId":12,"roomSize":138,"fromTime":"2020-08-09 16:00","toTime":"2020-08-09 17:30","guidePicUrl":"https://...","liveCourseLabel":["理工类","完整知识体系学习","锻炼教学资料","累计时长96学时"],"type":["助研"],"status":1,"survival":2,"price":12074,"teacherSetting":[{"profilePicUrl":"https://...","name":"abc"},{"profilePicUrl":"https://...","name":"def"}],"purchaseStatus":0,"studentCanInRoomNow":true,"recordResourseUrl":"https://...","audiencePreInRoomTime":15}]
         */

        public Integer countTotal;
        public Integer currentPage;
        public Integer pageSize;
        public String shareUrl;
        public String selfWebviewUrl;
        /**
         * Like every field in these classes, it is null until filled, so an absent list arrives as
         * null rather than empty and must be checked before looping.
         */
        public List<CoursesBean> courses;

        /**
         * Serializable, so one course can be passed on by Java serialization without its enclosing
         * page; the teacher entries it holds must be Serializable too for that to succeed.
         */
        public static class CoursesBean implements Serializable {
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

            public Integer courseId;
            public String name;
            public Integer roomId;
            /**
             * fromTime and toTime are plain Strings in the sample's "yyyy-MM-dd HH:mm" shape, so
             * any comparison or countdown needs parsing first.
             */
            public String fromTime;
            public String toTime;
            public String guidePicUrl;
            /**
             * status, survival and purchaseStatus are boxed Integers: compare them with equals or
             * unbox after a null check, because == on Integer compares references and fails for
             * values outside the small cached range.
             */
            public Integer status;
            public Integer survival;
            public Integer price;
            public Integer purchaseStatus;
            public Boolean studentCanInRoomNow;
            public String recordResourseUrl;
            public Integer audiencePreInRoomTime;
            public List<String> liveCourseLabel;
            public List<String> type;
            public List<TeacherSettingBean> teacherSetting;

            /**
             * Implements Serializable because CoursesBean holds a list of these, and serializing a
             * course also serializes each teacher entry.
             */
            public static class TeacherSettingBean implements Serializable {
                /**
                 * profilePicUrl : https://...
                 * name : abc
                 */

                public String profilePicUrl;
                public String name;
            }
        }
    }

    /**
     * Unrelated to the list response: it holds its own status and id, both as Strings, and no
     * other field in this file refers to it.
     */
    public static class GoLiveBean {
        public String status;
        public String id;
    }
}
