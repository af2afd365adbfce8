package com.obvilor.dreamgo.ui.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a list of pages that may shrink; titles come from each BaseFragment's page title. It keeps its own
 * copy of the list, so the pager sees a change only through updateData.
 */
public class DynamicFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> mFragments;

    public DynamicFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments == null ? new ArrayList<Fragment>() : new ArrayList<>(fragments);
    }

    /**
     * Takes a copy of the new page list and redraws the pager.
     */
    public void updateData(List<Fragment> fragments) {
        // A null list keeps the current pages but still redraws.
        if (fragments != null) {
            mFragments = new ArrayList<>(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The listed instance itself is returned each time. A page that was destroyed may be added
        // again, which BaseFragment handles by making a new presenter.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // a page that stays keeps its place; only a removed page is dropped
        int position = mFragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Fragment fragment = mFragments.get(position);
        // Pages that are not BaseFragments have no title.
        return fragment instanceof BaseFragment ? ((BaseFragment) fragment).getPageTitle() : null;
    }
}
