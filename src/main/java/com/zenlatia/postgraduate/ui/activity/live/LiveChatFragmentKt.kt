@file:JvmName("LiveChatFragmentKt")

package com.zenlatia.postgraduate.ui.activity.live

/**
 * Bundle keys for fragment arguments, visible only inside this file.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
