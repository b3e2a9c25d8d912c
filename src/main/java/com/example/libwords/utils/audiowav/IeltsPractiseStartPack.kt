/*
 * Start message for a session: the caller supplies session, user and topic, while the remaining
 * fields are filled in when it is built.
 */
package com.example.libwords.utils.audiowav

import com.example.libwords.LibApp

/**
 * Ws start
 */
class IeltsPractiseStartPack (

    var sessionId: String?, // sessionid
    var userId: String?, // 用户id
    var theme: String? // 话题
) {
    var action: String = "start"
    var version: Int = 3
    var platform: String = "Android"
    var appVersion: String = LibApp.versionCode.toString()
    var ts: Long = System.currentTimeMillis()
}
