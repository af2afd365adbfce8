/*
 * Builds the logout request Observable from the shared API service and passes it to
 * RetrofitManager.load. The result reaches the caller asynchronously through the callback wrapped
 * in a CatchSubscriber.
 */
package com.obvilor.dreamgo.ui.setting;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observable;

public class SettingModel implements SettingContract.Model {
	
	@Override
	public void logout(Callback<HttpResult> mCallback) {
		Observable<HttpResult> observable = RetrofitManager.getInstance().getApiService().logout();
		
		RetrofitManager.getInstance().load(observable, new CatchSubscriber<HttpResult>(mCallback));
	}
	
}
