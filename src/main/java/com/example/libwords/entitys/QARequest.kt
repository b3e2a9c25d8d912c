/*
 * Builds a request with coreType "en.pqan.score" by splitting semicolon-separated key and lm
 * strings into LM entries.
 */
package com.example.libwords.entitys

/*
* Part1、Part2 请求
* */
class QARequest(quest_ans: String? = null, keyString: String, lmString: String?) : BaseRequest() {
    override var coreType = "en.pqan.score"

    var quest_ans: String? = null
    var key = ArrayList<LM>()
    var lm = ArrayList<LM>()

    init {
        this.quest_ans = quest_ans

        // An empty keyString still yields one LM with empty text, because split returns a single
        // empty piece.
        val split = keyString.split(";")
        split.forEach {
            key.add(LM(it))
        }

        // A null lmString leaves lm empty.
        lmString?.let {
            val split = lmString.split(";")
            split.forEach {
                this.lm.add(LM(it))
            }
        }
    }

    constructor(keyString: String, s: String?) : this(null, keyString, s)
}
