/*
 * Ties together the logout flow. The presenter's logout drives the model's callback-based logout
 * and reports success back to the view through logoutSuccess.
 */
package com.obvilor.dreamgo.ui.setting;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;

public interface SettingContract {
	
	abstract class Presenter extends BasePresenter<View, Model> {
		public abstract void logout();
	}
	
	interface View extends BaseView {
		
		void logoutSuccess();
	}
	
	interface Model extends BaseModel {
		void logout(Callback<HttpResult> mCallback);
		
	}
	
}
