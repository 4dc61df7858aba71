package com.lanmevel.doctorcerebral.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Pager over a fixed list of fragments: page i is fragment i of the list, in the list's order.
 * The pager is the one this adapter is set on; the fragments live in the given manager.
 */
public class TabBarFragmentAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public TabBarFragmentAdapter(FragmentManager fm, ViewPager viewPager, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
