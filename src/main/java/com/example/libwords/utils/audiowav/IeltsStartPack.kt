/*
 * Session start pack; action, version, platform, app version and timestamp are filled in at
 * construction.
 */
package com.example.libwords.utils.audiowav

import com.example.libwords.LibApp

class IeltsStartPack(
    var sessionId: String?,
    var userId: String?,
    var examId: String?
) {
    var action: String = "start"
    var version: Int = 1
    var platform: String = "Android"
    var appVersion: String = LibApp.versionCode.toString()
    /**
     * Milliseconds since the epoch, taken when the pack is created.
     */
    var ts: Long = System.currentTimeMillis()
}
