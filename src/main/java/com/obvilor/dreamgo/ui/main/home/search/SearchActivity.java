/*
 * Lets the user search for a place by keyword within one city and pick a result. Each edit to the
 * keyword field restarts a delayed handler message, so a query runs only once typing pauses. The
 * handler then either empties the list (blank keyword) or sends an AMap input tips query limited
 * to the city code from the launching intent. A reply is dropped if the keyword changed since it
 * was sent; otherwise its tips become Point items for SearchAdapter, and the list size decides
 * whether load-more is enabled. keyword, mQueryKeyword and page are shared by the text watcher,
 * the handler and the search callbacks.
 */
package com.obvilor.dreamgo.ui.main.home.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.home.map.Point;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for text edits, POI search replies and input tip replies, so
 * all three feed the same list and adapter.
 */
public class SearchActivity extends BaseActivity implements TextWatcher, PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener {

    private TextView  tv_cancle;
    private View      iv_del;
    private EditText  et_keyword;
    private RefreshLayout mRefreshLayout;
    private RecyclerView  mRecyclerView;
    private SearchAdapter mRecycleAdapter;
    private LinearLayoutManager mLayoutmanager;

    /**
     * Trimmed text of the keyword field, updated on every edit; the delayed handler reads it, and
     * onGetInputtips compares it with mQueryKeyword.
     */
    private String keyword;
    /**
     * Decides whether a result replaces the list (1) or is appended to it; starts at 1.
     */
    private int    page = 1;

    /**
     * City code passed in the launching intent under "CityCode"; it is null if the extra is
     * absent.
     */
    private String mCityCode;
    /**
     * The keyword of the last tips query sent; a reply that comes after the text moved on is dropped.
     */
    private String mQueryKeyword;

    @Override
    public Object getPresenter() {
        // There is no presenter; the screen calls the AMap search classes directly.
        return null;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mCityCode = getIntent().getStringExtra("CityCode");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tv_cancle = findViewById(R.id.tv_cancle);
        iv_del = findViewById(R.id.iv_del);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                SearchActivity.this.onBackPressed();
            }
        }, tv_cancle);

        et_keyword = findViewById(R.id.et_keyword);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                // Clearing the text fires onTextChanged, which schedules the blank-keyword branch,
                // so the list is emptied as well.
                et_keyword.setText("");
                iv_del.setVisibility(View.GONE);
            }
        }, iv_del);

        mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        addItemDecoration(mRecyclerView);

        //数据适配器
        mRecycleAdapter = new SearchAdapter(this);
        mRecyclerView.setAdapter(mRecycleAdapter);

        initPullRefresh();
        // Registered last, after the adapter exists, because a text event leads to setData on it.
        et_keyword.addTextChangedListener(this);
    }

    /**
     * Records the keyword before sending so that a slower reply for older text can be recognised
     * and dropped; the result arrives later in onGetInputtips.
     */
    protected void refresh() {
        mQueryKeyword = keyword;
        InputtipsQuery inputquery = new InputtipsQuery(keyword, mCityCode);
        // With the city limit on, tips come only from mCityCode.
        inputquery.setCityLimit(true);
        Inputtips inputTips = new Inputtips(SearchActivity.this, inputquery);
        inputTips.setInputtipsListener(this);
        inputTips.requestInputtipsAsyn();
    }

    protected void loadMore() {
    }

    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        // Both pulls start disabled, so the list is refreshed only by the handler; onRefresh turns
        // load-more on when a result has 20 or more points.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_search;
    }

    protected void addItemDecoration(RecyclerView recyclerView) {
        DividerItemDecoration itemDecorator = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecorator.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.recyclerview_line_diveider));
        recyclerView.addItemDecoration(itemDecorator);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimmed, so text made only of spaces counts as empty and hides the delete button.
        keyword = s.toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            iv_del.setVisibility(View.GONE);
        } else {
            iv_del.setVisibility(View.VISIBLE);
        }
        // debounce: only search once typing has paused
        if (mHandler.hasMessages(200)) {
            mHandler.removeMessages(200);
        }
        // Each edit restarts the 600 ms delay; typing "abc" quickly leaves only the last message,
        // so one query runs, for "abc".
        mHandler.sendEmptyMessageDelayed(200, 600);
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    protected void onDestroy() {
        // a search still waiting for typing to pause would run for a closed screen
        mHandler.removeMessages(200);
        super.onDestroy();
    }
    /**
     * Built on the thread that creates the activity, the main thread, so handleMessage can touch
     * views; it acts the same whatever msg.what is.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (TextUtils.isEmpty(keyword)) {
                // A blank keyword clears the list without any network query; the empty list also
                // disables load-more.
                SearchActivity.this.onRefresh(new ArrayList<Point>());
            } else {
                refresh();
            }
        }
    };

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        List<Point> mPoints = new ArrayList<>();
        // POI items are converted the same way as tips: title, coordinates and snippet.
        for (PoiItem mItem : poiResult.getPois()) {
            Point mPoint = new Point();
            mPoint.title = mItem.getTitle();
            mPoint.lat = mItem.getLatLonPoint().getLatitude();
            mPoint.lng = mItem.getLatLonPoint().getLongitude();
            mPoint.snippet = mItem.getSnippet();
            mPoints.add(mPoint);
        }
        // page chooses between replacing the shown rows and appending to them.
        if (page == 1) {
            onRefresh(mPoints);
        } else {
            onLoadmore(mPoints);
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }

    private void onLoadmore(List<Point> mPoints) {
        // Twenty or more points end the load as a success; fewer mark no more data. For example,
        // 12 points stop further loading.
        if (mPoints.size() >= 20) {
            mRefreshLayout.finishLoadMore(true);
        } else {
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        mRecycleAdapter.addData(mPoints);
    }

    public void onRefresh(List<Point> mPoints) {
        // For example, 25 points enable load-more and 0 points disable it; the data then replaces
        // whatever the adapter showed.
        if (mPoints.size() < 20) {
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.setEnableLoadMore(true);
        }
        mRecycleAdapter.setData(mPoints);
    }

    @Override
    public void onGetInputtips(List<Tip> list, int code) {
        // the keyword was edited or cleared since this query was sent
        if (!TextUtils.equals(mQueryKeyword, keyword)) {
            return;
        }
        // 1000 is the AMap success code; a failed query shows an empty list
        if (code != 1000 || list == null) {
            ToastUtils.showSingle("搜索地点失败");
            list = new ArrayList<>();
        }
        List<Point> mPoints = new ArrayList<>();
        for (Tip mItem : list) {
            // tips without a location (e.g. keyword suggestions) cannot be shown as points
            if (mItem.getPoint() == null) {
                continue;
            }
            Point mPoint = new Point();
            // The tip name becomes the title and its address the snippet; the adapter hides an
            // empty snippet.
            mPoint.title = mItem.getName();
            mPoint.lat = mItem.getPoint().getLatitude();
            mPoint.lng = mItem.getPoint().getLongitude();
            mPoint.snippet = mItem.getAddress();
            mPoints.add(mPoint);
        }
        if (page == 1) {
            onRefresh(mPoints);
        } else {
            onLoadmore(mPoints);
        }
    }
}
