package com.zenlatia.postgraduate.util.jxa

/**
 * 雅思异常
 *
 */
class IeltsException(message: String) : JHException(message)
