/*
 * Defines the model, view and presenter roles for this screen. The model loads an OrderDetail by
 * order number into a callback, and the presenter exposes that load to the view. The view receives
 * the detail together with a LoadingResult that tells success from failure.
 */
package com.obvilor.dreamgo.ui.main.home.success;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

public interface PlaceSuccessContract {
    interface Model extends BaseModel {
        void getOrderDetail(String orderNo, Callback<HttpResult<OrderDetail>> mCallback);
    }

    interface View extends BaseView {
        void onOrderDetail(OrderDetail mOrderDetail, LoadingResult mLoadingResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getOrderDetail(String orderNo);
    }
}
