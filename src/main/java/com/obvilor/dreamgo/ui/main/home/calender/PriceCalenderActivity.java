/*
 * Shows the months passed in the intent as a vertical price calendar, with one
 * PriceCalenderAdapter row per month and a header that follows the scroll. getIntentValue must run
 * before bindView so that mMonths is set when the adapter is built. The scroll listener reads the
 * first visible row and writes its month into tv_month, using the view's tag to skip months that
 * have not changed.
 */
package com.obvilor.dreamgo.ui.main.home.calender;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class PriceCalenderActivity extends BaseActivity {
    protected SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutmanager;
    private PriceCalenderAdapter mSchedulesAdapter;
    private View iv_back;
    private TextView tv_title;
    private List<Month> mMonths;
    private TextView tv_month;//月份

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // The extra must be a serialized ArrayList of Month under the key months; without it
        // mMonths is null and the adapter gets null.
        mMonths = (ArrayList<Month>) getIntent().getSerializableExtra("months");
    }

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_schedules;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void bindView(Bundle savedInstanceState) {
        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        // Refresh and load-more are both turned off, so pulling the list does nothing.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);

        iv_back = findViewById(R.id.iv_back);
        tv_month = (TextView) findViewById(R.id.tv_month);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("价格日历");
        tv_title.setTextColor(ContextUtils.getColor(R.color.black));
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mLayoutmanager = new LinearLayoutManager(this);
        mLayoutmanager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSchedulesAdapter = new PriceCalenderAdapter(mMonths);
        mRecyclerView.setAdapter(mSchedulesAdapter);
        // The listener is added before scrollBy. RecyclerView also calls onScrolled after a layout
        // changes the visible items, so the header is filled without a user scroll.
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        mRecyclerView.scrollBy(0, ContextUtils.dip2px(getActivity(), 36));
    }


    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Object tag = tv_month.getTag();
            int position = mLayoutmanager.findFirstVisibleItemPosition();
            Month month = mSchedulesAdapter.getData(position);
            // The tag caches the month last written. The text changes only when monthInYear
            // differs or no tag is set, and position -1 means no row is visible.
            if((tag == null || month.monthInYear != (int)tag) && position != -1){
                tv_month.setTag(month.monthInYear);
                // monthInYear counts from 0, so 0 shows as 1 and 11 as 12, each followed by a
                // month suffix.
                tv_month.setText((month.monthInYear + 1) + "月");
            }

        }
    };
}
