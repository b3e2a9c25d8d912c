package com.zenlatia.baselibrary.util

/**
 * 雅思小题异常
 */
class IeltsLittleTestException(message: String) : Exception(message)
