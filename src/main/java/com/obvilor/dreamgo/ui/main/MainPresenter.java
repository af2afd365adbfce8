/*
 * Runs the main screen's update check. It asks MainModel for version info and hands the body to
 * the view only when the answer has code 200 and non-null data.
 */
package com.obvilor.dreamgo.ui.main;

import android.util.Log;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;

/**
 * A null data means the app is up to date; failures are only logged, the check is silent.
 */
public class MainPresenter extends MainContract.Presenter {
    public MainPresenter() {
        mModel = new MainModel();
    }

    @Override
    public void getVersion(int versionCode) {
        // Left empty because every outcome is handled in onNext or onError.
        mModel.getVersion(versionCode, new RetrofitCallback<HttpResult<VersionInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                Log.e("MainPresenter", "getVersion: " + e.getMessage());
            }

            @Override
            public void onNext(HttpResult<VersionInfo> mResult) {
                // The answer is also dropped when mView is null, so a response that arrives
                // without a view does nothing.
                if (mResult.code == 200 && mResult.data != null && mView != null) {
                    mView.get().onVersion(mResult.data);
                }
            }
        });
    }
}
