package com.zenlatia.postgraduate.bean.playinfo;

/**
 * Describe 视频播放的事件类型
 */
public class PlayEventType
{
    /**
     * 开始播放的事件名称
     */
    public static final String startEventName = "开始播放";
    /**
     * 结束播放的事件名称
     */
    public static final String releaseEventName = "结束播放";
    /**
     * 视频拖拽的事件名称
     */
    public static final String  seekEventName  = "视频拖拽";
    /**
     * 暂停播放的事件名称
     */
    public static final String  stopEventName  = "暂停播放";
    /**
     * 倍速播放的事件名称
     */
    public static final String  speedEventName = "倍速播放";
}
