package com.obvilor.dreamgo.ui.main;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;

/**
 * MVP contract for the main screen: asks the backend whether a newer version exists.
 */
public interface MainContract {
    /**
     * Delivers the backend answer for the given installed version code through the callback.
     */
    interface Model extends BaseModel {
        void getVersion(int versionCode, Callback<HttpResult<VersionInfo>> mCallback);
    }

    /**
     * The view is told nothing when the app is current or the check fails.
     */
    interface View extends BaseView {
        /**
         * Called only when the backend offers an update.
         */
        void onVersion(VersionInfo mVersionInfo);
    }

    /**
     * Binds this screen's View and Model types to BasePresenter.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getVersion(int versionCode);
    }
}
