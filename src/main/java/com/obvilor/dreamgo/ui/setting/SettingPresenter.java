/*
 * Creates its model in the constructor and runs logout through a RetrofitCallback bound to the
 * view's activity. A result code of 200 clears keyword history and user data, then tells the view.
 * Other codes show the server message as a toast. Errors are only logged.
 */
package com.obvilor.dreamgo.ui.setting;

import android.util.Log;

import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.util.HistoryKeywordManager;
import com.obvilor.dreamgo.util.ToastUtils;

public class SettingPresenter extends SettingContract.Presenter {
	
	public SettingPresenter() {
		mModel = new SettingModel();
	}
	
	@Override
	public void logout() {
		mModel.logout(new RetrofitCallback<HttpResult>(mView.get().getActivity(), true) {
			
			@Override
			public void onCompleted() {
				
			}
			
			@Override
			public void onError(RetrofitThrowable e) {
				Log.e("xieyao", e.getMessage());
			}
			
			@Override
			public void onNext(HttpResult mResult) {
				if (mResult.code == 200) {
					// Local data is cleared before logoutSuccess, so screens reached after this
					// one already see the logged-out state.
					HistoryKeywordManager.getInstance().clear();
					UserManager.getInstance().clear();
					mView.get().logoutSuccess();
				} else {
					ToastUtils.showSingle(mResult.getMsg());
				}
				
			}
			
		});
	}
	
}
