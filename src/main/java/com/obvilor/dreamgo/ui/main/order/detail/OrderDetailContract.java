/*
 * Declares the MVP contract for the order detail screen. The presenter takes an order number or a
 * cancel reason and hands each request to the model with a callback. It then reports the outcome
 * through the matching view method, paired with a LoadingResult.
 */
package com.obvilor.dreamgo.ui.main.order.detail;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

import java.util.Map;

public interface OrderDetailContract {
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getOrderDetail(String orderNo);

        public abstract void getCancleInfo(String orderNo);

        /**
         * 取消订单
         * @param reason
         */
        public abstract void cancleOrder(Reason reason,Order order);
    }

    /**
     * Each method returns nothing and delivers its HttpResult asynchronously through the callback.
     */
    interface Model extends BaseModel {
        void getOrderDetail(String orderNo, Callback<HttpResult<OrderDetail>> callback);

        void getCancleInfo(String orderNo, Callback<HttpResult<Map<String,String>>> callback);

        /**
         * Takes only the Reason; the Order for the view is carried by the presenter instead.
         */
        void cancleOrder(Reason reason, Callback<HttpResult<Map<String,String>>> callback);
    }

    interface View extends BaseView {
        void onOrderDetail(OrderDetail orderDetail, LoadingResult loadingResult);

        /**
         * tip is a single string the presenter picks out of the response map.
         */
        void onCancleInfo(String tip, LoadingResult loadingResult);

        /**
         * 取消订单
         * @param result
         */
        void onCancleOrder(Order order, LoadingResult result);
    }
}
