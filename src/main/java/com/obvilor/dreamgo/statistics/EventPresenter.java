/*
 * Creates its own EventModel and sends each statistics URL with a callback whose handlers are
 * empty, so the outcome of a report is ignored.
 */
package com.obvilor.dreamgo.statistics;

import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;

import okhttp3.ResponseBody;

public class EventPresenter extends EventContact.Presenter {

    public EventPresenter() {
        mModel = new EventModel();
    }

    @Override
    public void sendStatistics(String url) {
        // The no-argument RetrofitCallback never shows a progress dialog.
        mModel.sendStatistics(url, new RetrofitCallback<ResponseBody>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ResponseBody mResponseBody) {

            }

            @Override
            public void onError(RetrofitThrowable throwable) {
            }
        });
    }
}
