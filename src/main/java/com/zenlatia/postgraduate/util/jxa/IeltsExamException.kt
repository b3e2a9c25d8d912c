package com.zenlatia.postgraduate.util.jxa

/**
 * 雅思真题异常
 *
 */
class IeltsExamException(message: String) : Exception(message)
