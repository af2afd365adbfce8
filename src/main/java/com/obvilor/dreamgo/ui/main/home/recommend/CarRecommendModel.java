/*
 * Fetches recommended cars by building the getCarRecommendList Observable from the shared API
 * service. It hands that to RetrofitManager.load with a CatchSubscriber wrapping the caller's
 * callback, keeps no state and returns before the result arrives.
 */
package com.obvilor.dreamgo.ui.main.home.recommend;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.select.CarData;

import io.reactivex.Observable;

public class CarRecommendModel implements CarRecommendContract.Model {

    @Override
    public void getCarRecommendList(SearchBean mSearchBean, Callback<HttpResult<CarData>> mCallback) {
        Observable<HttpResult<CarData>> mCarList = RetrofitManager.getInstance().getApiService().getCarRecommendList(mSearchBean);
        RetrofitManager.getInstance().load(mCarList, new CatchSubscriber<>(mCallback));
    }
}
