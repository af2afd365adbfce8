/*
 * Builds the login request body, then runs it through RetrofitManager.load with the caller's
 * callback wrapped in CatchSubscriber. Thread switching and error mapping therefore happen outside
 * this class.
 */
package com.obvilor.dreamgo.ui.login;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

public class LoginModel implements LoginContract.Model {
    @Override
    public void login(String phone, Callback<HttpResult<Map<String, String>>> mCallback) {
        Map<String, String> params = new HashMap<>();
        // The server expects the number under the key "mobile", not "phone".
        params.put("mobile", phone);
        Observable<HttpResult<Map<String, String>>> observable = RetrofitManager.getInstance().getApiService().login(params);
        RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult<Map<String, String>>>(mCallback));
    }
}
