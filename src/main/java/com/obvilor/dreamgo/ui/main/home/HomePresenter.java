/*
 * Loads the home screen's notice data and focus car list through HomeModel, and turns each reply
 * into one call on the view with a LoadingResult. The constructor creates the model, so both
 * request methods can be called right after construction. Each reply takes the same three-way
 * path: code 200 with data gives success, code 200 with no data gives empty, and any other code or
 * a failed request gives error with a message.
 */
package com.obvilor.dreamgo.ui.main.home;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.List;

public class HomePresenter extends HomeContract.Presenter {

    public HomePresenter() {
        mModel = new HomeModel();
    }

    @Override
    public void getNotice() {
        // onCompleted does nothing, so each view update comes from a call to onNext or onError.
        mModel.getNotice(new RetrofitCallback<HttpResult<NoticeData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                // A failed request passes null data and the exception's message on to the view.
                mView.get().onNotice(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<NoticeData> httpResult) {
                if (httpResult.code == 200) {
                    if (httpResult.data == null) {
                        // The data is null in this branch, so the view gets null in the empty case
                        // too.
                        mView.get().onNotice(httpResult.data,
                                new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onNotice(httpResult.data,
                                new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onNotice(null,
                            new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

    @Override
    public void getFocusList(String positionCode, String cityNo) {
        mModel.getFocusList(positionCode, cityNo, new RetrofitCallback<HttpResult<List<HotCar>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onFocusList(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<List<HotCar>> listHttpResult) {
                if (listHttpResult.code == 200) {
                    // Unlike the notice reply, an empty list also counts as empty. For example, a
                    // 200 reply with zero cars yields STATE_EMPTY and passes the empty list on.
                    if (listHttpResult.data == null
                            || listHttpResult.data.size() == 0) {
                        mView.get().onFocusList(listHttpResult.data,
                                new LoadingResult(LoadingState.STATE_EMPTY, "empty"));
                    } else {
                        mView.get().onFocusList(listHttpResult.data,
                                new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    }
                } else {
                    mView.get().onFocusList(null, new LoadingResult(LoadingState.STATE_ERROR, listHttpResult.getMsg()));
                }
            }
        });
    }


}
