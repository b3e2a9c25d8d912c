/*
 * An Exception subclass that carries only the given message.
 */
package com.zenlatia.postgraduate.util.jxa

class VideoPlayerException1(message: String) : Exception(message)
