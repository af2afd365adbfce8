/*
 * Drives the order detail screen. Each public method asks OrderDetailModel for data, then turns
 * the HttpResult into a call on the view referenced by mView, with a LoadingResult of success,
 * error or empty. A code of 200 counts as success. Any other code, and any network error, becomes
 * STATE_ERROR carrying the server or exception message. Cancellation also hands the caller's Order
 * back to the view whenever the code is 200.
 */
package com.obvilor.dreamgo.ui.main.order.detail;

import android.text.TextUtils;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderDetailPresenter extends OrderDetailContract.Presenter {

    public OrderDetailPresenter() {
        // The model is created here rather than passed in, so each presenter has its own
        // OrderDetailModel.
        this.mModel = new OrderDetailModel();
    }

    @Override
    public void getOrderDetail(String orderNo) {
        mModel.getOrderDetail(orderNo, new RetrofitCallback<HttpResult<OrderDetail>>() {
            @Override
            public void onNext(HttpResult<OrderDetail> orderDetailHttpResult) {
                if (orderDetailHttpResult.code == 200) {
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // On a non-200 code the data field is still forwarded, possibly null, together
                    // with the server message.
                    mView.get().onOrderDetail(orderDetailHttpResult.data, new LoadingResult(LoadingState.STATE_ERROR, orderDetailHttpResult.getMsg()));
                }
            }

            @Override
            public void onError(RetrofitThrowable e) {
                // A transport failure has no data, so the view gets null and the exception's
                // message.
                mView.get().onOrderDetail(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    public void getCancleInfo(String orderNo) {
        mModel.getCancleInfo(orderNo, new RetrofitCallback<HttpResult<Map<String,String>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCancleInfo(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            // A non-200 code or a network error reaches the view as STATE_ERROR with its message.
            @Override
            public void onNext(HttpResult<Map<String,String>> mapHttpResult) {
                if (mapHttpResult.code == 200) {
                    // Only the penalSum entry of the map is passed on; for example, data
                    // {penalSum: "50"} gives the view the tip "50".
                    mView.get().onCancleInfo(mapHttpResult.data.get("penalSum"), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onCancleInfo(null, new LoadingResult(LoadingState.STATE_ERROR, mapHttpResult.getMsg()));
                }
            }
        });
    }

    @Override
    public void cancleOrder(Reason mReason, final Order mOrder) {
        // Unlike the other two requests, this callback is built with the view's activity and true.
        mModel.cancleOrder(mReason, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> httpResult) {
                if (httpResult.code == 200) {
                    // A 200 with a non-empty tip is success with the tip as message. A 200 with
                    // null data or an empty tip becomes STATE_EMPTY with the server message, and
                    // both still carry the order.
                    if (httpResult.data != null && !TextUtils.isEmpty(httpResult.data.get("tip"))) {
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_SUCCESS, httpResult.data.get("tip")));
                    }else{
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_EMPTY, httpResult.getMsg()));
                    }
                }else{
                    // On a non-200 code the order is withheld as null and the server message
                    // becomes the error text.
                    mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }
}
