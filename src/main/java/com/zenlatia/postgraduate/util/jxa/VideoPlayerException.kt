package com.zenlatia.postgraduate.util.jxa

/**
 * 视频播放器异常
 *
 */
class VideoPlayerException(message: String) : Exception(message)
