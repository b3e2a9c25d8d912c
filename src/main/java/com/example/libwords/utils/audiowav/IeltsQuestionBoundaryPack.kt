/*
 * Holds an answer's request key, reference text and action for serialization.
 */
package com.example.libwords.utils.audiowav

class IeltsQuestionBoundaryPack(
    var requestKey: String?,
    var refText: String?,
    var action: String
)
