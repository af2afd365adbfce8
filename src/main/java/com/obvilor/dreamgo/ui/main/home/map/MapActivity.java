/*
 * Shows places around a centre point and returns the one the user picks. The centre comes from the
 * "lat"/"lng" extras, else the selected city, else the last location. searchAround queries places
 * within 2000 m of it, and onPoiSearched turns the results into Point rows, ticking the one equal
 * to the centre. A row tap and a keyword-search result both end in returnPoint, which adds city
 * data and finishes with result code 1000.
 */
package com.obvilor.dreamgo.ui.main.home.map;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.home.search.SearchActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择取车、还车地点：列出中心点周边的地点，或打开关键字搜索；选中的地点以结果码 1000、extra "point" 返回。
 * 不通过 EventBus 发送 Point（HomeFragment 把 Point 事件当作定位结果）。
 */
public class MapActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, RxView.Action1 {
    private static final int REQUEST_SEARCH = 100;
    private MapAdapter mAdapter;
    /**
     * Both zero means "no centre" throughout this class.
     */
    private double mLat, mLng;

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_map;
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // 没有传入坐标（或传入 0）时，以所选城市、再以定位结果为中心
        mLat = getIntent().getDoubleExtra("lat", 0);
        mLng = getIntent().getDoubleExtra("lng", 0);
        if (mLat == 0 && mLng == 0) {
            City mCity = LocationManager.getInstance().mSelectCity;
            if (mCity != null && !TextUtils.isEmpty(mCity.lat) && !TextUtils.isEmpty(mCity.lng)) {
                // City coordinates are strings; Double.parseDouble throws NumberFormatException if
                // they are not numeric.
                mLat = Double.parseDouble(mCity.lat);
                mLng = Double.parseDouble(mCity.lng);
            } else if (!TextUtils.isEmpty(LocationManager.getInstance().getLat())) {
                mLat = Double.parseDouble(LocationManager.getInstance().getLat());
                mLng = Double.parseDouble(LocationManager.getInstance().getLng());
            }
        }
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("选择地点");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        RxView.setOnClickListeners(this, iv_back, findViewById(R.id.tv_search));

        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MapAdapter();
        mAdapter.setOnClickListener(new BaseAdapter.OnClickListener() {
            @Override
            public void onClick(Object mData) {
                returnPoint((Point) mData);
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        searchAround();
    }

    /**
     * 查询中心点 2 公里内的地点，结果在 onPoiSearched
     */
    private void searchAround() {
        // Empty keyword and type within the selected city's code, so every kind of place is
        // requested.
        PoiSearch.Query mQuery = new PoiSearch.Query("", "", LocationManager.getInstance().getSelectCityCode());
        PoiSearch mPoiSearch = new PoiSearch(this, mQuery);
        // Without a centre no bound is set, and the search covers the whole city.
        if (mLat != 0 || mLng != 0) {
            mPoiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(mLat, mLng), 2000));
        }
        mPoiSearch.setOnPoiSearchListener(this);
        mPoiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int code) {
        List<Point> mPoints = new ArrayList<>();
        int mChecked = -1;
        // 1000 is the success code of this search callback; anything else, or no result, gives an
        // empty list.
        if (code == 1000 && poiResult != null && poiResult.getPois() != null) {
            for (PoiItem mItem : poiResult.getPois()) {
                // Items without coordinates are skipped, since they cannot be returned as a point.
                if (mItem.getLatLonPoint() == null) {
                    continue;
                }
                Point mPoint = new Point();
                mPoint.title = mItem.getTitle();
                mPoint.snippet = mItem.getSnippet();
                mPoint.lat = mItem.getLatLonPoint().getLatitude();
                mPoint.lng = mItem.getLatLonPoint().getLongitude();
                // 勾选当前所选的地点（即传入的中心点）
                if (mPoint.lat == mLat && mPoint.lng == mLng) {
                    mChecked = mPoints.size();
                }
                mPoints.add(mPoint);
            }
        } else {
            ToastUtils.showSingle("获取周边地点失败");
        }
        // On failure this clears the tick and shows an empty list.
        mAdapter.setChecked(mChecked);
        mAdapter.setData(mPoints);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {

    }

    @Override
    public void onClick(View mView) {
        if (mView.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (mView.getId() == R.id.tv_search) {
            Intent mIntent = new Intent(this, SearchActivity.class);
            // Passes the selected city code so the keyword search stays within the same city.
            mIntent.putExtra("CityCode", LocationManager.getInstance().getSelectCityCode());
            startActivityForResult(mIntent, REQUEST_SEARCH);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 关键字搜索选中的地点（结果码 200）直接作为本页结果返回
        if (requestCode == REQUEST_SEARCH && resultCode == 200 && data != null) {
            Point mPoint = (Point) data.getSerializableExtra("point");
            if (mPoint != null) {
                returnPoint(mPoint);
            }
        }
    }

    /**
     * 调用方把 snippet + title 作为地点文字，所以两者不能为 null
     */
    private void returnPoint(Point mPoint) {
        if (mPoint.title == null) {
            mPoint.title = "";
        }
        if (mPoint.snippet == null) {
            mPoint.snippet = "";
        }
        // City name and code come from the currently selected city, overwriting whatever the point
        // carried.
        mPoint.city = LocationManager.getInstance().getSelectCity();
        mPoint.cityCode = LocationManager.getInstance().getSelectCityCode();
        Intent mIntent = new Intent();
        mIntent.putExtra("point", mPoint);
        setResult(1000, mIntent);
        finish();
    }
}
