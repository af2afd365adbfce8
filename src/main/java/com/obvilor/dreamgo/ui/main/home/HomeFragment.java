/*
 * Runs the rental home screen. It sets up a title bar, an auto-playing image banner, a notice row
 * and a pickup/return form with city, places and times, then asks the presenter for banner cars
 * and notices, which come back through onFocusList and onNotice. The form's state is kept in view
 * tags: the two location texts hold pickup and return Point objects, and rl_get_time and
 * rl_return_time hold Long epoch milliseconds. The car-select tap reads those tags into a
 * SearchBean. A Point event, a city picker result or a visibility change each reload the banner
 * only when LocationManager's selected city code differs from mLastCityCode.
 */
package com.obvilor.dreamgo.ui.main.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.GlideImageLoader;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseFragment;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.home.city.CityActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.map.MapActivity;
import com.obvilor.dreamgo.ui.main.home.map.Point;
import com.obvilor.dreamgo.ui.main.home.select.CarSelectActivity;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.ui.web.WebActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.util.rxjava.RxView.Action1;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomeContract.Presenter>
        implements HomeContract.View, RxView.Action1, OnBannerListener, ViewPager.OnPageChangeListener {
    /**
     * City code sent with the last getFocusList request; each path that may reload the banner
     * compares LocationManager's current selection against it first.
     */
    private String mLastCityCode;
    private TextView tv_car_select;
    private LinearLayout ll_content, ll_notice;
    /**
     * Their tags hold the pickup and return times as Long milliseconds, read back by the pickers,
     * canSelectCar and the car-select tap.
     */
    private RelativeLayout rl_get_time, rl_return_time;
    private TextView tv_get_time_day, tv_get_time_hour, tv_duration_day, tv_return_time_day, tv_return_time_hour;
    private TextView tv_location, tv_return_location, tv_get_location;
    /**
     * Its tag holds the HotCar list behind the current images, so page and click callbacks can map
     * a banner position to its car.
     */
    private Banner mBanner;
    private TextView tv_activity;
    private ImageView iv_personal, iv_call;

    @Override
    public HomeContract.Presenter getPresenter() {
        // Each call builds a new HomePresenter; it is reached here through mPresenter.
        return new HomePresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The check stops a repeated bindView from registering twice, which EventBus rejects with
        // an exception; onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        // Bar height is the status bar height plus 45dp, e.g. a 24px status bar plus 45dp at
        // density 2 gives 24 + 90 = 114px. The cast requires rl_title to sit in a LinearLayout.
        mLayoutParams.height = (int) ContextUtils.getStatusBarHeight(getContext()) + ContextUtils
                .dip2px(getContext(), 45);
        rl_title.setLayoutParams(mLayoutParams);
        iv_personal = findViewById(R.id.iv_personal);
        iv_call = findViewById(R.id.iv_call);
        RxView.setOnClickListeners(this, iv_personal, iv_call);
        initBanner();
        initPlaceOrderInfo();
        // Recorded before the first request so later city changes are compared against the code
        // this banner was loaded for.
        mLastCityCode = LocationManager.getInstance().getSelectCityCode();
        // The first argument is sent as the positionCode parameter; the list returns in
        // onFocusList.
        mPresenter.getFocusList("10011", mLastCityCode);
        mPresenter.getNotice();
    }

    /**
     * Receives Points posted on the EventBus on the main thread, so views can be touched directly.
     * Status 1 means the point is accepted and fills both pickup and return places; any other
     * status first asks the user through showLocationChange.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Point mPoint) {
        if (mPoint.status == 1) {
            tv_get_location.setText(mPoint.snippet);
            tv_get_location.setTag(mPoint);
            // The return field gets its own clone of the pickup point, so both places start at the
            // same spot.
            Point mReturnPoint = mPoint.clone();
            tv_return_location.setText(mReturnPoint.snippet);
            tv_return_location.setTag(mReturnPoint);
            // Only a change of selected city relabels the city text and requests a new banner
            // list.
            if (!LocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
                tv_location.setText(" · " + LocationManager.getInstance().getSelectCity() + " ");
                mLastCityCode = LocationManager.getInstance().getSelectCityCode();
                mPresenter.getFocusList("10011", mLastCityCode);
            }
        } else {
            showLocationChange(getActivity(), mPoint);
        }
    }

    /**
     * Non-cancelable prompt; the negative button has no listener, leaving the form unchanged.
     * Confirming sets the point's status to 1, stores its city as the selected city, then passes
     * it back into onUserEvent. That call now takes the accepted branch, fills both places and,
     * because the selected code now differs from mLastCityCode, reloads the banner.
     */
    private void showLocationChange(Activity mActivity, Point mPoint) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle("温馨提示");
        mBuilder.setMessage("当前位置发生了改变,确定定位到当前城市?");
        mBuilder.setCancelable(false);
        mBuilder.setNegativeButton("稍后再说", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mPoint.status = 1;
                City mCity = new City();
                mCity.cityNo = mPoint.cityCode;
                mCity.city = mPoint.city;
                mCity.lat = String.valueOf(mPoint.lat);
                mCity.lng = String.valueOf(mPoint.lng);
                LocationManager.getInstance().setSelectCity(mCity);
                onUserEvent(mPoint);
            }
        });
        // getButton only returns the buttons once the dialog has been shown, so the colors are
        // applied after show().
        AlertDialog dialog = mBuilder.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources()
                .getColor(R.color.common_blue));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources()
                .getColor(R.color.gray_a3));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Looks up the form views, labels the current city, seeds default times and sends every
     * tappable part to the shared onClick switch.
     */
    private void initPlaceOrderInfo() {
        tv_activity = findViewById(R.id.tv_activity);
        ll_notice = findViewById(R.id.ll_notice);
        tv_car_select = findViewById(R.id.tv_car_select);
        tv_location = findViewById(R.id.tv_location);
        tv_location.setText(" · " + LocationManager.getInstance().getSelectCity() + " ");
        tv_return_location = findViewById(R.id.tv_return_location);
        tv_get_location = findViewById(R.id.tv_get_location);
        rl_get_time = findViewById(R.id.rl_get_time);
        tv_get_time_day = findViewById(R.id.tv_get_time_day);
        tv_get_time_hour = findViewById(R.id.tv_get_time_hour);
        tv_duration_day = findViewById(R.id.tv_duration_day);
        rl_return_time = findViewById(R.id.rl_return_time);
        tv_return_time_day = findViewById(R.id.tv_return_time_day);
        tv_return_time_hour = findViewById(R.id.tv_return_time_hour);
        ll_content = findViewById(R.id.ll_content);
        setTime();
        RxView.setOnClickListeners(this, tv_car_select, tv_location,
                tv_return_location, tv_get_location, rl_get_time, rl_return_time);
    }

    /**
     * Default times: pickup is tomorrow at 10:00 and return one calendar day later, each written
     * to its row's tag and labels. For example, run on Monday 15:30 this gives pickup Tuesday
     * 10:00 and return Wednesday 10:00, and DateUtils.getDValue of the two fills the duration
     * label.
     */
    private void setTime() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 10);
        mCalendar.set(Calendar.MINUTE, 0);
        // The hour is set before the day is added, so the result is 10:00 tomorrow whatever the
        // current time of day.
        mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        long mGetTime = mCalendar.getTimeInMillis();
        rl_get_time.setTag(mGetTime);
        tv_get_time_day.setText(DateUtils.formatHomeMonth(mGetTime));
        tv_get_time_hour.setText(DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils
                .formatHomeTime(mGetTime));
        mCalendar.add(Calendar.DAY_OF_YEAR, 1);
        long mReturnTime = mCalendar.getTimeInMillis();
        rl_return_time.setTag(mReturnTime);
        tv_return_time_day.setText(DateUtils.formatHomeMonth(mReturnTime));
        tv_return_time_hour.setText(DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils
                .formatHomeTime(mReturnTime));
        tv_duration_day.setText(DateUtils.getDValue(mGetTime, mReturnTime) + "天");
    }

    /**
     * Glide loads each image URL, pages advance every 2000 ms, and this fragment receives both
     * click and page-change callbacks. The height is 42% of screen width, e.g. a 1080px screen
     * gives (int) 453.6 = 453px.
     */
    private void initBanner() {
        mBanner = findViewById(R.id.banner);
        mBanner.setImageLoader(new GlideImageLoader());
        // circle indicator
        mBanner.setBannerStyle(1);
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(2000);
        // indicator centered
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(this);
        mBanner.setOnPageChangeListener(this);
        ViewGroup.LayoutParams mBannerLayoutParams = mBanner.getLayoutParams();
        mBannerLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        mBannerLayoutParams.height = (int) (ContextUtils.getSreenWidth() * 0.42);
        mBanner.setLayoutParams(mBannerLayoutParams);
        // Lifts the banner library's circle indicator 13dp above its existing bottom margin; the
        // cast requires its parent to be a RelativeLayout.
        LinearLayout mIndicator = mBanner.findViewById(R.id.circleIndicator);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIndicator
                .getLayoutParams();
        layoutParams.bottomMargin = ContextUtils.dip2px(getContext(), 13) + layoutParams.bottomMargin;
        mIndicator.setLayoutParams(layoutParams);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto-play runs only while the fragment is resumed; onPause stops it again.
        mBanner.startAutoPlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBanner.stopAutoPlay();
    }

    /**
     * On success the notice block is shown and one row per notice is appended to ll_notice, so a
     * later successful call adds to any rows already there. Any other state hides the whole block.
     */
    @Override
    public void onNotice(NoticeData mNoticeData, LoadingResult mLoadingResult) {
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            ll_content.setVisibility(View.VISIBLE);
            for (final Notice mNotice : mNoticeData.notice) {
                View inflate = ContextUtils.inflate(getContext(), R.layout.fragment_home_notice);
                ImageView iv_image = inflate.findViewById(R.id.iv_image);
                TextView tv_description = inflate.findViewById(R.id.tv_description);
                GlideApp.with(this).load(mNotice.imageUrl).placeholder(R.mipmap
                        .ic_launcher).circleCrop().into(iv_image);
                tv_description.setText(mNotice.description);
                RxView.setOnClickListeners(new Action1() {
                    @Override
                    public void onClick(View mView) {
                        // A notice without a link ignores taps.
                        if (!TextUtils.isEmpty(mNotice.linkUrl)) {
                            Intent mIntent = new Intent();
                            mIntent.setClass(getContext(), WebActivity.class);
                            mIntent.putExtra("url", mNotice.linkUrl);
                            startActivity(mIntent);
                        }
                    }
                }, inflate);
                ll_notice.addView(inflate);
                // A zero-width view with weight 1 is added between notices but not after the last
                // one, so the free space is spread evenly between the rows.
                if (mNoticeData.notice.indexOf(mNotice) != mNoticeData.notice.size() - 1) {
                    View mView = new View(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                            .WRAP_CONTENT);
                    params.weight = 1;
                    ll_notice.addView(mView, params);
                }
            }
            // Only the first activity entry is used; with none, tv_activity keeps its current text
            // and gets no click handler.
            if (mNoticeData == null || mNoticeData.activity == null || mNoticeData.activity.isEmpty()) {
                return;
            }
            tv_activity.setText(mNoticeData.activity.get(0).description);
            RxView.setOnClickListeners(new Action1() {
                @Override
                public void onClick(View mView) {
                    if (!TextUtils.isEmpty(mNoticeData.activity.get(0).linkUrl)) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(getContext(), WebActivity.class);
                        mIntent.putExtra("url", mNoticeData.activity.get(0).linkUrl);
                        startActivity(mIntent);
                    }
                }
            }, tv_activity);
        } else {
            ll_content.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFocusList(List<HotCar> mList, LoadingResult mLoadingResult) {
        // An empty result is handled like a success, so the banner restarts with the new list even
        // when it has no images. The list is stored in the tag before start() so the page
        // callbacks can find it.
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS || mLoadingResult.mLoadingState ==
                LoadingState.STATE_EMPTY) {
            mBanner.setTag(mList);
            List<String> mImages = new ArrayList<>();
            for (HotCar mHotCar : mList) {
                mImages.add(mHotCar.img);
            }
            mBanner.setImages(mImages);
            mBanner.start();
        }
    }

    /**
     * One handler for every view registered through RxView.setOnClickListeners here, chosen by
     * view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_call:
                DialogUtils.callClient(getActivity(), "4001234567");
                break;
            case R.id.iv_personal:
                if (UserManager.getInstance().isLogin()) {
                    Intent mMyIntent = new Intent(getContext(), MyActivity.class);
                    startActivity(mMyIntent);
                } else {
                    Intent mLoginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(mLoginIntent);
                }
                break;

            case R.id.rl_get_time:
                // The picker opens at the current pickup tag and allows times from two
                // Constant.HOUR units after now up to three Constant.YEAR units beyond that.
                DialogUtils.showChooseTime(getContext(), "取车时间", (Long) view.getTag(), System
                                .currentTimeMillis() + Constant.HOUR * 2,
                        System.currentTimeMillis() + Constant.YEAR * 3 + Constant.HOUR * 2, new
                                OnHomeTimeSelectListener
                                (view));
                break;
            case R.id.rl_return_time:
                // The return range starts half a Constant.HOUR after the stored pickup time and
                // runs three Constant.YEAR units from there.
                DialogUtils.showChooseTime(getContext(), "还车时间", (Long) view.getTag(),
                        (Long) rl_get_time.getTag() + Constant.HOUR / 2, (Long) rl_get_time.getTag() + Constant
                                .HOUR / 2 + Constant.YEAR * 3, new OnHomeTimeSelectListener(view));
                break;
            case R.id.tv_car_select:
                // Checked at tap time, since a pickup time chosen earlier can fall inside the
                // two-hour window while the screen stays open.
                if (!canSelectCar()) {
                    ToastUtils.showSingle("取车时间须在两小时后,请修改后重试");
                    return;
                }
                Intent mCarIntent = new Intent(getContext(), CarSelectActivity.class);
                // Builds the search from the view texts and tags. The Point tags stay null until a
                // Point event, a map result or convert sets them.
                SearchBean mCarSearchBean = new SearchBean();
                mCarSearchBean.cityNo = LocationManager.getInstance().getSelectCityCode();
                mCarSearchBean.getLocation = tv_get_location.getText().toString().trim();
                mCarSearchBean.returnLocation = tv_return_location.getText().toString().trim();
                mCarSearchBean.getTime = (Long) rl_get_time.getTag();
                mCarSearchBean.returnTime = (Long) rl_return_time.getTag();
                mCarSearchBean.mGetPoint = (Point) tv_get_location.getTag();
                mCarSearchBean.mReturnPoint = (Point) tv_return_location.getTag();
                mCarIntent.putExtra("SearchBean", mCarSearchBean);
                startActivity(mCarIntent);
                break;
            case R.id.tv_get_location:
                Intent mGetIntent = new Intent(getContext(), MapActivity.class);
                Object mGetTag = tv_get_location.getTag();
                // With a stored point the map opens at its coordinates; without one no coordinates
                // are sent. The result returns under request code 1000.
                if (mGetTag != null) {
                    Point mGetPoint = (Point) mGetTag;
                    mGetIntent.putExtra("lat", mGetPoint.lat);
                    mGetIntent.putExtra("lng", mGetPoint.lng);
                }
                startActivityForResult(mGetIntent, 1000);
                break;
            case R.id.tv_location:
                Intent mLocationIntent = new Intent(getContext(), CityActivity.class);
                // The chosen city returns under request code 1002.
                startActivityForResult(mLocationIntent, 1002);
                break;
            case R.id.tv_return_location:
                Intent mReturnIntent = new Intent(getContext(), MapActivity.class);
                Object mReturnTag = tv_return_location.getTag();
                if (mReturnTag != null) {
                    Point mReturnPoint = (Point) mReturnTag;
                    mReturnIntent.putExtra("lat", mReturnPoint.lat);
                    mReturnIntent.putExtra("lng", mReturnPoint.lng);
                }
                // Same as the pickup case, but the result returns under request code 1001.
                startActivityForResult(mReturnIntent, 1001);
                break;
        }
    }

    /**
     * Picker callback that writes the chosen milliseconds into the tag of the row it was opened
     * for. Choosing a pickup moves the return to DateUtils.DAY later, refreshes the duration and
     * calls onClick(rl_return_time), which opens the return picker at once with a range based on
     * the new pickup.
     */
    private class OnHomeTimeSelectListener extends OnTimeListener {
        public OnHomeTimeSelectListener(View mView) {
            super(mView);
        }

        @Override
        public void onTimeSelect(Calendar mCalendar) {
            long timeInMillis = mCalendar.getTimeInMillis();
            mView.setTag(timeInMillis);
            if (mView == rl_get_time) {
                tv_get_time_day.setText(DateUtils.formatHomeMonth(timeInMillis));
                tv_get_time_hour.setText(DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils.formatHomeTime
                        (timeInMillis));
                // Reuses the picker's Calendar so the weekday label for the return is taken from
                // the new instant.
                mCalendar.setTime(new Date(timeInMillis + DateUtils.DAY));
                timeInMillis = mCalendar.getTimeInMillis();
                rl_return_time.setTag(timeInMillis);
                tv_return_time_day.setText(DateUtils.formatHomeMonth(timeInMillis));
                tv_return_time_hour.setText(DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils
                        .formatHomeTime(timeInMillis));
                tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(), (Long) rl_return_time
                        .getTag()) + "天");
                onClick(rl_return_time);
            } else {
                // The return tag was already set above, so the duration uses the newly chosen
                // return time.
                tv_duration_day.setText(DateUtils.getDValue((Long) rl_get_time.getTag(), (Long) rl_return_time
                        .getTag()) + "天");
                tv_return_time_day.setText(DateUtils.formatHomeMonth(timeInMillis));
                tv_return_time_hour.setText(DateUtils.getWeek(mCalendar.get(Calendar.DAY_OF_WEEK)) + " " + DateUtils
                        .formatHomeTime(timeInMillis));
            }
        }
    }

    /**
     * True when the stored pickup is at least Constant.HOUR * 2 later than the current clock.
     */
    private boolean canSelectCar() {
        long timeLeft = (long) rl_get_time.getTag() - System.currentTimeMillis();
        return timeLeft >= Constant.HOUR * 2;
    }

    /**
     * Results count only when the picker returns result code 1000. Codes 1000 and 1001 carry a map
     * Point for pickup or return, labeled as snippet followed by title. Code 1002 carries a City:
     * it becomes the selected city, reloads the banner when its code differs from mLastCityCode,
     * and resets both places through convert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000) {
            Point mPoint = (Point) data.getSerializableExtra("point");
            if (mPoint != null) {
                tv_get_location.setTag(mPoint);
                tv_get_location.setText(mPoint.snippet + mPoint.title);
            }
        } else if (requestCode == 1001 && resultCode == 1000) {
            Point mPoint = (Point) data.getSerializableExtra("point");
            if (mPoint != null) {
                tv_return_location.setTag(mPoint);
                tv_return_location.setText(mPoint.snippet + mPoint.title);
            }
        } else if (requestCode == 1002 && resultCode == 1000) {
            City mCity = (City) data.getSerializableExtra("city");
            if (mCity != null) {
                tv_location.setText(" · " + mCity.city + " ");
                LocationManager.getInstance().setSelectCity(mCity);
                if (!LocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
                    mLastCityCode = LocationManager.getInstance().getSelectCityCode();
                    mPresenter.getFocusList("10011", mLastCityCode);
                }
                convert(mCity);
            }
        }
    }

    /**
     * Turns the city's location text and string coordinates into a pickup Point, and gives the
     * return field a clone of it. Double.parseDouble throws if lat or lng is null or not a number.
     */
    private void convert(City mCity) {
        if (mCity != null) {
            Point mGetPoint = new Point();
            mGetPoint.title = "";
            mGetPoint.snippet = mCity.location;
            mGetPoint.lng = Double.parseDouble(mCity.lng);
            mGetPoint.lat = Double.parseDouble(mCity.lat);
            tv_get_location.setText(mGetPoint.snippet);
            tv_get_location.setTag(mGetPoint);
            Point mReturnPoint = mGetPoint.clone();
            tv_return_location.setText(mReturnPoint.snippet);
            tv_return_location.setTag(mReturnPoint);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on each visibility change, shown or hidden, and is skipped while mPresenter is
        // null. If the selected city changed elsewhere in the meantime, it relabels the city,
        // reloads the banner and resets both places from LocationManager's selected city.
        if (mPresenter != null && !LocationManager.getInstance().getSelectCityCode().equals(mLastCityCode)) {
            tv_location.setText(" · " + LocationManager.getInstance().getSelectCity() + " ");
            mLastCityCode = LocationManager.getInstance().getSelectCityCode();
            mPresenter.getFocusList("10011", mLastCityCode);
            convert(LocationManager.getInstance().mSelectCity);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Sends a show event with the selected car's pm value; positions outside the tagged list
        // are skipped.
        Object tag = mBanner.getTag();
        if (tag != null) {
            List<HotCar> mCars = (List<HotCar>) tag;
            if (position < mCars.size()) {
                HotCar mHotCar = mCars.get(position);
                EventManager.getInstance().sendShowEvent(mHotCar.pm);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void OnBannerClick(int position) {
        // Sends a click event with the car's cm value, then opens its lp value in WebActivity only
        // when it is not empty.
        Object tag = mBanner.getTag();
        if (tag != null) {
            List<HotCar> mCars = (List<HotCar>) tag;
            if (position < mCars.size()) {
                HotCar mHotCar = mCars.get(position);
                EventManager.getInstance().sendClickEvent(mHotCar.cm);
                if (!TextUtils.isEmpty(mHotCar.lp)) {
                    Intent mIntent = new Intent(getContext(), WebActivity.class);
                    mIntent.putExtra("url", mHotCar.lp);
                    startActivity(mIntent);
                }
            }
        }
    }
}
