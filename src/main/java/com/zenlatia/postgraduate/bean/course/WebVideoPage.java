/*
 * Serializable holder for one video's data: URL, course and video ids, a long time value, file id,
 * task URL, name and a task flag.
 */
package com.zenlatia.postgraduate.bean.course;

import java.io.Serializable;

/**
 * @描述： Web解析全局视频数据
 */
public class WebVideoPage implements Serializable {
    public String videoUrl;
    public int courseId;
    public int videoId;
    public long time;
    public String fileId;
    public String fileTaskUrl;
    public String videoName;
    public String taskFlag;
}
