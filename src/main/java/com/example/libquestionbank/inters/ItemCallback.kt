package com.example.libquestionbank.inters

/** A question on the answer card was tapped: its section and question index. */
interface ItemCallback {
    fun itemClick(section: Int, questionIndex: Int)
}
