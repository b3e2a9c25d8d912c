/*
 * Feeds a pager from a caller-built fragment list; list order is page order and its size the page
 * count.
 */
package com.example.libwords.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The word test's questions, one fragment a page. */
public class IeltsWordsTestPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public IeltsWordsTestPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // This flag keeps setUserVisibleHint calls on pages shown or hidden, instead of capping
        // off-screen pages below resumed.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
