/*
 * Picks between two values: objT when bool is true, and F's argument when bool is false or null.
 */
package com.example.libwords.utils

// 条件判断并根据条件获取某个值
class TF<T>(
    //条件
    var bool: Boolean?,
    // 条件为真时返回的值
    var objT: T
) {
    fun F(objF: T): T {
        return if (bool == true) objT else objF
    }
}
