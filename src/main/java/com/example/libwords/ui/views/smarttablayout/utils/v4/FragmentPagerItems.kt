/*
 * The list itself holds the pages: with starts a new empty list, each Creator.add appends an Item
 * in call order, and create returns that same list rather than a copy.
 */
package com.example.libwords.ui.views.smarttablayout.utils.v4

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment

/** A pager's pages: title, fragment class and arguments each. */
class FragmentPagerItems(val context: Context?) : ArrayList<FragmentPagerItems.Item>() {
    class Item(val title: CharSequence, val clazz: Class<out Fragment>, val args: Bundle)

    class Creator(private val items: FragmentPagerItems) {
        fun add(title: CharSequence, clazz: Class<out Fragment>, args: Bundle) = apply { items.add(Item(title, clazz, args)) }
        fun create(): FragmentPagerItems = items
    }

    companion object {
        @JvmStatic
        fun with(context: Context?) = Creator(FragmentPagerItems(context))
    }
}
