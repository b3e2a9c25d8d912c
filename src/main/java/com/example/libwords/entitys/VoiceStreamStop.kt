/*
 * Stop message for a voice stream, stamped with its creation time in milliseconds; toString
 * renders both fields.
 */
package com.example.libwords.entitys

class VoiceStreamStop {
     var action: String? = "stop"
     var ts = System.currentTimeMillis()
    override fun toString(): String {
        return "{" +
                "action: \"" + action + "\"" +
                ", ts: " + ts +
                "}"
    }

}
