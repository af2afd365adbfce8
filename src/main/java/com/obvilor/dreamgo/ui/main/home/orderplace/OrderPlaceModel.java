/*
 * Implements the order-place model. For each call it builds a Retrofit Observable from the shared
 * API service and hands it to RetrofitManager.load with a CatchSubscriber that wraps the caller's
 * callback. No state is kept between calls. Each method starts its request and returns at once,
 * and results arrive later through the callback.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class OrderPlaceModel implements OrderPlaceContract.Model {
    @Override
    public void getReseveBooks(SearchBean mSearchBean, Callback<HttpResult<BooKData>> mCallback) {
        // The whole SearchBean goes to getAdvanceBooks unchanged.
        Observable<HttpResult<BooKData>> mReserveBooks = RetrofitManager.getInstance().getApiService().getAdvanceBooks(mSearchBean);
        RetrofitManager.getInstance().load(mReserveBooks, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void submitOrder(OrderDetail mOrderDetail, Callback<HttpResult<OrderDetail>> mCallback) {
        Observable<HttpResult<OrderDetail>> mSubmitOrder = RetrofitManager.getInstance().getApiService().submitOrder(mOrderDetail);
        RetrofitManager.getInstance().load(mSubmitOrder, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void queryOrder(Callback<HttpResult<Map<String, Integer>>> mCallback) {
        Observable<HttpResult<Map<String, Integer>>> mQueryOrder = RetrofitManager.getInstance().getApiService().queryOrder();
        RetrofitManager.getInstance().load(mQueryOrder, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void queryCommand(String command, Callback<HttpResult> mCallback) {
        // queryCommand is the only call that builds its parameters here, as a fresh map with a
        // single "command" entry, so a null command is still sent as that key with a null value.
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("command", command);
        Observable<HttpResult> mCommand = RetrofitManager.getInstance().getApiService().getOrderPlaceCommand(mParams);
        RetrofitManager.getInstance().load(mCommand, new CatchSubscriber<>(mCallback));
    }
}
