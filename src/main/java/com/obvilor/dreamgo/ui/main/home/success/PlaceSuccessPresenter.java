/*
 * Fetches an order's detail through PlaceSuccessModel and reports every outcome to the view as an
 * OrderDetail plus a LoadingResult. A transport error gives null data with STATE_ERROR and the
 * error message. A response code of 200 gives STATE_SUCCESS. Any other code passes on whatever
 * data arrived, with STATE_ERROR and the server message.
 */
package com.obvilor.dreamgo.ui.main.home.success;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class PlaceSuccessPresenter extends PlaceSuccessContract.Presenter {
    public PlaceSuccessPresenter() {
        // The model is created in the constructor, so getOrderDetail can use it right away.
        mModel = new PlaceSuccessModel();
    }

    @Override
    public void getOrderDetail(String mOrderNo) {
        // The view is reached through mView.get() each time a callback fires.
        mModel.getOrderDetail(mOrderNo, new RetrofitCallback<HttpResult<OrderDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<OrderDetail> orderDetailHttpResult) {
                // Only code 200 counts as success; the HTTP call finishing is not enough.
                if (orderDetailHttpResult.code == 200) {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_ERROR, orderDetailHttpResult.getMsg()));
                }
            }
        });
    }
}
