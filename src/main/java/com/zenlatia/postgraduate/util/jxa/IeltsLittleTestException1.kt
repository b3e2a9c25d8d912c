/*
 * Exception subclass built only from a message string, passed to super.
 */
package com.zenlatia.postgraduate.util.jxa

/*随堂小测异常*/
class IeltsLittleTestException1 : Exception {
    constructor(message: String) : super(message)
}
