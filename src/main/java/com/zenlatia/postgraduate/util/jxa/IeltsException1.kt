/*
 * Subclass of JHException1 that takes only a message, passed to super.
 */
package com.zenlatia.postgraduate.util.jxa

class IeltsException1 : JHException1 {
    constructor(message: String) : super(message)
}
