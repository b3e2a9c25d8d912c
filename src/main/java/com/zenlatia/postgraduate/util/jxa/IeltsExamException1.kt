/*
 * Exception subclass whose only constructor requires a message string.
 */
package com.zenlatia.postgraduate.util.jxa

class IeltsExamException1 : Exception {
    constructor(message: String) : super(message)
}
