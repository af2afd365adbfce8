/*
 * Defines how the user's garage cities are loaded. The presenter asks the model for a GarageCity,
 * and the view receives it together with a LoadingResult that reports success, empty or error.
 */
package com.obvilor.dreamgo.ui.main.garage;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

public interface GarageContract {

    interface View extends BaseView {

        void onMyCity(GarageCity data, LoadingResult mException);
    }

    interface Model extends BaseModel {

        void getMyCity(Callback<HttpResult<GarageCity>> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        /**
         * isShow is handed to the request callback; GarageFragment passes true only when the user
         * taps the empty view to retry.
         */
        abstract void getMyCity(boolean isShow);

    }
}
