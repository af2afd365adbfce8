/*
 * Sends the typed phone number through LoginModel and records the session on success, then closes
 * the screen through the view.
 */
package com.obvilor.dreamgo.ui.login;

import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.util.ToastUtils;

import java.util.Map;

/**
 * On code 200 the token and phone are kept by UserManager; any other answer shows its message.
 */
public class LoginPresenter extends LoginContract.Presenter {
    public LoginPresenter() {
        mModel = new LoginModel();
    }

    @Override
    public void login(final String phone) {
        // Takes the Activity from the view at call time, so the view must still be attached when
        // login is called.
        mModel.login(phone, new RetrofitCallback<HttpResult<Map<String, String>>>(mView.get().getActivity(), true) {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                ToastUtils.showSingle(e.getMessage());
            }

            @Override
            public void onNext(HttpResult<Map<String, String>> mResult) {
                // A 200 with a null data map is treated like a failure and shows the server
                // message; a missing "token" entry would still be stored.
                if (mResult.code == 200 && mResult.data != null) {
                    // Saves the phone as typed locally, not a value from the server.
                    UserManager.getInstance().login(mResult.data.get("token"), phone);
                    mView.get().loginSuccess();
                } else {
                    ToastUtils.showSingle(mResult.getMsg());
                }
            }
        });
    }
}
