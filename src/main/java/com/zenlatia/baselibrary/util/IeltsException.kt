package com.zenlatia.baselibrary.util

/**
 * 雅思Exception异常
 */
class IeltsException(message: String) : JHException(message)
