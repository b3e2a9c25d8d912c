// Stand-in for the renamed BRVAH 2.x adapter library (not served): an item that names its view type.
package com.chads.library.adapter.bases.entity

interface MultiItemEntity {
    val itemType: Int
}
