/*
 * Sets up the three pages and their bottom tabs, then starts locating only when two conditions
 * hold: HomeFragment's view exists and a location permission is granted. Either event may come
 * first, so both the fragment callback and the permission result call startLocation, and it checks
 * both each time. The version check is sent once from bindView, and the presenter's answer opens
 * the update dialog. On destroy, EventManager's state is cleared.
 */
package com.obvilor.dreamgo.ui.main;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.garage.GarageFragment;
import com.obvilor.dreamgo.ui.main.home.HomeFragment;
import com.obvilor.dreamgo.ui.main.room.CarRoomFragment;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.widget.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen: home, car room and garage pages in a ViewPager with bottom tabs. It starts the
 * location once permitted and HomeFragment is listening, and checks for an app update.
 * onActivityResult is deliberately not overridden: FragmentActivity passes results on to the pages.
 */
public class MainActivity extends BaseActivity<MainContract.Presenter> implements MainContract.View {

    /**
     * Request code used only to recognise the answer to this screen's location permission request.
     */
    private static final int REQUEST_LOCATION = 100;
    /**
     * Set by the fragment lifecycle callback; until then startLocation does nothing even if
     * permission is granted.
     */
    private boolean mHomeBound;

    @Override
    public MainContract.Presenter getPresenter() {
        return new MainPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The pages draw their own title bars under the status bar (status bar height + 45dp).
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The first fix is posted once, non-sticky, on EventBus: start locating only after
        // HomeFragment's view is bound, because bindView registers it.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, @Nullable Bundle savedInstanceState) {
                // The callback is registered non-recursively on the activity's manager, which the
                // pager adds its pages to, so HomeFragment is seen here.
                if (f instanceof HomeFragment) {
                    mHomeBound = true;
                    // Does nothing if permission is still missing; onRequestPermissionsResult then
                    // tries again.
                    startLocation();
                }
            }
        }, false);

        HomeFragment mHomeFragment = new HomeFragment();
        mHomeFragment.setPageTitle("首页");
        CarRoomFragment mCarRoomFragment = new CarRoomFragment();
        mCarRoomFragment.setPageTitle("车房");
        GarageFragment mGarageFragment = new GarageFragment();
        mGarageFragment.setPageTitle("车库");
        List<Fragment> mFragments = new ArrayList<>();
        mFragments.add(mHomeFragment);
        mFragments.add(mCarRoomFragment);
        mFragments.add(mGarageFragment);

        ViewPager mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // All three pages stay alive, so switching tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragments));
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tl_tabs);
        mTabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.gray_a3),
                ContextCompat.getColor(this, R.color.common_red));
        mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.common_red));
        mTabLayout.setupWithViewPager(mViewPager, true);

        // Both permissions are asked for together; either one granted is enough to start locating.
        if (!hasLocationPermission()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        }
        // The version code goes to the server, which decides whether onVersion fires.
        mPresenter.getVersion(getVersionCode());
    }

    private boolean hasLocationPermission() {
        // Coarse alone counts, so locating may start with approximate position only.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void startLocation() {
        if (mHomeBound && hasLocationPermission()) {
            LocationManager.getInstance().start();
        }
    }

    private int getVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package is reported as version 0, so the server sees the oldest possible
            // version.
            return 0;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not read; startLocation checks the permission again, so a denial just
        // leaves location off.
        if (requestCode == REQUEST_LOCATION) {
            startLocation();
        }
    }

    @Override
    public void onVersion(VersionInfo mVersionInfo) {
        // Shows the update dialog for whatever VersionInfo the presenter delivers.
        DialogUtils.showUpdateDilaog(this, mVersionInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the presenter has already been detached when EventManager
        // is cleared.
        EventManager.getInstance().clear();
    }
}
