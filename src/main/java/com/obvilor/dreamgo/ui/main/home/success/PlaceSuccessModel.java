/*
 * Requests an order's detail from the API service by order number. The observable goes to
 * RetrofitManager.load, wrapped in a CatchSubscriber that passes results and errors on to the
 * given callback. It keeps no state, so each call sends a new request.
 */
package com.obvilor.dreamgo.ui.main.home.success;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;

import io.reactivex.Observable;

public class PlaceSuccessModel implements PlaceSuccessContract.Model {
    @Override
    public void getOrderDetail(String mOrderNo, Callback<HttpResult<OrderDetail>> mCallback) {
        Observable<HttpResult<OrderDetail>> observable = RetrofitManager.getInstance().getApiService().getOrderDetail(mOrderNo);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<OrderDetail>>(mCallback));
    }
}
