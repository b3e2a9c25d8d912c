/*
 * Serializable key–value pair whose fields are both nullable and default to null.
 */
package com.example.libwords.entitys

import java.io.Serializable

data class IeltsWordSelectTypeBean(
        var key: String? = null,
        var value: String? = null
): Serializable
