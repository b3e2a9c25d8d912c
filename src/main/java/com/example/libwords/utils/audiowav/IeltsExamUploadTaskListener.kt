package com.example.libwords.utils.audiowav

import com.example.libwords.entitys.IeltsExamUploadTask

/**
 * 参数文件上传结果监听器
 */
interface IeltsExamUploadTaskListener {
    /**
     * 上传任务完成
     */
    fun success(task:IeltsExamUploadTask)

    /**
     * 上传任务失败
     */
    fun fail(task:IeltsExamUploadTask)

    /**
     * 答案文件不可用
     */
    fun error(task:IeltsExamUploadTask)
}
