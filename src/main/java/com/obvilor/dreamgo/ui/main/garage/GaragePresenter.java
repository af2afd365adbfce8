/*
 * Loads the garage city list through GarageModel and turns each answer into a LoadingResult for
 * GarageFragment.onMyCity, passing the data along when there is any.
 */
package com.obvilor.dreamgo.ui.main.garage;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class GaragePresenter extends GarageContract.Presenter {

    public GaragePresenter() {
        mModel = new GarageModel();
    }

    @Override
    void getMyCity(boolean isShow) {
        // mView is a weak reference. It is read when the request starts and again in each
        // callback; an answer that arrives after the view was detached is dropped before it.
        mModel.getMyCity(new RetrofitCallback<HttpResult<GarageCity>>(mView.get().getActivity(),isShow) {


            @Override
            public void onError(RetrofitThrowable e) {
                // Failures raised during the request arrive here and reach the view as STATE_ERROR
                // with no data, carrying the throwable's message.
                mView.get().onMyCity(null,new LoadingResult(LoadingState.STATE_ERROR,e.getMessage()));
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(HttpResult<GarageCity> httpResult) {
                // Only code 200 counts as an answer; any other code becomes STATE_ERROR with the
                // server's message. Within 200, a null body, a null city list or zero cities
                // becomes STATE_EMPTY, so the fragment never builds a pager with no tabs.
                if (httpResult.getCode() == 200){
                    if (httpResult.data== null||httpResult.data.cities==null||httpResult.data.cities.size()==0){
                        mView.get().onMyCity(httpResult.data,new LoadingResult(LoadingState.STATE_EMPTY,"empty"));
                    }else {
                        mView.get().onMyCity(httpResult.data,new LoadingResult(LoadingState.STATE_SUCCESS,"success"));
                    }
                }else {
                    mView.get().onMyCity(null,new LoadingResult(LoadingState.STATE_ERROR,httpResult.getMsg()));
                }
            }
        });
    }


}
