/*
 * Builds the start message of a voice stream. The init block copies the constructor arguments into
 * mutable fields, which sit beside fixed values for action, version and platform. @JvmOverloads
 * lets Java callers omit trailing defaulted arguments, and ts is taken when the object is
 * constructed.
 */
package com.example.libwords.entitys

import com.example.libwords.LibApp

class VoiceStreamStart<T:BaseRequest> @JvmOverloads constructor(
    requestKey: String? = null,
    request: T,
    compressed: Boolean = false,
    sessionId: String? = null,
    userData: String? = null,
    wsSecret: WSSecret? = WSSecret()
) {
     var action: String? = "start"
     var ts = System.currentTimeMillis()
     var version = 1
     var appVersion = LibApp.versionCode.toString()
     var platform = "Android"
     var requestKey:String? = ""
     var request:T? = null
     var compressed = 0
     var sessionId:String? = ""
     var userData: String? = null
     var app:WSSecret? = null

    init {
        this.requestKey = requestKey
        this.request = request
        // Stores the flag as an integer, so compressed = true gives 1.
        this.compressed = if(compressed)1 else 0
        this.userData = userData
        this.sessionId = sessionId
        // Substitutes a new WSSecret when null is passed explicitly, so app is never null after
        // init.
        this.app = wsSecret ?: WSSecret()

    }
}
