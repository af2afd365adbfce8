/*
 * Defines the car recommendation contract. The Model fetches CarData for a SearchBean through a
 * callback, the Presenter exposes one request method, and the View receives the data with a
 * LoadingResult state.
 */
package com.obvilor.dreamgo.ui.main.home.recommend;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.select.CarData;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

public interface CarRecommendContract {
    interface Model extends BaseModel {
        void getCarRecommendList(SearchBean mSearchBean, Callback<HttpResult<CarData>> mCallback);
    }

    interface View extends BaseView {
        void onCarRecommendList(CarData mCarData, LoadingResult mException);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        abstract void getCarRecommendList(SearchBean mSearchBean);
    }
}
