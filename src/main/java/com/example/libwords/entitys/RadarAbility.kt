/*
 * Serializable holder for a recommendation level and its text, plus the current and previous
 * ability strings.
 */
package com.example.libwords.entitys

import java.io.Serializable

class RadarAbility(
    var recommendLevel: Int? = 0,
    var recommendText: String? = null,
    var currentAbility: String? = null,
    var previousAbility: String? = null
) : Serializable
