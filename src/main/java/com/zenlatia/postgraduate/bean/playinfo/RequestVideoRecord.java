/*
 * Watch record for one video: its numeric id plus a time and a status, both strings. The id is a
 * primitive int, so an id that was never set reads as 0.
 */
package com.zenlatia.postgraduate.bean.playinfo;

/**
 * 描  述： 视频观看记录
 */
public class RequestVideoRecord {
    private int videoId;
    private String time;
    private String status;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
