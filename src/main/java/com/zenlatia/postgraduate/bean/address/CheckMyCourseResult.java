/*
 * Reply to the check for whether a matching course was bought: a code, a message and a list of
 * course entries, each with its teachers' head and name.
 */
package com.zenlatia.postgraduate.bean.address;

import java.util.List;

/**
 * 描  述： 检测是否有对应购买的课程返回值
 */
public class CheckMyCourseResult {

    public String code;
    public String msg;
    public List<DataBean> data;

    public static class DataBean {

        public Integer classCount;
        public Integer id;
        public String introduce;
        public Integer payed;
        public Integer price;
        public String title;
        public Integer netemUserCourseId;
        public List<TeachersBean> teachers;

        public static class TeachersBean {

            public String head;
            public String name;
        }
    }
}
