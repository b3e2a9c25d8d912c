package com.example.libwords.utils.audiowav

/**
 * Pairs a sentence of any type with integer start and end times.
 */
class SentenceInfo<T>(var startTime:Int,var endTime:Int,var sentence:T){
}
