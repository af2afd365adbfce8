/*
 * Shows the garage screen as one scrollable tab per city, each tab a CityFragment that lists that
 * city's cars. When the user is logged in, the presenter fetches the city list on bind and again
 * whenever the fragment becomes visible. onMyCity then rebuilds the pager and tabs, or shows the
 * empty view. CityFragment posts a City on EventBus when its last car is removed, and onUserEvent
 * drops the matching tab. The fragment stays registered with EventBus from bindView until
 * onDestroy.
 */
package com.obvilor.dreamgo.ui.main.garage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.ui.base.BaseFragment;
import com.obvilor.dreamgo.ui.base.DynamicFragmentAdapter;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.garage.city.CityFragment;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.obvilor.dreamgo.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description:车库主界面
 */
public class GarageFragment extends BaseFragment<GarageContract.Presenter>
        implements GarageContract.View, RxView.Action1 {

    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private TextView tv_empty;
    private View ll_content;
    private ImageView iv_personal;
    private ImageView iv_call;
    private DynamicFragmentAdapter mViewPagerAdapter;
    private List<Fragment> mFragments;

    @Override
    public GarageContract.Presenter getPresenter() {
        return new GaragePresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The check keeps a repeated bindView from registering the same subscriber twice, which
        // EventBus refuses.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //设置沉浸式标题
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        // The title bar height is the status bar height plus 45dp converted to pixels, so the bar
        // reaches up under the status bar.
        mLayoutParams.height = (int) ((ContextUtils.getStatusBarHeight(getContext())) +
                ContextUtils.dip2px(getContext(),45));
        rl_title.setLayoutParams(mLayoutParams);

        mViewPager = findViewById(R.id.mViewPager);
        mTabLayout = findViewById(R.id.tl_tabs);
        tv_empty = findViewById(R.id.tv_empty);
        ll_content = findViewById(R.id.ll_content);
        iv_personal = findViewById(R.id.iv_personal);
        iv_call = findViewById(R.id.iv_call);

        RxView.setOnClickListeners(this,iv_personal,iv_call,tv_empty);

        // Only logged-in users fetch here; for guests the content and empty views keep their
        // layout defaults.
        if (UserManager.getInstance().isLogin()){
            mPresenter.getMyCity(false);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The null check skips calls that arrive before the presenter exists. Each time the page
        // turns visible for a logged-in user, the city list is fetched again and the tabs are
        // rebuilt.
        if (UserManager.getInstance().isLogin()&&mPresenter!=null&&isVisibleToUser){
            mPresenter.getMyCity(false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_garage;
    }


    private void initViewPager(List<City> mCities) {
        // A fresh fragment list and adapter are built on every load, so a reload replaces all
        // tabs. The page title set here is also the key that onUserEvent matches on.
        mFragments = new ArrayList<>();
        for (City mCity : mCities) {
            CityFragment mCityFragment = new CityFragment();
            mCityFragment.setPageTitle(mCity.cityName);
            mCityFragment.setCityId(mCity.cityId);
            mFragments.add(mCityFragment);
        }

        mViewPagerAdapter = new DynamicFragmentAdapter(getChildFragmentManager(), mFragments);
        mViewPager.setAdapter(mViewPagerAdapter);
    }

    private void initTabs(List<City> mCities) {
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(ContextCompat.getColor(getContext(), R.color.gray_24),
                ContextCompat.getColor(getContext(), R.color.common_red));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(getContext(), R.color.common_red));
        // Runs after initViewPager, so the tabs bind to a pager that already has its adapter and
        // page titles.
        mTabLayout.setupWithViewPager(mViewPager, true);
    }

    //某城市下的车已全部出库，移除该城市的标签页
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(City mCity) {
        // Matching is by page title (the city name), not by id. The loop stops right after the
        // first match, so the iterator is never advanced after the list has been modified.
        for (Fragment mFragment : mFragments) {
            if (((CityFragment) mFragment).getPageTitle().equals(mCity.cityName)) {
                int index = mFragments.indexOf(mFragment);
                mFragments.remove(mFragment);
                // The tab is removed at the index taken before the fragment left the list, which
                // keeps tabs and pages at the same positions.
                mTabLayout.removeTabAt(index);
                mViewPagerAdapter.updateData(mFragments);

                // Once the last city is gone, the content area hides and the empty view appears;
                // tapping the empty view retries the load.
                if (mFragments.isEmpty()){
                    ll_content.setVisibility(View.GONE);
                    tv_empty.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onMyCity(GarageCity mGarageCity, LoadingResult mException) {
        // Only STATE_SUCCESS builds tabs. STATE_EMPTY and STATE_ERROR both show tv_empty, so an
        // empty garage and a failed load look the same.
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            ll_content.setVisibility(View.VISIBLE);
            tv_empty.setVisibility(View.GONE);
            initViewPager(mGarageCity.cities);
            initTabs(mGarageCity.cities);
        } else {
            ll_content.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()){
            case R.id.iv_personal:
                if (UserManager.getInstance().isLogin()){
                    Intent mMyIntent = new Intent(getContext(),MyActivity.class);
                    startActivity(mMyIntent);
                }else {
                    Intent mLoginIntent = new Intent(getContext(),LoginActivity.class);
                    startActivity(mLoginIntent);
                }
                break;
            case R.id.tv_empty:
                // A retry from the empty view passes true, unlike the automatic loads in bindView
                // and setUserVisibleHint.
                mPresenter.getMyCity(true);
                break;
            case R.id.iv_call:
                // Hands the fixed service number and the host activity to DialogUtils.callClient.
                DialogUtils.callClient(getActivity(),"4001234567");
                break;
            default:
                break;
        }
    }
}
