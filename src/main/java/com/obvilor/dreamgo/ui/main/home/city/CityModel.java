/*
 * Fetches the city list over Retrofit. It builds the getCities request from the API service and
 * runs it through RetrofitManager.load, with a CatchSubscriber that wraps the caller's callback.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

public class CityModel
        implements CityContract.Model {

    @Override
    public void getCities(Callback<HttpResult<CityData>> mCallback) {
        Observable<HttpResult<CityData>> mObservable = RetrofitManager.getInstance().getApiService().getCities();
        RetrofitManager.getInstance().load(mObservable, new CatchSubscriber<>(mCallback));
    }

}
