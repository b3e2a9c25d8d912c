/*
 * A serializable holder of a single nullable exam id string.
 */
package com.example.libwords.entitys

import java.io.Serializable

class IeltsStartBean : Serializable {
    var examId: String? = null
}
