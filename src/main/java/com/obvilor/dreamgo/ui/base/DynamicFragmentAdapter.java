package com.obvilor.dreamgo.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of pages that may shrink; titles come from each BaseFragment's page title.
 */
public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : fragments;
    }

    /**
     * Takes the new page list (callers may pass the very list already held) and redraws the pager.
     */
    public void updateData(List<Fragment> fragments) {
        if (fragments != null && fragments != mFragments) {
            mFragments = fragments;
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = mFragments.get(position);
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getPageTitle() : null;
    }
}
