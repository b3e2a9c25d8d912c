package com.example.libwords.entitys

/** A grammar item of a speaking result; the word card reads none of its fields. */
class Part5YFBean
