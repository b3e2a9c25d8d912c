/*
 * Wraps a list of recommended course entries. Each CoursesRecommendBean in turn holds a list of
 * TeacherSettingBean entries, so the data nests three levels deep: wrapper, course, teacher. Every
 * type is a plain mutable holder with getter and setter pairs and no logic. Setters keep the
 * references they are given, so lists are shared with the caller rather than copied.
 */
package com.zenlatia.postgraduate.bean.jxa;

import java.util.ArrayList;
import java.util.List;

public class RecommendBean {

    /**
     * Declared as ArrayList rather than List, so a setter caller must supply that concrete class.
     * It is null until set, so readers must check it before iterating.
     */
    private ArrayList<CoursesRecommendBean> coursesRecommend;

    public ArrayList<CoursesRecommendBean> getCoursesRecommend() {
        return coursesRecommend;
    }

    public void setCoursesRecommend(ArrayList<CoursesRecommendBean> coursesRecommend) {
        this.coursesRecommend = coursesRecommend;
    }

    /**
     * Static nested class, so instances can be built on their own without a RecommendBean.
     */
    public static class CoursesRecommendBean {

        private int courseId;
        private String name;
        /**
         * Times stay as unparsed strings; no order between fromTime and toTime is checked.
         */
        private String fromTime;
        private String toTime;
        private String recordResourseUrl;
        private String guidePicUrl;
        private int status;
        private int roomId;
        private int survival;
        private int audiencePreInRoomTime;
        /**
         * Primitive boolean with an isX getter; false is both its default and an explicit no.
         */
        private boolean studentCanInRoomNow;
        private int purchaseStatus;
        /**
         * A double, so decimal prices carry binary rounding; for example 0.1 + 0.2 evaluates to
         * 0.30000000000000004.
         */
        private double price;
        /**
         * Both string lists are null until set rather than empty, so a caller iterating them needs
         * a null check.
         */
        private List<String> type;
        private List<String> liveCourseLabel;
        /**
         * A course can hold several teacher entries; each holds only a name and a picture URL
         * string.
         */
        private List<TeacherSettingBean> teacherSetting;

        public int getCourseId() {
            return courseId;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getGuidePicUrl() {
            return guidePicUrl;
        }

        public void setGuidePicUrl(String guidePicUrl) {
            this.guidePicUrl = guidePicUrl;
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

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public int getAudiencePreInRoomTime() {
            return audiencePreInRoomTime;
        }

        public void setAudiencePreInRoomTime(int audiencePreInRoomTime) {
            this.audiencePreInRoomTime = audiencePreInRoomTime;
        }

        public boolean isStudentCanInRoomNow() {
            return studentCanInRoomNow;
        }

        public void setStudentCanInRoomNow(boolean studentCanInRoomNow) {
            this.studentCanInRoomNow = studentCanInRoomNow;
        }

        public int getPurchaseStatus() {
            return purchaseStatus;
        }

        public void setPurchaseStatus(int purchaseStatus) {
            this.purchaseStatus = purchaseStatus;
        }

        public List<String> getType() {
            return type;
        }

        public void setType(List<String> type) {
            this.type = type;
        }

        public List<String> getLiveCourseLabel() {
            return liveCourseLabel;
        }

        public void setLiveCourseLabel(List<String> liveCourseLabel) {
            this.liveCourseLabel = liveCourseLabel;
        }

        public List<TeacherSettingBean> getTeacherSetting() {
            return teacherSetting;
        }

        public void setTeacherSetting(List<TeacherSettingBean> teacherSetting) {
            this.teacherSetting = teacherSetting;
        }

        /**
         * Static nested holder reachable as RecommendBean.CoursesRecommendBean.TeacherSettingBean;
         * both of its strings start null.
         */
        public static class TeacherSettingBean {
            private String profilePicUrl;
            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getProfilePicUrl() {
                return profilePicUrl;
            }

            public void setProfilePicUrl(String profilePicUrl) {
                this.profilePicUrl = profilePicUrl;
            }
        }
    }
}
