/*
 * Sends each order request for the list screen and hands its answer to the given callback. Every
 * method follows the same two steps: ask RetrofitManager's API service for an Observable, then
 * pass it to RetrofitManager.load wrapped in a CatchSubscriber built from the callback. The three
 * list calls differ only in which endpoint they use, and the page number and size go through
 * unchanged.
 */
package com.obvilor.dreamgo.ui.main.order;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.OrderData;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;

import io.reactivex.Observable;

import java.util.Map;

public class OrderStatusModel implements OrderStatusContract.Model {
    @Override
    public void getIngOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback) {
        // Page number and size are passed as given; the presenter decides which page, starting at
        // 1.
        Observable<HttpResult<OrderData>> observable = RetrofitManager.getInstance().getApiService().getIngOrder(mPageNo, mPageSize);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<OrderData>>(mCallback));
    }

    @Override
    public void getFinishedOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback) {
        Observable<HttpResult<OrderData>> observable = RetrofitManager.getInstance().getApiService().getFinishedOrder(mPageNo, mPageSize);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<OrderData>>(mCallback));
    }

    @Override
    public void getCancledOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback) {
        Observable<HttpResult<OrderData>> observable = RetrofitManager.getInstance().getApiService().getCancledOrder(mPageNo, mPageSize);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<OrderData>>(mCallback));
    }

    @Override
    public void cancleOrder(Reason mReason, Callback<HttpResult<Map<String, String>>> mCallback) {
        // The whole Reason object is the request input; the presenter reads the answer's tip
        // entry.
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().cancledOrder(mReason);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(mCallback));
    }

    @Override
    public void getCancleInfo(String orderNo, Callback<HttpResult<Map<String, String>>> mCallback) {
        // The presenter reads the answer's penalSum entry from this map.
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().getCancleInfo(orderNo);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(mCallback));
    }

}
