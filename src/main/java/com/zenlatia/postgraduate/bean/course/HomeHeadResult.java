/*
 * Reply for the home page header: one ad block with two images and a teacher contact field, and a
 * list of course types, each with a name, an Integer type and a URL.
 */
package com.zenlatia.postgraduate.bean.course;

import java.io.Serializable;
import java.util.List;

/**
 * 描  述： Home团队轮播图和文字头像返回值
 */
public class HomeHeadResult {

    public String code;
    public DataBean data;
    public String msg;

    public static class DataBean {

        public AdInfoBean adInfo;
        public List<CourseTypeInfoBean> courseTypeInfo;

        public static class AdInfoBean {

            public String image;
            public String teacherWX;
            public String image2;
        }

        /**
         * Serializable, so a course type entry can go through Java serialization; its fields are
         * String and Integer.
         */
        public static class CourseTypeInfoBean implements Serializable {

            public String name;
            public Integer type;
            public String url;
        }
    }
}
