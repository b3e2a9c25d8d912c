/*
 * Serializable holder for a sign-in day count that defaults to 0.
 */
package com.example.libwords.entitys

import java.io.Serializable

class IeltsWordsSignInBean : Serializable {
    var signInDayCount: Int? = 0
}
