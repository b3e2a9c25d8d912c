/*
 * Holds two levels of options: a string array and a nested string array.
 */
package com.example.libwords.entitys

class IeltsWordsSelectInfoBean {
    var firstLevel: Array<String>? = null
    var secondLevel: Array<Array<String>>? = null
}
