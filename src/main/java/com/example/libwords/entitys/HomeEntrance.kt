/*
 * A data class whose fields are all nullable and default to null, so any of them can be left out.
 */
package com.example.libwords.entitys

data class HomeEntrance(
    var name: String? = null,
    var imageUrl: String? = null,
    var cornerMark: String? = null,
    var typeMark: String? = null,
    var enabled: Boolean? = null,
    var routePathInApp: String? = null,
)
