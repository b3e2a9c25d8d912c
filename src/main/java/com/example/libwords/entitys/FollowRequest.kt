/*
 * A request with optional reference text, whose core type starts as Sentence's string.
 */
package com.example.libwords.entitys

class FollowRequest(var refText: String? = null) : BaseRequest() {

    override var coreType: String? = CoreType.Sentence.toString()
}
