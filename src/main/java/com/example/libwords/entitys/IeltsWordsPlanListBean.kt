/*
 * Serializable plan-list snapshot holding date strings, test days, books and sign-in state.
 */
package com.example.libwords.entitys

import java.io.Serializable

/**
 * The sign-in flag defaults to false and the day count to 0, not null.
 */
data class IeltsWordsPlanListBean(
        var nowDate: String? = null,
        var firstTestDate: String? = null,
        var startDate: String? = null,
        var endDate: String? = null,
        var testDays: ArrayList<String>? = null,
        var bookList: ArrayList<IeltsWordsPlanBean>? = null,
        var isSignedInToday: Boolean? = false,
        var signInDayCount: Int? = 0
):Serializable
