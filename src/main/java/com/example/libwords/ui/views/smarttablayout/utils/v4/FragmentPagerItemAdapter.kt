package com.example.libwords.ui.views.smarttablayout.utils.v4

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** Makes each page's fragment from its class and arguments; the page titles are the items' titles. */
class FragmentPagerItemAdapter(fm: FragmentManager, private val pages: FragmentPagerItems) :
    FragmentPagerAdapter(fm, BEHAVIOR_SET_USER_VISIBLE_HINT) {
    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment =
        pages[position].clazz.newInstance().apply { arguments = pages[position].args }

    override fun getPageTitle(position: Int): CharSequence = pages[position].title
}
