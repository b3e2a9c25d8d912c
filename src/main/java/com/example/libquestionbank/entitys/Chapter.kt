/*
 * A chapter of a paper: its id, name and exam count.
 */
package com.example.libquestionbank.entitys

data class Chapter(var id: Int = 0, var name: String? = null, var examCount: Int = 0)
