/*
 * Mutable data holder for a live course's detail: scalar fields, three nested setting types and
 * string lists, each reached through a plain getter and setter pair with no validation or logic.
 * OperationSettingBean groups a DetailPageBean and a PayPageBean, while ShareSettingBean stands
 * alone. All nested types are static, so they can be built without an outer instance. Setters
 * store references as given, so lists and nested objects are shared with whoever passed them in,
 * and getters hand back that same instance.
 */
package com.zenlatia.postgraduate.bean.jxa;

import java.util.List;

/**
 * Only the implicit no-argument constructor exists, so every field starts at its default: null for
 * strings, lists and nested settings, 0 for the int fields and 0.0 for price.
 */
public class LiveDetailBean {

    private String liveCourseName;
    /**
     * Start and end are kept as raw strings; nothing here parses them or checks that the end comes
     * after the start.
     */
    private String fromTime;
    private String toTime;
    /**
     * An int field like this cannot tell a never-set value from an explicit 0, since both read
     * back as 0.
     */
    private int audiencePreInRoomTime;
    /**
     * No constants for the status codes are defined in this class, so the meaning of each stored
     * value lives entirely with the code that reads it.
     */
    private int status;
    private int survival;
    private int purchaseStatus;
    private String imageUrl;
    private int appointmentCount;
    private String teacherName;
    private String teacherProfilePicUrl;
    private String teacherIntro;
    private String courseIntro;
    private String guideContent;
    /**
     * Null until set, so a caller must check it before calling getDetailPage or getPayPage on it.
     */
    private OperationSettingBean operationSetting;
    private ShareSettingBean shareSetting;
    /**
     * Held as a double, so sums of decimal prices carry binary rounding; for example 0.1 + 0.2
     * evaluates to 0.30000000000000004.
     */
    private double price;
    private int playbackPrize;
    private int roomId;
    private String recordResourseUrl;
    /**
     * The four list fields start null, not empty, so any reader that iterates them needs a null
     * check first.
     */
    private List<String> liveCourseLabel;
    private List<String> teacherLabel;
    private List<String> suitableStudents;
    private List<String> coursewareUrl;


    public String getLiveCourseName() {
        return liveCourseName;
    }

    public void setLiveCourseName(String liveCourseName) {
        this.liveCourseName = liveCourseName;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getToTime() {
        return toTime;
    }

    public void setToTime(String toTime) {
        this.toTime = toTime;
    }

    public int getAudiencePreInRoomTime() {
        return audiencePreInRoomTime;
    }

    public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
        this.audiencePreInRoomTime = audiencePreInRoomTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSurvival() {
        return survival;
    }

    public void setSurvival(int survival) {
        this.survival = survival;
    }

    public int getPurchaseStatus() {
        return purchaseStatus;
    }

    public void setPurchaseStatus(int purchaseStatus) {
        this.purchaseStatus = purchaseStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherProfilePicUrl() {
        return teacherProfilePicUrl;
    }

    public void setTeacherProfilePicUrl(String teacherProfilePicUrl) {
        this.teacherProfilePicUrl = teacherProfilePicUrl;
    }

    public String getTeacherIntro() {
        return teacherIntro;
    }

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public String getCourseIntro() {
        return courseIntro;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    /**
     * Returns the stored instance, not a copy, so edits made through it change this bean.
     */
    public OperationSettingBean getOperationSetting() {
        return operationSetting;
    }

    public void setOperationSetting(OperationSettingBean operationSetting) {
        this.operationSetting = operationSetting;
    }

    public ShareSettingBean getShareSetting() {
        return shareSetting;
    }

    public void setShareSetting(ShareSettingBean shareSetting) {
        this.shareSetting = shareSetting;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPlaybackPrize() {
        return playbackPrize;
    }

    public void setPlaybackPrize(int playbackPrize) {
        this.playbackPrize = playbackPrize;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRecordResourseUrl() {
        return recordResourseUrl;
    }

    public void setRecordResourseUrl(String recordResourseUrl) {
        this.recordResourseUrl = recordResourseUrl;
    }

    public List<String> getLiveCourseLabel() {
        return liveCourseLabel;
    }

    /**
     * Keeps the caller's list itself, so later changes the caller makes to that list show through
     * getLiveCourseLabel.
     */
    public void setLiveCourseLabel(List<String> liveCourseLabel) {
        this.liveCourseLabel = liveCourseLabel;
    }

    public List<String> getTeacherLabel() {
        return teacherLabel;
    }

    public void setTeacherLabel(List<String> teacherLabel) {
        this.teacherLabel = teacherLabel;
    }

    public List<String> getSuitableStudents() {
        return suitableStudents;
    }

    public void setSuitableStudents(List<String> suitableStudents) {
        this.suitableStudents = suitableStudents;
    }

    public List<String> getCoursewareUrl() {
        return coursewareUrl;
    }

    public void setCoursewareUrl(List<String> coursewareUrl) {
        this.coursewareUrl = coursewareUrl;
    }

    /**
     * Static nested type pairing the detail-page and pay-page settings; either member may be null
     * on its own.
     */
    public static class OperationSettingBean {

        private DetailPageBean detailPage;
        private PayPageBean payPage;

        public DetailPageBean getDetailPage() {
            return detailPage;
        }

        public void setDetailPage(DetailPageBean detailPage) {
            this.detailPage = detailPage;
        }

        public PayPageBean getPayPage() {
            return payPage;
        }

        public void setPayPage(PayPageBean payPage) {
            this.payPage = payPage;
        }

        /**
         * Has the same three string fields as PayPageBean but is a separate type, so a value of
         * one cannot be assigned where the other is expected.
         */
        public static class DetailPageBean {

            private String wxNum;
            private String content;
            private String img;

            public String getWxNum() {
                return wxNum;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Mirrors DetailPageBean in fields and accessors; no shared base type or interface links
         * the two.
         */
        public static class PayPageBean {

            private String wxNum;
            private String content;
            private String img;

            public String getWxNum() {
                return wxNum;
            }

            public void setWxNum(String wxNum) {
                this.wxNum = wxNum;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }

    /**
     * Three strings, all null until set; unlike the operation settings it holds no further
     * nesting.
     */
    public static class ShareSettingBean {
        private String img;
        private String title;
        private String desc;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
