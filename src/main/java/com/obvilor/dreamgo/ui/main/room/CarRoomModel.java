/*
 * Turns the three room requests into parameter maps and passes the API service's Observable to
 * RetrofitManager.load, wrapped in a CatchSubscriber built from the caller's callback. Each method
 * returns at once; the answer arrives later through that callback.
 */
package com.obvilor.dreamgo.ui.main.room;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class CarRoomModel implements CarRoomContract.Model {
    @Override
    public void getResources(String cityNo, int pageNo, int pageSize, Callback<HttpResult<RecordData>> mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("cityNo", cityNo);
        mParams.put("pageNo", pageNo);
        // Each call asks for a single page of the given size for one city code.
        mParams.put("pageSize", pageSize);
        Observable<HttpResult<RecordData>> observable = RetrofitManager.getInstance().getApiService().getResources(mParams);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void addCollection(int productId, Callback<HttpResult> mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        // Adding and removing a collection both send only the product id.
        mParams.put("productId", productId);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().addCollection(mParams);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void delCollection(int productId, Callback<HttpResult> mCallback) {
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("productId", productId);
        Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().delCollection(mParams);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }
}
