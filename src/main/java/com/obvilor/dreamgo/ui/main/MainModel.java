/*
 * Fetches version info for the given version code through the shared Retrofit service.
 * RetrofitManager.load runs the request, and a CatchSubscriber wrapper delivers its result to the
 * caller's Callback.
 */
package com.obvilor.dreamgo.ui.main;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

public class MainModel implements MainContract.Model {
    @Override
    public void getVersion(int versionCode, Callback<HttpResult<VersionInfo>> mCallback) {
        Observable<HttpResult<VersionInfo>> observable = RetrofitManager.getInstance().getApiService().getVersion(versionCode);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<VersionInfo>>(mCallback));
    }
}
