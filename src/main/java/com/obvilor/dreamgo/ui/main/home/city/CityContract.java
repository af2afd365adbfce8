/*
 * Declares the three parts of the city screen. The view receives a city list with its loading
 * result, plus the index labels; the presenter loads cities on request; and the model fetches the
 * raw CityData through a callback.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

import java.util.List;

public interface CityContract {

    interface View extends BaseView {

        void onCities(List<City> mData, LoadingResult mLoadingResult);

        void setNavigator(List<String> mList);

    }


    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getCities(boolean isShow);
    }

    interface Model extends BaseModel {

        void getCities(Callback<HttpResult<CityData>> mCallback);

    }

}
