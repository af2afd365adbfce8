/*
 * Loads cities through CityModel and turns the response into the flat list and the index labels
 * that the view shows.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class CityPresenter extends CityContract.Presenter {

    public CityPresenter() {
        mModel = new CityModel();
    }

    @Override
    public void getCities(boolean isShow) {

        mModel.getCities(new RetrofitCallback<HttpResult<CityData>>(mView.get().getActivity(), isShow) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCities(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<CityData> cityDataHttpResult) {

                // Any code other than 200, like a transport error, reports null data with
                // STATE_ERROR and the server's message.
                if (cityDataHttpResult.code == 200) {

                    List<String> mNavs = new ArrayList<>();
                    List<City> mList = new ArrayList<>();

                    List<City> hots = cityDataHttpResult.data.hots;
                    // A header row with isHot set and the prefix "热门" carries the hot list, so the
                    // adapter draws it as the grid.
                    City city = new City();
                    city.cityPrefix = "热门";
                    city.isHot = true;
                    city.mCities = hots;

                    TreeMap<String, List<City>> cities = cityDataHttpResult.data.cities;
                    // TreeMap iterates its keys in ascending order, so rows and labels come out
                    // sorted. With keys A and B, the labels become [热门, A, B] and the list becomes
                    // [header, A's cities..., B's cities...].
                    for (String key :
                            cities.keySet()) {
                        mList.addAll(cities.get(key));
                        if (!mNavs.contains(key))
                            mNavs.add(key);
                    }

                    // Header and label are put first after the loop, so both the list and the
                    // index start with the hot section.
                    mNavs.add(0, city.cityPrefix);
                    mList.add(0, city);

                    // onCities runs before setNavigator, so the rows exist by the time the index
                    // bar gets its labels.
                    mView.get().onCities(mList, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    mView.get().setNavigator(mNavs);
                } else {

                    mView.get().onCities(null, new LoadingResult(LoadingState.STATE_ERROR, cityDataHttpResult.getMsg()));
                }


            }

        });
    }


}
