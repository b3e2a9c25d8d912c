/*
 * Extra payload for a question boundary pack, naming the answer group.
 */
package com.example.libwords.utils.audiowav

class IeltsPlanOralUnitPassThroughInfo (
    var type: String = "ieltsplanunitjijing",  // 固定值：ieltsplanunitjijing
    var quesSetId: Int  // 答案组id
)
