/*
 * Event record for video playback: the app id, the event code, name, type and time, the user id,
 * and a nested PropertiesBean with the video's details. Every field has a getter and a setter and
 * starts as null or zero. Nothing here checks or converts values, so callers must fill each field
 * in the form the receiver expects. Lengths, times, ids and the speed are all strings; only
 * dragStart is a number.
 */
package com.zenlatia.postgraduate.bean.playinfo;

/**
 * 描  述： 视频播放事件
 */
public class RequestPlayInfo {
    private String appId;
    private String eventCode;
    private String eventName;
    private String eventType;
    private String eventTime;
    private String userId;
    /**
     * Null until setProperties is called, so anyone calling getProperties must check for null.
     */
    private PropertiesBean properties;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(PropertiesBean properties) {
        this.properties = properties;
    }

    /**
     * Static, so it can be built without an outer RequestPlayInfo and attached later with
     * setProperties.
     */
    public static class PropertiesBean {
        private String videoLength;
        private String platform;
        private String videoTime;
        /**
         * Course and video ids are strings here, while RequestVideoRecord keeps videoId as an int,
         * so the value must be converted between the two.
         */
        private String courseId;
        private String videoId;
        /**
         * The only primitive field in the class, so it reads 0 rather than null when never set.
         */
        private int dragStart;
        private String videoSpeed;

        public String getVideoLength() {
            return videoLength;
        }

        public void setVideoLength(String videoLength) {
            this.videoLength = videoLength;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        public String getCourseId() {
            return courseId;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public int getDragStart() {
            return dragStart;
        }

        public void setDragStart(int dragStart) {
            this.dragStart = dragStart;
        }

        public String getVideoSpeed() {
            return videoSpeed;
        }

        public void setVideoSpeed(String videoSpeed) {
            this.videoSpeed = videoSpeed;
        }
    }
}
