/*
 * Holds a definition string and a part-of-speech string, both of which are nullable.
 */
package com.example.libwords.entitys

class IelstWordDefinitions {
    var chineseDefinition: String? = null
    var pos: String? = null
}
