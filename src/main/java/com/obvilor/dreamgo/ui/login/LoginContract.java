/*
 * Ties the login screen, presenter and model together: the presenter calls Model.login with a
 * callback and reports success to View.loginSuccess.
 */
package com.obvilor.dreamgo.ui.login;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;

import java.util.Map;

/**
 * MVP contract for the phone-number sign-in.
 */
public interface LoginContract {
    interface Model extends BaseModel {
        void login(String phone, Callback<HttpResult<Map<String, String>>> mCallback);
    }

    interface View extends BaseView {
        void loginSuccess();
    }

    /**
     * An abstract class, not an interface, because it inherits the view and model handling from
     * BasePresenter.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void login(String phone);
    }
}
