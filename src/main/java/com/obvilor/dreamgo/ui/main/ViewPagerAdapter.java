/*
 * Feeds a fixed list of fragments to a pager. Each position maps straight to the list index, and
 * each tab title is asked from the fragment at that index.
 */
package com.obvilor.dreamgo.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvilor.dreamgo.ui.base.BaseFragment;

import java.util.List;

/**
 * 固定页面的 Fragment 适配器，标题取自各 Fragment 的 getPageTitle()
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing.
        return mFragments == null ? 0 : mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every fragment in the list must be a BaseFragment, or this cast throws
        // ClassCastException when titles are requested.
        return ((BaseFragment) mFragments.get(position)).getPageTitle();
    }
}
