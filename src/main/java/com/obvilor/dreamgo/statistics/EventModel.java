/*
 * Builds the request observable for a statistics URL from the shared Retrofit API service, then
 * hands it to RetrofitManager.load with a CatchSubscriber that passes events on to the given
 * callback.
 */
package com.obvilor.dreamgo.statistics;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

public class EventModel implements EventContact.Model {

    @Override
    public void sendStatistics(String url, Callback<ResponseBody> mCallback) {
        Observable<ResponseBody> mObservable = RetrofitManager.getInstance().getApiService().sendStatistics(url);
        RetrofitManager.getInstance().load(mObservable, new CatchSubscriber<ResponseBody>(mCallback));
    }
}
