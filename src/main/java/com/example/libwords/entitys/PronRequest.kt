/*
 * Carries an optional reference text for scoring with coreType "en.pred.score".
 */
package com.example.libwords.entitys

/*
* 点读、朗读请求
* */
class PronRequest(refText: String? = null) : BaseRequest() {
    override var coreType: String = "en.pred.score"
    var refText: String? = null

    init {
        this.refText = refText
    }
}
