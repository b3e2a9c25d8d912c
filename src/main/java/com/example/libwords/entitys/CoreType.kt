/*
 * Each constant overrides toString to return its own fixed score string. Callers therefore need
 * toString(), not name, to get the value that requests store in coreType.
 */
package com.example.libwords.entitys

enum class CoreType {

    Sentence {
        override fun toString(): String {
            return "en.sent.score"
        }
    },

    Word {
        override fun toString(): String {
            return "en.word.score"
        }
    },

    Open {
        override fun toString(): String {
            return "en.pict.score"
        }
    },

    Follow {
        override fun toString(): String {
            return "en.pqan.score"
        }
    }
}
