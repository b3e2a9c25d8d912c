/*
 * A serializable holder of two zip URLs and a list of pay type ids, all nullable.
 */
package com.example.libwords.entitys

import java.io.Serializable

class IeltsExamStartV2Bean : Serializable {

    var questionZipUrl: String? = null
    var videoZipUrl: String? = null
    var payTypeIds: List<Int>? = null
}
