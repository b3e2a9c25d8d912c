/*
 * Share data for a user's course: five strings for an image, text, contacts and an intro.
 */
package com.zenlatia.postgraduate.bean.course;

/**
 * 描  述： 分享我的课程信息
 */
public class ShareMyCourseResult {

    public String image;
    public String text;
    public String wechat;
    public String intro;
    public String teacherWx;
}
