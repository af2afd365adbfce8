/*
 * Loads a user's cars for a city one page at a time and deletes collections, passing each outcome
 * to the view as a LoadingResult. getMyCar hands the request to the CityModel built in the
 * constructor, and its callback sends every result through onResult. onResult sends page 1 to the
 * view's refresh handler and any other page to its load-more handler. delCollection reports both
 * success and failure through the view's onDelCollection.
 */
package com.obvilor.dreamgo.ui.main.garage.city;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.garage.GarageData;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class CityPresenter extends CityContract.Presenter {

    /**
     * The model is created here, so both request methods always have one to call.
     */
    public CityPresenter() {
        mModel = new CityModel();
    }

    @Override
    void getMyCar(String cityId, int pageNo, final int pageSize) {
        mModel.getMyCar(cityId, pageNo, pageSize, new RetrofitCallback<HttpResult<GarageData>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(RetrofitThrowable e) {
                // Failures pass null data and take the loading state from the throwable, so page 1
                // errors reach onRefresh and later ones reach onLoadMore.
                onResult(pageNo, null, new LoadingResult(e.getmLoadingState(), e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<GarageData> httpResult) {
                if (httpResult.getCode() == 200) {
                    // No records on page 1 means STATE_EMPTY, while no records on a later page is
                    // still STATE_SUCCESS; for example, pageNo 3 with zero records goes to
                    // onLoadMore as a success.
                    if (httpResult.data == null || httpResult.data.records == null || httpResult.data.records.size() == 0)
                        onResult(pageNo, httpResult.data, new LoadingResult(pageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    else
                        onResult(pageNo, httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    // Any code other than 200 becomes STATE_ERROR with the server's message and no
                    // data.
                    onResult(pageNo, null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

    @Override
    void delCollection(int productId) {
        mModel.delCollection(productId,new RetrofitCallback<HttpResult>(mView.get().getActivity(),true){

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                // Only code 200 counts as success, and the server's message is passed on in both
                // branches.
                if(httpResult.code == 200)
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_SUCCESS, httpResult.getMsg()));
                else
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));

            }
        });
    }

    /**
     * For example, pageNum 1 calls onRefresh and pageNum 2 calls onLoadMore.
     */
    private void onResult(final int pageNum, final GarageData mGarageData, final LoadingResult mLoadingResult) {
        if (pageNum == 1) {
            mView.get().onRefresh(mGarageData, mLoadingResult);
        } else {
            mView.get().onLoadMore(mGarageData, mLoadingResult);
        }
    }
}
