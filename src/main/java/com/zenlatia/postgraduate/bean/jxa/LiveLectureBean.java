/*
 * Single row model for a multi-type list. It implements MultiItemEntity, so a multi-item adapter
 * from the BaseRecyclerViewAdapterHelper library can read getItemType and pick a layout for each
 * row. One class carries every field at once, grouped by the prefixes ppt_, ad_ and course_.
 * Nothing in this class ties a field group to an item type, so any row may carry any field, and
 * unset ones stay at their defaults. The four constants are the values meant for itemType, but
 * nothing here rejects other values.
 */
package com.zenlatia.postgraduate.bean.jxa;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * No no-argument constructor is declared, so normal construction always requires an item type.
 */
public class LiveLectureBean implements MultiItemEntity {

    private String ppt_url;
    private String ppt_type;
    private String ppt_name;

    private String ad_imgUrl;
    private String ad_link;
    private String ad_title;

    private int course_courseId;
    private String course_name;
    private String course_fromTime;
    private String course_teachername;
    private String course_avatar;
    private String course_shareUrl;
    private String course_myselfUrl;
    private String course_guidePicUrl;
    private int course_status;
    private int course_roomId;
    private String course_recordResourseUrl;
    private List<String> course_liveCourseLabel;
    /**
     * Held as a double, so decimal prices carry binary rounding; for example 0.1 + 0.2 evaluates
     * to 0.30000000000000004.
     */
    private double course_price;
    /**
     * Primitive boolean, so false is both its default and an explicit no; its getter follows the
     * isX naming used for booleans.
     */
    private boolean course_studentCanInRoomNow;
    private int course_purchaseStatus;


    /**
     * The adapter reads this through getItemType; it is not final, so setItemType can change it
     * after the row is built.
     */
    private int itemType;

    /**
     * Four distinct ints, 1 to 4. The default int 0 matches none of them, but because the
     * constructor always sets the type, 0 only appears if a caller passes it in.
     */
    public static final int LECTURE_PPT = 1;
    public static final int LECTURE_TITLE = 2;
    public static final int LECTURE_COURSE = 3;
    public static final int LECTURE_AD = 4;

    /**
     * Sets only the item type; every content field starts at its default of null, 0, 0.0 or false.
     */
    public LiveLectureBean(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Changing the type leaves all content fields untouched, so a row switched from one kind to
     * another still carries its old values.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPpt_url() {
        return ppt_url;
    }

    public void setPpt_url(String ppt_url) {
        this.ppt_url = ppt_url;
    }

    public String getPpt_type() {
        return ppt_type;
    }

    public void setPpt_type(String ppt_type) {
        this.ppt_type = ppt_type;
    }

    public String getPpt_name() {
        return ppt_name;
    }

    public void setPpt_name(String ppt_name) {
        this.ppt_name = ppt_name;
    }

    public String getAd_imgUrl() {
        return ad_imgUrl;
    }

    public void setAd_imgUrl(String ad_imgUrl) {
        this.ad_imgUrl = ad_imgUrl;
    }

    public String getAd_link() {
        return ad_link;
    }

    public void setAd_link(String ad_link) {
        this.ad_link = ad_link;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public int getCourse_courseId() {
        return course_courseId;
    }

    public void setCourse_courseId(int course_courseId) {
        this.course_courseId = course_courseId;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_fromTime() {
        return course_fromTime;
    }

    public void setCourse_fromTime(String course_fromTime) {
        this.course_fromTime = course_fromTime;
    }

    public String getCourse_guidePicUrl() {
        return course_guidePicUrl;
    }

    public void setCourse_guidePicUrl(String course_guidePicUrl) {
        this.course_guidePicUrl = course_guidePicUrl;
    }

    public int getCourse_status() {
        return course_status;
    }

    public void setCourse_status(int course_status) {
        this.course_status = course_status;
    }

    public int getCourse_roomId() {
        return course_roomId;
    }

    public void setCourse_roomId(int course_roomId) {
        this.course_roomId = course_roomId;
    }

    public String getCourse_recordResourseUrl() {
        return course_recordResourseUrl;
    }

    public void setCourse_recordResourseUrl(String course_recordResourseUrl) {
        this.course_recordResourseUrl = course_recordResourseUrl;
    }

    public double getCourse_price() {
        return course_price;
    }

    public void setCourse_price(double course_price) {
        this.course_price = course_price;
    }

    public int getCourse_purchaseStatus() {
        return course_purchaseStatus;
    }

    public void setCourse_purchaseStatus(int course_purchaseStatus) {
        this.course_purchaseStatus = course_purchaseStatus;
    }

    public boolean isCourse_studentCanInRoomNow() {
        return course_studentCanInRoomNow;
    }

    public void setCourse_studentCanInRoomNow(boolean course_studentCanInRoomNow) {
        this.course_studentCanInRoomNow = course_studentCanInRoomNow;
    }

    /**
     * Returns the list held by reference; it stays null until setCourse_liveCourseLabel has been
     * called.
     */
    public List<String> getCourse_liveCourseLabel() {
        return course_liveCourseLabel;
    }

    public void setCourse_liveCourseLabel(List<String> course_liveCourseLabel) {
        this.course_liveCourseLabel = course_liveCourseLabel;
    }

    public String getCourse_avatar() {
        return course_avatar;
    }

    public void setCourse_avatar(String course_avatar) {
        this.course_avatar = course_avatar;
    }

    public String getCourse_teachername() {
        return course_teachername;
    }

    public void setCourse_teachername(String course_teachername) {
        this.course_teachername = course_teachername;
    }

    public String getCourse_shareUrl() {
        return course_shareUrl;
    }

    public void setCourse_shareUrl(String course_shareUrl) {
        this.course_shareUrl = course_shareUrl;
    }

    public String getCourse_myselfUrl() {
        return course_myselfUrl;
    }

    public void setCourse_myselfUrl(String course_myselfUrl) {
        this.course_myselfUrl = course_myselfUrl;
    }
}
