/*
 * Loads order pages and runs the cancel flow, turning each server answer into a LoadingResult for
 * the view. getOrders picks one of three list requests by status and sends every answer through
 * onResult, which uses the page number to choose onRefresh or onLoadMore. cancleOrder and
 * getCancleInfo report straight to onCancleOrder and onCancleInfo. A code of 200 counts as
 * success; any other code becomes STATE_ERROR with the server message.
 */
package com.obvilor.dreamgo.ui.main.order;

import android.text.TextUtils;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderData;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.Map;

public class OrderStatusPresenter extends OrderStatusContract.Presenter {

    public OrderStatusPresenter() {
        // Each fragment creates its own presenter, and so gets its own model.
        mModel = new OrderStatusModel();
    }

    @Override
    public void getOrders(int mStatus, final int mPageNo, int mPageSize) {

        Callback<HttpResult<OrderData>> mCallBack = new RetrofitCallback<HttpResult<OrderData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(RetrofitThrowable e) {
                // An error on page 1 goes to onRefresh, on later pages to onLoadMore. It keeps the
                // state worked out by RetrofitThrowable, so no network shows the no-network page.
                onResult(mPageNo, null, new LoadingResult(e.getmLoadingState(), e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<OrderData> mHttpResult) {
                if (mHttpResult.getCode() == 200) {
                    // With no data or no records, page 1 becomes STATE_EMPTY. Page 3 becomes
                    // STATE_SUCCESS with data that may be null, which onLoadMore treats as the end
                    // of the list.
                    if (mHttpResult.data == null || mHttpResult.data.records == null || mHttpResult.data.records.size() == 0) {
                        onResult(mPageNo, mHttpResult.data, new LoadingResult(mPageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    } else {
                        onResult(mPageNo, mHttpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    // Data is dropped on a non-200 code, so the view keeps what it shows.
                    onResult(mPageNo, null, new LoadingResult(LoadingState.STATE_ERROR, mHttpResult.getMsg()));
                }

            }
        };

        // Any status other than the three constants sends no request, and the view gets no answer.
        if (mStatus == OrderActivity.ORDER_ING) {
            mModel.getIngOrders(mPageNo, mPageSize, mCallBack);
        } else if (mStatus == OrderActivity.ORDER_FINISHED) {
            mModel.getFinishedOrders(mPageNo, mPageSize, mCallBack);
        } else if (mStatus == OrderActivity.ORDER_CANCLED) {
            mModel.getCancledOrders(mPageNo, mPageSize, mCallBack);
        }

    }

    @Override
    public void cancleOrder(Reason mReason, final Order mOrder) {

        mModel.cancleOrder(mReason, new RetrofitCallback<HttpResult<Map<String,String>>>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {  }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> httpResult) {
                if (httpResult.code == 200) {
                    // A 200 with a tip gives STATE_SUCCESS carrying the tip; a 200 without one
                    // gives STATE_EMPTY with the server message. The view removes the order in
                    // both cases.
                    if (httpResult.data == null || TextUtils.isEmpty(httpResult.data.get("tip"))) {
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_EMPTY, httpResult.getMsg()));
                    } else {
                        mView.get().onCancleOrder(mOrder, new LoadingResult(LoadingState.STATE_SUCCESS, httpResult.data.get("tip")));
                    }
                } else {
                    // Failures pass a null order, and the view's onCancleOrder has no branch for
                    // STATE_ERROR, so the row stays.
                    mView.get().onCancleOrder(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

    @Override
    public void getCancleInfo(String mOrderNo) {
        mModel.getCancleInfo(mOrderNo, new RetrofitCallback<HttpResult<Map<String, String>>>() {
            @Override
            public void onCompleted() {   }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCancleInfo(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> mapHttpResult) {
                if (mapHttpResult.code == 200) {
                    // The penalSum entry is passed as is; an empty or missing one makes the view
                    // cancel at once.
                    mView.get().onCancleInfo(mapHttpResult.data.get("penalSum"), new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onCancleInfo(null, new LoadingResult(LoadingState.STATE_ERROR, mapHttpResult.getMsg()));
                }
            }
        });
    }

    /**
     * Page 1 always goes to onRefresh and any other page goes to onLoadMore; errors follow the
     * same rule.
     */
    private void onResult(int pageNum, OrderData mOrderData, LoadingResult mLoadingResult) {
        if (pageNum == 1) {
            mView.get().onRefresh(mOrderData, mLoadingResult);
        } else {
            mView.get().onLoadMore(mOrderData, mLoadingResult);
        }
    }

}
