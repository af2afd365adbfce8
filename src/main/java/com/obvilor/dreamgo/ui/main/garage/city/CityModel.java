/*
 * Sends the network requests for one city tab of the garage: a paged list of cars in a city, and
 * the removal of a product from the garage. Both build an observable from RetrofitManager's API
 * service and run it with the presenter's callback wrapped in a CatchSubscriber.
 */
package com.obvilor.dreamgo.ui.main.garage.city;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.garage.GarageData;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CityModel implements CityContract.Model {

    @Override
    public void getMyCar(String cityId, int pageno, int pagesize, Callback<HttpResult<GarageData>> mCallback) {
        Observable<HttpResult<GarageData>> mObservable = RetrofitManager.getInstance().
                getApiService().getMyCar(cityId,pageno,pagesize);
        RetrofitManager.getInstance().load(mObservable,
                new CatchSubscriber<>(mCallback));
    }

    @Override
    public void delCollection(int productId, Callback<HttpResult> mCallback) {
        // productId is sent as the only entry of a parameter map, under the key "productId".
        Map<String,Object> mParams = new HashMap<>();
        mParams.put("productId",productId);
        Observable<HttpResult> mObservable = RetrofitManager.getInstance().
                getApiService().delCollection(mParams);
        RetrofitManager.getInstance().load(mObservable,
                new CatchSubscriber<>(mCallback));

    }
}
