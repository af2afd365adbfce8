/*
 * Loads the car list for CarSelectActivity through CarRecommendModel and turns each answer into a
 * LoadingResult for the view's onCarRecommendList. Transport errors and non-200 codes become
 * errors, a 200 with no records becomes empty, and anything else is success.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendContract;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendModel;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

/**
 * 选车列表：复用推荐车型的接口（productId 为 0 即按搜索条件列出全部车型）及其 Model/View。
 * CarRecommendContract.Presenter 的方法是包内可见的，所以这里单独一个 Presenter。
 */
public class CarSelectPresenter extends BasePresenter<CarRecommendContract.View, CarRecommendContract.Model> {

    public CarSelectPresenter() {
        this.mModel = new CarRecommendModel();
    }

    public void getCarList(SearchBean mSearchBean) {
        mModel.getCarRecommendList(mSearchBean, new RetrofitCallback<HttpResult<CarData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                // The view gets null data with the error, so it must not touch the list in this
                // case.
                mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<CarData> result) {
                // The code is checked first, so a non-200 answer is an error even when it has
                // data. Example: code 200 with records [] gives STATE_EMPTY and still passes
                // result.data, which the activity then sets on the list.
                if (result.getCode() != 200) {
                    mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                } else if (result.data == null || result.data.records == null || result.data.records.isEmpty()) {
                    mView.get().onCarRecommendList(result.data, new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                } else {
                    mView.get().onCarRecommendList(result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                }
            }
        });
    }
}
