/*
 * Declares the three sides of the order list screen. The Model has one call per server request,
 * and each call answers through a Callback. The Presenter turns those answers into LoadingResult
 * values. The View receives them, with page 1 results going to onRefresh and later pages going to
 * onLoadMore.
 */
package com.obvilor.dreamgo.ui.main.order;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderData;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

import java.util.Map;

/**
 * 订单列表契约类
 */
public interface OrderStatusContract {

    interface View extends BaseView {

        void onRefresh(OrderData mOrderData, LoadingResult mException);

        void onLoadMore(OrderData mOrderData, LoadingResult mException);

        void onCancleOrder(Order mOrder, LoadingResult mException);

        /**
         * An empty penalSum lets the view cancel at once; a non-empty one is shown in a dialog
         * first.
         */
        void onCancleInfo(String penalSum, LoadingResult mException);
    }

    interface Model extends BaseModel {

        void getIngOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback);

        void getFinishedOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback);

        void getCancledOrders(int mPageNo, int mPageSize, Callback<HttpResult<OrderData>> mCallback);

        void cancleOrder(Reason mReason, Callback<HttpResult<Map<String, String>>> mCallback);

        void getCancleInfo(String orderNo, Callback<HttpResult<Map<String, String>>> mCallback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * mStatus is one of OrderActivity's ORDER_ constants and selects which list request is
         * made.
         */
        public abstract void getOrders(int mStatus, int mPageNo, int mPageSize);

        public abstract void cancleOrder(Reason mReason, Order mOrder);

        public abstract void getCancleInfo(String mOrderNo);
    }
}
