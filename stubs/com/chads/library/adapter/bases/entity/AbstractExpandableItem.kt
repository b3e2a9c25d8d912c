// Stand-in for the renamed BRVAH 2.x adapter library (not served): an item holding sub-items that expanding it shows below it.
package com.chads.library.adapter.bases.entity

abstract class AbstractExpandableItem<T> {
    abstract val level: Int

    var isExpanded = false

    val subItems: MutableList<T> = ArrayList()

    fun addSubItem(subItem: T) {
        subItems.add(subItem)
    }
}
