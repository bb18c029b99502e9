/*
 * Gives ViewPager2 a list of fragments that already exist. The page count is the list size, and
 * each position gets the fragment stored at that index.
 */
package com.beltenor.huafang.android.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * ViewPager2 pages, one per fragment of the given list, in list order.
 */
public class FragmentPageAdapter extends FragmentStateAdapter {
    private final ArrayList<Fragment> fragments;

    public FragmentPageAdapter(@NonNull FragmentActivity activity, @NonNull ArrayList<Fragment> fragments) {
        super(activity);
        // The list is kept by reference, not copied.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the list's own instance for that position rather than building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
