package com.example.libwords.entitys

/**
 * 测试点日历
 */
data class WordTestDaysBean(val testDays: List<String>)
