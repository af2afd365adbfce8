/*
 * Fetches the current user's garage cities. It builds the getMyCity request from the API service
 * and lets RetrofitManager run it, with the presenter's callback wrapped in a CatchSubscriber.
 */
package com.obvilor.dreamgo.ui.main.garage;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

public class GarageModel implements GarageContract.Model {

    @Override
    public void getMyCity(Callback<HttpResult<GarageCity>> mCallback) {
        Observable<HttpResult<GarageCity>> observable = RetrofitManager.getInstance().
                getApiService().getMyCity();
        RetrofitManager.getInstance().load(observable,
                new CatchSubscriber<>(mCallback));
    }
}
