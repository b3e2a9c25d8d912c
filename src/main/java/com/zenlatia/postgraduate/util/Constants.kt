/*
 * Holds app-wide compile-time constants, currently a single SDK key string.
 */
package com.zenlatia.postgraduate.util

object Constants {

    /** 友盟相关 Key */
    const val UMENG_KEY: String = "YOUR_UMENG_APP_KEY"
}
