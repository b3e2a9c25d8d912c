package com.zenlatia.postgraduate.bean.jxa

/**
 * A live lesson an H5 page opens (goToWebviewLiveLessonDetail).
 */
class LiveWebBean {
    var courseId: Int = 0
    var url: String? = null
}
