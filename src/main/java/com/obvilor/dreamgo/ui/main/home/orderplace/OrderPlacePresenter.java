/*
 * Drives the order-place screen. Each entry point forwards to OrderPlaceModel with an anonymous
 * RetrofitCallback, then maps the HttpResult onto a LoadingResult and calls back into the view
 * held by mView. A code of 200 counts as success, and other codes or transport errors give
 * STATE_ERROR with the server or exception message. Every callback calls mView.get() when the
 * result arrives, so the view reference must still be set then.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderPlacePresenter extends OrderPlaceContract.Presenter {
    /**
     * The model is created once here, so every call from this presenter shares one
     * OrderPlaceModel.
     */
    public OrderPlacePresenter() {
        mModel = new OrderPlaceModel();
    }

    @Override
    void getReseveBooks(SearchBean mSearchBean, boolean isShow) {
        mModel.getReseveBooks(mSearchBean, new RetrofitCallback<HttpResult<BooKData>>(mView.get().getActivity(), isShow) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onReseveBooks(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<BooKData> httpResult) {
                if (httpResult.getCode() == 200) {
                    // A 200 with null data becomes STATE_EMPTY carrying the server message rather
                    // than an error.
                    if (httpResult.data == null) {
                        mView.get().onReseveBooks(httpResult.data, new LoadingResult(LoadingState.STATE_EMPTY, httpResult.getMsg()));
                    } else {
                        mView.get().onReseveBooks(httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onReseveBooks(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }

            }
        });
    }

    @Override
    void submitOrder(OrderDetail mOrderDetail) {
        // Always passes true as the flag, unlike the other calls, which take it from the caller.
        mModel.submitOrder(mOrderDetail, new RetrofitCallback<HttpResult<OrderDetail>>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<OrderDetail> orderDetailHttpResult) {
                if (orderDetailHttpResult.code == 200) {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // Unlike getReseveBooks, a failed submit still passes along whatever data the
                    // response carried.
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_ERROR, orderDetailHttpResult.getMsg()));
                    // Code 504 also triggers onReFresh after the error is delivered, so a 504
                    // response gives onOrderDetail with STATE_ERROR, then onReFresh.
                    if (504 == orderDetailHttpResult.code) {
                        mView.get().onReFresh();
                    }
                }
            }
        });
    }

    @Override
    void queryOrder() {
        // Built with the no-argument RetrofitCallback, so no activity or flag is given, and the
        // error callback does nothing.
        mModel.queryOrder(new RetrofitCallback<HttpResult<Map<String, Integer>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onNext(HttpResult<Map<String, Integer>> mapHttpResult) {
                // Reaches the view only when the code is 200 and the map holds an "orderCount"
                // entry. For example, data {"orderCount": 3} calls onQueryOrder(3), while a
                // missing key or a 500 code does nothing.
                if (mapHttpResult.code == 200 && mapHttpResult.data != null) {
                    Integer mOrderCount = mapHttpResult.data.get("orderCount");
                    if (mOrderCount != null) {
                        mView.get().onQueryOrder(mOrderCount);
                    }
                }
            }
        });
    }

    @Override
    void queryCommand(String command, boolean isShow) {
        mModel.queryCommand(command, new RetrofitCallback<HttpResult>(mView.get().getActivity(), isShow) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {

            }

            @Override
            public void onNext(HttpResult mHttpResult) {
                // Passes every response to the view without checking the code, so onQueryCommand
                // must judge success itself.
                mView.get().onQueryCommand(mHttpResult);
            }
        });
    }

}
