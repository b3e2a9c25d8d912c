/*
 * Mutable pair of start and end integers, with no range checks.
 */
package com.example.libquestionbank.entitys

data class StrEntity(
    var start: Int,
    var end: Int
)
