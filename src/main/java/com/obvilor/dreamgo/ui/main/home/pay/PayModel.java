/*
 * Fetches an order's pay parameters for one channel: the API service builds the request observable
 * and RetrofitManager runs it, delivering the result or error to the caller's callback through a
 * CatchSubscriber.
 */
package com.obvilor.dreamgo.ui.main.home.pay;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import java.util.Map;

import io.reactivex.Observable;

public class PayModel implements PayContract.Model {
    @Override
    public void getPayParams(String orderNo, int payChannel, Callback<HttpResult<Map<String, String>>> mCallback) {
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().getPayParams(orderNo, payChannel);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(mCallback));
    }
}
