package com.obvilor.dreamgo.ui.main.home.pay;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;

import java.util.Map;

/**
 * MVP contract for the pay screen: fetches an order's pay parameters for the chosen channel.
 */
public interface PayContract {
    /**
     * The result arrives through mCallback rather than a return value; the presenter decides what
     * counts as success.
     */
    interface Model extends BaseModel {
        /**
         * payChannel goes to the request unchanged, and the view gets it back with the parameters
         * to pick the SDK.
         */
        void getPayParams(String orderNo, int payChannel, Callback<HttpResult<Map<String, String>>> mCallback);
    }

    interface View extends BaseView {
        /**
         * mParams always holds "orderNo"; the rest are the channel's SDK parameters.
         */
        void onPayParams(Map<String, String> mParams, int payChannel);
    }

    /**
     * An abstract class, not an interface, because BasePresenter is a class that holds mView and
     * mModel.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getPayParams(String orderNo, int payChannel);
    }
}
