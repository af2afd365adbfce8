/*
 * Defines the model-view-presenter contract for the order-place screen. The Model makes four
 * network calls and reports through callbacks, and the Presenter exposes matching entry points.
 * The View receives each result as data together with a LoadingResult state, plus separate hooks
 * for refresh, the order count and command lookups.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

import java.util.Map;

public interface OrderPlaceContract {
    interface Model extends BaseModel {
        void getReseveBooks(SearchBean mSearchBean, Callback<HttpResult<BooKData>> mCallback);

        void submitOrder(OrderDetail mOrderDetail, Callback<HttpResult<OrderDetail>> mCallback);

        void queryOrder(Callback<HttpResult<Map<String, Integer>>> mCallback);

        /**
         * Uses the raw HttpResult type, so the data arrives untyped.
         */
        void queryCommand(String command, Callback<HttpResult> mCallback);
    }

    interface View extends BaseView {
        void onReseveBooks(BooKData mSelectData, LoadingResult mException);

        void onOrderDetail(OrderDetail mOrderDetail, LoadingResult mException);

        void onReFresh();

        void onQueryOrder(int mOrderCount);

        void onQueryCommand(HttpResult mHttpResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The implementation hands this boolean to the request callback along with the view's
         * activity, while submitOrder always passes true.
         */
        abstract void getReseveBooks(SearchBean mSearchBean, boolean isShow);

        abstract void submitOrder(OrderDetail mOrderDetail);

        abstract void queryOrder();

        abstract void queryCommand(String command, boolean isShow);
    }
}
