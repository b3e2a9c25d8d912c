package com.zenlatia.postgraduate.util.jxa

/**
 * 雅思小考试异常
 *
 */
class IeltsLittleTestException(message: String) : Exception(message)
