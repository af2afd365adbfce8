/*
 * Builds the order screen: a white title and back arrow in the header, a ViewPager holding three
 * OrderStatusFragment pages for ongoing, finished and cancelled orders, and a TabLayout tied to
 * that pager. bindView fills the header, then calls initViewPager, then initTabs. That order
 * matters because initTabs hands mViewPager to the tabs, and the field is only assigned in
 * initViewPager. The status constants are the values each page is given, and the presenter and
 * list rows later compare against them.
 */
package com.obvilor.dreamgo.ui.main.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.ViewPagerAdapter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */

public class OrderActivity extends BaseActivity {

    private ViewPager mViewPager;
    private List<Fragment> mFragments;
    private TabLayout mTabLayout;

    /**
     * Status codes handed to each page through setStatus. OrderStatusPresenter picks the list
     * request by them, and the row holder shows its action button only for ORDER_ING.
     */
    public static final int ORDER_ING = 0;
    public static final int ORDER_FINISHED = 1;
    public static final int ORDER_CANCLED = 2;

    @Override
    public Object getPresenter() {
        // No presenter here: this screen only hosts the pages, and each page builds its own.
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        TextView tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_title.setText("订单");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);

        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);

        initViewPager();
        initTabs();
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_order;
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        mFragments = new ArrayList<>();

        OrderStatusFragment mIngFragment = new OrderStatusFragment();
        mIngFragment.setPageTitle("进行中");
        mIngFragment.setStatus(ORDER_ING);

        OrderStatusFragment mFinishedFragment = new OrderStatusFragment();
        mFinishedFragment.setPageTitle("完成");
        mFinishedFragment.setStatus(ORDER_FINISHED);

        OrderStatusFragment mCancledFragment = new OrderStatusFragment();
        mCancledFragment.setPageTitle("取消");
        mCancledFragment.setStatus(ORDER_CANCLED);

        mFragments.add(mIngFragment);
        mFragments.add(mFinishedFragment);
        mFragments.add(mCancledFragment);

        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so
        // switching tabs does not recreate a page and reload its list.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    /**
     * 初始化 TabLayout
     */
    private void initTabs() {
        mTabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.my_label_text_color),
                ContextCompat.getColor(getContext(), R.color.common_red));

        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.common_red));
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

}
