/*
 * Queues upload tasks under a lock so addTask can run from any thread, while startTask blocks its
 * caller until finish clears the flag, taking one task per second and reporting any task whose
 * answer file is blank or unreadable to the listener.
 */
package com.example.libwords.utils.audiowav

import android.content.Context
import com.example.libwords.entitys.IeltsExamUploadTask
import com.example.libwords.utils.getSharedPreferenceLong
import java.io.File
import java.util.LinkedList
import java.util.Random

/**
 * 上传参数文件任务队列
 */
open class IeltsExamFileUploader(var context: Context){
    var listener: IeltsExamUploadTaskListener? = null
    protected var taskList = LinkedList<IeltsExamUploadTask>()

    /**
     * 对列是否已开启
     */
    var start = false
        protected set

    /**
     * Read once when the uploader is built, so later changes to the stored id are not picked up.
     */
    var userId: String = getSharedPreferenceLong(context.applicationContext, "userId", 0).toString()

    /**
     * 向队列中增加任务
     */
    fun addTask(task: IeltsExamUploadTask) {
        synchronized(taskList) {
            taskList.offer(task)
        }
    }

    val random: Random = Random()

    /**
     * 自动取出队列中的上传任务执行
     */
    fun startTask() {
        start = true
        var task: IeltsExamUploadTask?
        while (start) {
            // poll returns null on an empty queue instead of throwing, which sends the loop to the
            // short idle wait.
            task = synchronized(taskList) { taskList.poll() }

            if (task != null) {
                Thread.sleep(1000)

                // 答案文件为空或不可读时通知错误
                if (task.answer.isNullOrBlank() || !File(task.answer).canRead()) {
                    listener?.error(task)
                    continue
                }
            } else {

                Thread.sleep(100)
            }
        }
    }

    /// 停止队列
    fun finish() {
        start = false
    }
}
