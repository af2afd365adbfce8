/*
 * Makes the home screen's two network calls. Each builds an observable from RetrofitManager's
 * shared API service and passes it to RetrofitManager.load, wrapped in a CatchSubscriber around
 * the caller's Callback, so results and errors return through that callback.
 */
package com.obvilor.dreamgo.ui.main.home;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeModel implements HomeContract.Model {
    @Override
    public void getNotice(Callback<HttpResult<NoticeData>> mCallback) {
        Observable<HttpResult<NoticeData>> observable = RetrofitManager.getInstance().getApiService()
                .getNotice();
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }

    @Override
    public void getFocusList(String positionCode, String cityNo, Callback<HttpResult<List<HotCar>>>
            mCallback) {
        // Both values travel as one string map; HashMap accepts a null cityNo, so it is sent as a
        // null entry.
        Map<String, String> mParams = new HashMap<>();
        mParams.put("positionCode", positionCode);
        mParams.put("cityNo", cityNo);
        Observable<HttpResult<List<HotCar>>> observable = RetrofitManager.getInstance().getApiService()
                .getFocusList(mParams);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<>(mCallback));
    }
}
