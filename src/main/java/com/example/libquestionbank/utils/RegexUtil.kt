/*
 * Holds regex patterns that pull cloze blanks and ordering-question sentences out of HTML question
 * text.
 */
package com.example.libquestionbank.utils

class RegexUtil {

    companion object {
        // 填空题后台文本中获取答案的正则表达式.(0~9)多数字，(0-9)单数字
        const val CLOZE_REGEX = "<span[^>]*?data-value=\\'([0-9]*)\\'[\\s]*class='jxaMark'>[_]*</span>"

        /**
         * Same pattern as CLOZE_REGEX with the digit group replaced by a literal index; e.g. 3
         * matches only data-value='3'.
         */
        fun getClozeRegex(index: Int): String {
            return "<span[^>]*?data-value=\\'${index}\\'[\\s]*class='jxaMark'>[_]*</span>"
        }

        // 拖拽排序题中获取句子的正则表达式
        const val SENTENCEORDER_REGEX = "<p>.*</p>"

    }
}
