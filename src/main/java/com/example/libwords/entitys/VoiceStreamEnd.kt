/*
 * End action message; ts holds the creation time in epoch milliseconds, not the send time.
 */
package com.example.libwords.entitys

class VoiceStreamEnd {
    var action = "end"
    var ts = System.currentTimeMillis()

    override fun toString(): String {
        return "{action: \"$action\", ts: $ts}"
    }
}
