/*
 * Holds nullable text and can be built empty or from a given string.
 */
package com.example.libwords.entitys

class LM {

    var text: String? = null

    constructor(){}

    constructor(text: String?){
        this.text = text
    }
}
