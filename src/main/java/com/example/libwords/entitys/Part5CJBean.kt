package com.example.libwords.entitys

/** A clause/sentence-type item of a speaking result; the word card reads none of its fields. */
class Part5CJBean {
    class AudioBean
}
