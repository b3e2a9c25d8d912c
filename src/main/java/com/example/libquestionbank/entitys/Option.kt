package com.example.libquestionbank.entitys

/** A choice: value is its letter (A, B...), label its text. */
data class Option(var label: String = "", var value: String = "")
