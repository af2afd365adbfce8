/*
 * Requests recommended cars through CarRecommendModel and turns each response into a LoadingResult
 * for the view. Transport errors and non-200 codes become STATE_ERROR with no data. A 200 with
 * missing or empty records becomes STATE_EMPTY, and anything else becomes STATE_SUCCESS.
 */
package com.obvilor.dreamgo.ui.main.home.recommend;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.select.CarData;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class CarRecommendPresenter extends CarRecommendContract.Presenter {

    public CarRecommendPresenter() {
        this.mModel = new CarRecommendModel();
    }

    @Override
    void getCarRecommendList(SearchBean mSearchBean) {
        // Uses the no-argument RetrofitCallback, so no activity or flag is passed.
        mModel.getCarRecommendList(mSearchBean, new RetrofitCallback<HttpResult<CarData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<CarData> httpResult) {
                if (httpResult.getCode() == 200) {
                    // Empty covers three cases: no data, null records or zero records. For
                    // example, a 200 with records [] yields STATE_EMPTY with the data still
                    // passed, and the activity then sets it on its adapter.
                    if (httpResult.data == null || httpResult.data.records == null || httpResult.data.records.size() == 0) {
                        mView.get().onCarRecommendList(httpResult.data, new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onCarRecommendList(httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onCarRecommendList(null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

}
