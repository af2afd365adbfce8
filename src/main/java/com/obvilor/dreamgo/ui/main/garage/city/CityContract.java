/*
 * Covers one city tab of the garage. The model pages through the user's cars in a city and removes
 * a product from the garage. The view gets separate callbacks for a refresh, for a further page
 * and for a removal, each with a LoadingResult.
 */
package com.obvilor.dreamgo.ui.main.garage.city;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.garage.GarageData;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

public interface CityContract {

    interface View extends BaseView {

        void onLoadMore(GarageData data, LoadingResult mException);

        void onRefresh(GarageData data, LoadingResult mException);

        void onDelCollection(LoadingResult mException);
    }

    interface Model extends BaseModel {

        void getMyCar(String cityId, int pageNo, int pageSize, Callback<HttpResult<GarageData>> callback);

        void delCollection(int productId, Callback<HttpResult> callback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {

        abstract void getMyCar(String cityId, int pageNo, int pageSize);

        abstract void delCollection(int productId);

    }
}
