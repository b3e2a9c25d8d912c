/*
 * Holds one nullable IeltsWordsSelectInfoBean in returnInfo, which starts as null.
 */
package com.example.libwords.entitys

class IeltsWordSelectInfoContainerBean {
    var returnInfo:IeltsWordsSelectInfoBean?=null
}
