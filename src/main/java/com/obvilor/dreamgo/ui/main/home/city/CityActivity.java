/*
 * Shows a city picker, a list with a hot-city grid on top and an index bar at the side, and
 * returns the picked city to the caller. bindView wires the views and asks the presenter for
 * cities, and the presenter answers through onCities and setNavigator. Touching an index label
 * scrolls the list. Tapping a city starts a reverse geocode of its coordinates; the reply stores
 * the address on the city, sets result code 1000 with the city under "city", and finishes the
 * screen.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.IndexBar;
import com.obvilor.dreamgo.widget.IndexItemDecoration;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.List;

public class CityActivity extends BaseActivity<CityContract.Presenter>
        implements CityContract.View, IndexBar.OnIndexTouchedChangedListener, BaseAdapter.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Side index; its labels come from setNavigator and its touches arrive in onIndexChanged.
     */
    private IndexBar mIndexBar;
    private TextView tv_current_city;
    protected RecyclerView mRecyclerView;
    protected CityAdapter mRecycleAdapter;
    protected LinearLayoutManager mLayoutmanager;
    private View ll_retry;

    @Override
    public CityContract.Presenter getPresenter() {
        return new CityPresenter();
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
        tv_title.setText("选择城市");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));

        mIndexBar = findViewById(R.id.mIndexBar);
        mIndexBar.setOnIndexChangedListener(this);

        tv_current_city = findViewById(R.id.tv_current_city);
        // The current city is read once, when the screen is built, and shown in red after the
        // label; it is not refreshed while the screen stays open.
        tv_current_city.setText(Html.fromHtml("当前定位城市 :  <font color='#DE0023'>" + LocationManager.getInstance().getCurrentCity() + "</font>"));


        ll_retry = findViewById(R.id.ll_retry);

        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                // Retry passes true, while the first load in refresh passes false; the flag is
                // handed to the presenter's request callback.
                mPresenter.getCities(true);
            }
        }, ll_retry);

        mRecyclerView = findViewById(R.id.mRecyclerView);
        mLayoutmanager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutmanager);
        mRecycleAdapter = new CityAdapter();
        mRecyclerView.setAdapter(mRecycleAdapter);

        // Section headers are drawn from each row's cityPrefix; the callback returns null when the
        // adapter holds no item at that position.
        mRecyclerView.addItemDecoration(new IndexItemDecoration(this, new IndexItemDecoration.ObtainTextCallback() {
            @Override
            public String getText(int position) {
                return (mRecycleAdapter != null && mRecycleAdapter.getData(position) != null) ? mRecycleAdapter.getData(position).cityPrefix : null;
            }
        }));

        // This listener also reaches the hot grid, because CityAdapter hands it on to each
        // HotCityAdapter it creates.
        mRecycleAdapter.setOnClickListener(this);

        // Loading starts only after the adapter and its listener exist, since onCities writes
        // straight into mRecycleAdapter.
        refresh();

    }

    protected void refresh() {
        mPresenter.getCities(false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_city_list;
    }

    @Override
    public void onCities(List<City> mData, LoadingResult mLoadingResult) {
        // On failure the list keeps whatever it last showed, and only the retry panel appears.
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRecycleAdapter.setData(mData);
            ll_retry.setVisibility(View.GONE);
        } else {
            ll_retry.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setNavigator(List<String> mList) {
        mIndexBar.setNavigators(mList);
    }


    /**
     * Scans rows from the top and scrolls the first one whose cityPrefix equals the touched label
     * to the top edge. The hot row is found by its "热门" prefix, and a label with no matching row
     * leaves the list where it is.
     */
    @Override
    public void onIndexChanged(String index, int position) {
        for (int i = 0; i < mRecycleAdapter.getData().size(); i++) {
            City data = mRecycleAdapter.getData(i);
            if (data.cityPrefix.equals(index)) {
                mLayoutmanager.scrollToPositionWithOffset(i, 0);
                break;
            }
        }
    }

    @Override
    public void onClick(Object data) {
        City mCity = (City) data;
        convert(mCity);
    }

    /**
     * City picked by the first tap, held until the geocode reply arrives.
     */
    private City mTempCity;

    private void convert(City mCity) {
        // A city still being looked up keeps its place; the screen closes with it.
        if (mCity == null || mTempCity != null)
            return;

        mTempCity = mCity;
        // lat and lng must be numeric strings; Double.parseDouble throws on null or any other
        // text.
        LatLonPoint mLatLonPoint = new LatLonPoint(Double.parseDouble(mCity.lat), Double.parseDouble(mCity.lng));
        // Searches for an address within 200 metres of the point, using AMap's own coordinate
        // system.
        RegeocodeQuery query = new RegeocodeQuery(mLatLonPoint, 200, GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(this);
        geocoderSearch.getFromLocationAsyn(query);
    }


    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

        // The city is returned even when the lookup fails; it then keeps the location it came
        // with, and getLocation() falls back to its name.
        if (mTempCity != null) {

            // Only the success code 1000 copies the formatted address into the city.
            if (rCode == 1000) {
                RegeocodeAddress mAddress = regeocodeResult.getRegeocodeAddress();
                mTempCity.location = mAddress.getFormatAddress();
            }

            Intent mIntent = new Intent();
            mIntent.putExtra("city", mTempCity);
            // Callers read the chosen City from the "city" extra when the result code is 1000.
            setResult(1000, mIntent);
            finish();
        }

    }

}
