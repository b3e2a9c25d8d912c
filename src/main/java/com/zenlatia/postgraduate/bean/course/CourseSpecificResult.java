/*
 * Reply for a course's detail: a code, a message and one DataBean. The DataBean holds share info
 * (description, image, title, URL) and a list of course entries. Each entry has counts, price,
 * paid flag and teachers.
 */
package com.zenlatia.postgraduate.bean.course;

import java.util.List;

/**
 * 描  述： 课程详情返回信息
 */
public class CourseSpecificResult {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public ShareInfoBean shareInfo;
        /**
         * A list even though it is one course's detail; callers pick entries from it by index.
         */
        public List<CourseInfoBean> courseInfo;

        public static class ShareInfoBean {

            public String des;
            public String image;
            public String title;
            public String url;
        }

        public static class CourseInfoBean {

            public Integer classCount;
            public Integer id;
            public String introduce;
            public Integer payed;
            public Integer price;
            public Integer signUpCount;
            public String title;
            public List<TeachersBean> teachers;

            public static class TeachersBean {

                public String head;
                public String name;
            }
        }
    }
}
