package com.zenlatia.postgraduate.bean.playinfo;

/**
 * 描  述： 上传播放事件的请求体, log 为事件的json
 */
public class RequestSendPlayInfo {
    private String log;

    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }
}
