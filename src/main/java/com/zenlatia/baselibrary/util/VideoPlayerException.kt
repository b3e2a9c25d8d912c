/*
 * Plain exception type that carries only a message and adds nothing else.
 */
package com.zenlatia.baselibrary.util

class VideoPlayerException(message: String) : Exception(message)
