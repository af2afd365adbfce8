/*
 * Requests pages and collection changes through CarRoomModel and turns each server answer into a
 * LoadingResult for the view. Page answers pass through onResult, which sends page 1 to onRefresh
 * and any other page to onLoadMore, so the page number the view requested decides which handler
 * runs. A code of 200 counts as success; any other code, or a transport error, is reported with
 * null data for page loads.
 */
package com.obvilor.dreamgo.ui.main.room;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class CarRoomPresenter extends CarRoomContract.Presenter {

    public CarRoomPresenter() {
        mModel = new CarRoomModel();
    }

    private void onResult(int pageNum, RecordData mRecordData, LoadingResult mLoadingResult) {
        if (pageNum == 1) {
            mView.get().onRefresh(mRecordData, mLoadingResult);
        } else {
            mView.get().onLoadMore(mRecordData, mLoadingResult);
        }

    }

    @Override
    void getResources(String cityNo, final int pageNo, int pageSize) {
        mModel.getResources(cityNo, pageNo, pageSize, new RetrofitCallback<HttpResult<RecordData>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                // Transport errors keep the loading state carried by the throwable instead of
                // forcing STATE_ERROR.
                onResult(pageNo, null, new LoadingResult(e.getmLoadingState(), e.getMessage()));
            }

            @Override
            public void onNext(HttpResult<RecordData> httpResult) {
                if (httpResult.getCode() == 200) {
                    if (httpResult.data != null && httpResult.data.records != null && httpResult.data.records.size() != 0) {
                        onResult(pageNo, httpResult.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                    } else {
                        // An empty first page becomes STATE_EMPTY so the view shows its empty
                        // icon; an empty later page, say page 3, is still a success, and when its
                        // data is null the fragment's onLoadMore ends the list.
                        onResult(pageNo, httpResult.data, new LoadingResult(pageNo == 1 ? LoadingState.STATE_EMPTY : LoadingState.STATE_SUCCESS, "empty"));
                    }
                } else {
                    // A non-200 code passes the server's message and no data, so the view keeps
                    // what it already shows.
                    onResult(pageNo, null, new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

    @Override
    void addCollection(int productId) {
        mModel.addCollection(productId, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.code == 200) {
                    // The server message is passed on, but the fragment shows its own toast text
                    // and reads only the state.
                    mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_SUCCESS, httpResult.getMsg()));
                } else {
                    mView.get().onAddCollection(new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }

    @Override
    void delCollection(int productId) {
        mModel.delCollection(productId, new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
            }

            @Override
            public void onNext(HttpResult httpResult) {
                if (httpResult.code == 200) {
                    // Same mapping as addCollection, reported through onDelCollection.
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_SUCCESS, httpResult.getMsg()));
                } else {
                    mView.get().onDelCollection(new LoadingResult(LoadingState.STATE_ERROR, httpResult.getMsg()));
                }
            }
        });
    }
}
