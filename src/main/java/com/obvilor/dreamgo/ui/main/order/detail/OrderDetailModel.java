/*
 * Wraps three order requests: order detail, cancellation info and the cancellation itself. Each
 * method gets an Observable from the Retrofit API service and passes it to RetrofitManager.load. A
 * CatchSubscriber built around the caller's callback receives the result, which reaches the
 * presenter asynchronously. No state is kept between calls.
 */
package com.obvilor.dreamgo.ui.main.order.detail;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;

import io.reactivex.Observable;

import java.util.Map;

public class OrderDetailModel implements OrderDetailContract.Model{
    @Override
    public void getOrderDetail(String orderNo, Callback<HttpResult<OrderDetail>> callback) {
        Observable<HttpResult<OrderDetail>> observable = RetrofitManager.getInstance().getApiService().getOrderDetail(orderNo);
        // The CatchSubscriber wraps the callback so the presenter's onNext and onError receive
        // this call's outcome.
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void getCancleInfo(String orderNo, Callback<HttpResult<Map<String,String>>> callback) {
        Observable<HttpResult<Map<String,String>>> observable = RetrofitManager.getInstance().getApiService().getCancleInfo(orderNo);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(callback));
    }

    @Override
    public void cancleOrder(Reason mReason, Callback<HttpResult<Map<String,String>>> mCallback) {
        // The Reason object is passed to the service method as is; no order number is sent
        // separately here.
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().cancledOrder(mReason);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }
}
