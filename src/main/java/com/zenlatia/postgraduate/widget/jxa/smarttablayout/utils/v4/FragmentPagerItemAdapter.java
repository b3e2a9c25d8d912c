/*
 * A FragmentPagerAdapter backed by a FragmentPagerItems list. Each page's fragment is created by
 * reflection the first time getItem asks for it, then cached in an array sized to the list at
 * construction. With this behaviour flag, only the current page's fragment is resumed.
 */
package com.zenlatia.postgraduate.widget.jxa.smarttablayout.utils.v4;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Makes each page's fragment once from its class; the page shows that same fragment.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {
    private final FragmentPagerItems pages;
    private final Fragment[] fragments;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.pages = pages;
        this.fragments = new Fragment[pages.size()];
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The cache makes repeated getItem calls for a position return the same instance.
        if (fragments[position] == null) {
            try {
                // The fragment class needs a public no-argument constructor; a reflection failure
                // is rethrown as an unchecked IllegalStateException.
                fragments[position] = pages.get(position).clazz.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
