/*
 * Lists the cars that match the home screen's search and routes a tap on one. The search comes
 * from the intent in getIntentValue. bindView then builds the list and asks CarSelectPresenter for
 * every car, with productId cleared, and the answer returns through onCarRecommendList. A tap
 * checks the pickup time and the login, sends a click event, and then opens either ordering or the
 * recommend screen, both carrying the same search object.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.BaseRecyclerAdapter;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendContract;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLItemDecoration;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 选车：按首页的搜索条件列出可选车型。可预定的进入下单，其余进入推荐页（该车型为头部，下面是相似车型）。
 */
public class CarSelectActivity extends BaseActivity<CarSelectPresenter>
        implements CarRecommendContract.View, BaseRecyclerAdapter.OnItemClickListener {

    private BaseRecyclerAdapter<Car> mRecycleAdapter;
    private SearchBean mSearchBean;

    @Override
    public CarSelectPresenter getPresenter() {
        return new CarSelectPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_select_list;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // Read here, before bindView, so the request there can use it; when the extra is absent,
        // no list is requested.
        mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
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
        SmartRefreshLayout mRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Refresh and load-more are both off: the list is fetched once, in bindView.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new YLItemDecoration.Builder()
                .setBottomDP(10).setColor(R.color.black).build());
        mRecycleAdapter = new CarAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);
        mRecycleAdapter.setOnItemClickListener(this);
        if (mSearchBean != null) {
            // 不限车型：推荐接口在 productId 为 0 时返回该城市的全部车型
            mSearchBean.productId = 0;
            mPresenter.getCarList(mSearchBean);
        }
    }

    /**
     * 与 CarRecommendActivity 相同：取车时间须在两小时后，未填时间则不限
     */
    private boolean canSelectCar() {
        // Null or 0 means no pickup time was set. Otherwise a pickup exactly twice Constant.HOUR
        // away still passes because of >=; one millisecond less fails.
        if (mSearchBean.getTime != null && mSearchBean.getTime != 0) {
            return mSearchBean.getTime - System.currentTimeMillis() >= Constant.HOUR * 2;
        }
        return true;
    }

    @Override
    public void onItemClick(int position, Object data) {
        // The checks run in this order: a bad time is reported even to a logged-out user, and only
        // a logged-in user reaches the click event and navigation.
        if (!canSelectCar()) {
            ToastUtils.showSingle("取车时间须在两小时后,请修改后重试");
            return;
        }
        if (!UserManager.getInstance().isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        Car mCar = (Car) data;
        EventManager.getInstance().sendClickEvent(mCar.clickUrl);
        // A saleable value of 1 goes straight to ordering, with this car's productId written into
        // the shared search. Any other value opens the recommend screen with the car as its head.
        if (mCar.saleable == 1) {
            Intent mIntent = new Intent(this, OrderPlaceActivity.class);
            mSearchBean.productId = mCar.productId;
            mIntent.putExtra("SearchBean", mSearchBean);
            startActivity(mIntent);
        } else {
            Intent mIntent = new Intent(this, CarRecommendActivity.class);
            mIntent.putExtra("Car", mCar);
            mIntent.putExtra("SearchBean", mSearchBean);
            startActivity(mIntent);
        }
    }

    @Override
    public void onCarRecommendList(CarData mCarData, LoadingResult mException) {
        // An error shows a toast and keeps what the list already showed. Otherwise non-null data
        // replaces the list, so on an empty answer an empty or null records list is set before the
        // empty toast below.
        if (mException.mLoadingState == LoadingState.STATE_ERROR) {
            ToastUtils.showSingle(mException.getMessage());
        } else if (mCarData != null) {
            mRecycleAdapter.setData(mCarData.records);
        }
        if (mException.mLoadingState == LoadingState.STATE_EMPTY) {
            ToastUtils.showSingle("暂无可选车型");
        }
    }
}
