/*
 * Shows the car picked on the previous screen in a list header, with a list of recommended cars
 * for the same search below it. The SearchBean and Car come from the launching Intent, and the
 * car's productId is copied into the search. bindView then builds the list and header, switches
 * refresh off and asks the presenter for data. Tapping a car checks the pickup time and login,
 * then either opens the order-place screen for that car or closes this one.
 */
package com.obvilor.dreamgo.ui.main.home.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.BaseRecyclerAdapter;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.ui.main.home.select.CarAdapter;
import com.obvilor.dreamgo.ui.main.home.select.CarData;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;
import com.obvilor.dreamgo.widget.YLItemDecoration;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CarRecommendActivity extends BaseActivity<CarRecommendContract.Presenter>
        implements CarRecommendContract.View, BaseRecyclerAdapter.OnItemClickListener {

    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    protected BaseRecyclerAdapter<Car> mRecycleAdapter;
    private SearchBean mSearchBean;
    private Car mCar;
    private YLDiscolorTextView tv_price;
    private TextView tv_product, tv_car_parameter, tv_saleable;
    private ImageView iv_car;
    private int mProductId;

    @Override
    public CarRecommendContract.Presenter getPresenter() {
        return new CarRecommendPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Both extras are expected here, since mCar is dereferenced right after reading. The car's
        // productId is written into the SearchBean, which refresh later sends as it is.
        mSearchBean = (SearchBean) (getIntent().getSerializableExtra("SearchBean"));
        mCar = (Car) (getIntent().getSerializableExtra("Car"));
        mSearchBean.productId = mProductId = mCar.productId;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选车");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new YLItemDecoration.Builder()
                .setBottomDP(10).setColor(R.color.black).build());
        // The adapter must exist before initHeader, which attaches the header to it.
        mRecycleAdapter = new CarAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnItemClickListener(this);
        initHeader();
        initPullRefresh();
        if (mSearchBean != null && mCar != null)
            refresh();
    }

    private void initHeader() {
        // The header is attached even when the extras are missing, and then it keeps the layout's
        // defaults.
        View header = ContextUtils.inflate(this, R.layout.activity_car_recommend_list_header);
        if (mSearchBean != null && mCar != null) {
            tv_price = header.findViewById(R.id.tv_price);
            tv_price.setBeforeText(StringUtils.formatMoney(mCar.dailyAvePrice));
            tv_product = header.findViewById(R.id.tv_product);
            tv_product.setText(mCar.productName);
            tv_car_parameter = header.findViewById(R.id.tv_car_parameter);
            tv_car_parameter.setText(mCar.description);
            iv_car = header.findViewById(R.id.iv_car);
            // Appends a thumbnail query sized from the image view, so a width of 300 gives
            // productPicture + "?imageMogr2/thumbnail/300x". The placeholder shows until the image
            // loads.
            GlideApp.with(this).load(mCar.productPicture + "?imageMogr2/thumbnail/" + ContextUtils.getCarWidth(iv_car) + "x").placeholder(R.mipmap.car_pic).into(iv_car);
            tv_saleable = header.findViewById(R.id.tv_saleable);
            // Only saleable == 1 gets the common_green "可预定" badge; any other value gets the
            // _F8CF6B "已租满" badge.
            if (mCar.saleable == 1) {
                ContextUtils.setRadiusShape(tv_saleable, 1f, 0.5f, R.color.common_green);
                tv_saleable.setTextColor(getResources().getColor(R.color.common_green));
                tv_saleable.setText("可预定");
            } else {
                ContextUtils.setRadiusShape(tv_saleable, 1f, 0.5f, R.color._F8CF6B);
                tv_saleable.setTextColor(getResources().getColor(R.color._F8CF6B));
                tv_saleable.setText("已租满");
            }
        }
        mRecycleAdapter.setHeaderView(header);
    }

    private void initPullRefresh() {
        // Pull-to-refresh and load-more are both off, so the list is loaded once, from bindView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
    }


    protected void refresh() {
        mPresenter.getCarRecommendList(mSearchBean);
    }


    @Override
    public int getContentLayout() {
        return R.layout.activity_car_select_list;
    }

    /**
     * Allows selection when no pickup time is set (null or 0) or when it is at least two hours
     * away, measured in milliseconds against the current time. For example, a pickup 90 minutes
     * from now gives a timeLeft under 2 * HOUR and returns false.
     */
    private boolean canSelectCar() {
        boolean canSelect = true;
        if (mSearchBean.getTime != null && mSearchBean.getTime != 0) {
            long timeLeft = mSearchBean.getTime - System.currentTimeMillis();
            if (timeLeft < Constant.HOUR * 2) {
                canSelect = false;
            }
        }
        return canSelect;
    }

    @Override
    public void onItemClick(int position, Object data) {
        // Checks run in order: pickup time, then login. A logged-out user is sent to LoginActivity
        // and the tap is dropped, so it must be repeated after signing in.
        if (!canSelectCar()) {
            ToastUtils.showSingle("取车时间须在两小时后,请修改后重试");
            return;
        }

        if (!UserManager.getInstance().isLogin()) {
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            startActivity(mIntent);
            return;
        }

        // This local mCar is the tapped list item and shadows the field that holds the header car.
        Car mCar = (Car) data;
        // The click event is sent before the saleable check, so taps on cars that cannot be booked
        // are counted too.
        EventManager.getInstance().sendClickEvent(mCar.clickUrl);
        if (mCar.saleable == 1) {
            Intent mIntent = new Intent(this, OrderPlaceActivity.class);
            // Overwrites the productId that getIntentValue set, so any later reuse of mSearchBean
            // targets the last car tapped.
            mSearchBean.productId = mCar.productId;
            mIntent.putExtra("SearchBean", mSearchBean);
            startActivity(mIntent);
        } else
            finish();
    }

    @Override
    public void onCarRecommendList(CarData mCarData, LoadingResult mException) {
        // STATE_EMPTY with non-null CarData still calls setData, passing an empty or null records
        // list. STATE_ERROR leaves the current list as it is.
        if ((mException.mLoadingState == LoadingState.STATE_SUCCESS || mException.mLoadingState == LoadingState.STATE_EMPTY)
                && mCarData != null) {
            mRecycleAdapter.setData(mCarData.records);
        }
    }
}
