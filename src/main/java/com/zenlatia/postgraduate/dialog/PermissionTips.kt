/*
 * Fixed Chinese explanation texts, one per permission group, that PermissionInterceptor joins into
 * the tip dialog's message.
 */
package com.zenlatia.postgraduate.dialog

object PermissionTips {
    const val LOCATION = "示例应用向您申请定位权限，用于定位，地图显示，距离测算等功能。"
    const val CAMARA = "示例应用将向您申请照相机权限，用于拍照上传、录制视频、扫一扫等功能正常使用。"
    const val RECORD_AUDIO = "示例应用向您申请录音权限，用于录制音频，上传音频进行语音评测等功能正常使用。"
    const val EXTERNAL_STORAGE = "示例应用将向您申请文件读取、存储权限，用于下载课件、读取相册、文件等功能正常使用。"
    const val CALENDAR = "示例应用向您申请日历权限，用于添加提醒功能。"
}
