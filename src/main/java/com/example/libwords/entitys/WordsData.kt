/*
 * Pairs a nullable hasWordBookPlan flag with a nullable HomeEntrance; neither has a default, so
 * both must be passed.
 */
package com.example.libwords.entitys

data class WordsData(
    var hasWordBookPlan: Boolean?,
    var homeEntrance: HomeEntrance?
)
