/*
 * An ArrayList of title and fragment-class pairs filled through the fluent Creator. with returns a
 * fresh Creator, each add appends an Item in call order, and create hands back the list.
 */
package com.zenlatia.postgraduate.widget.jxa.smarttablayout.utils.v4;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * A pager's pages: a title and a fragment class each.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItems.Item> {

    public static class Item {
        final CharSequence title;
        final Class<? extends Fragment> clazz;

        Item(CharSequence title, Class<? extends Fragment> clazz) {
            this.title = title;
            this.clazz = clazz;
        }
    }

    public static Creator with(Context context) {
        return new Creator();
    }

    public static class Creator {
        private final FragmentPagerItems items = new FragmentPagerItems();

        public Creator add(CharSequence title, Class<? extends Fragment> clazz) {
            items.add(new Item(title, clazz));
            return this;
        }

        /**
         * Returns the Creator's own list instance, so later add calls on the same Creator also
         * change the returned list.
         */
        public FragmentPagerItems create() {
            return items;
        }
    }
}
