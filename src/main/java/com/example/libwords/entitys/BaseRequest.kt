/*
 * Base for scoring requests, with default precision 0.1 and rank 5, where each subclass supplies
 * its own core type.
 */
package com.example.libwords.entitys

abstract class BaseRequest {

    var precision = 0.1f

    var rank: Int = 5

    var syldet: Int = 0

    var phdet: Int = 0

    var sessionId: String? = null

    abstract val coreType: String?
}
