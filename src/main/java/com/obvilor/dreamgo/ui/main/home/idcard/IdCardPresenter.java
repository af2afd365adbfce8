/*
 * Uploads an ID-card or licence image through IdCardModel under the given path type. It turns each
 * server answer or error into one onUploadFile call: the ImagePath with a success state, or null
 * with an error state and a message.
 */
package com.obvilor.dreamgo.ui.main.home.idcard;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

/**
 * 上传身份证图片。结果总是通过 onUploadFile 返回，页面在那里关闭识别进度框
 */
public class IdCardPresenter extends IdCardContract.Presenter {
    public IdCardPresenter() {
        mModel = new IdCardModel();
    }

    /** Public, so the licence screen uploads through it too (pathType 6). */
    @Override
    public void uploadFile(String filePath, String pathType) {
        // 不显示加载框：页面已显示“识别中...”
        mModel.uploadFile(filePath, pathType, new RetrofitCallback<HttpResult<ImagePath>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                // Both the reference and its target are checked; when either is gone, the error is
                // dropped and no callback is made.
                if (mView != null && mView.get() != null) {
                    mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
                }
            }

            @Override
            public void onNext(HttpResult<ImagePath> result) {
                if (mView == null || mView.get() == null) {
                    return;
                }
                // A 200 without data counts as failure. For example, code 200 with data null
                // reaches the view as null plus STATE_ERROR and the server's message from getMsg.
                if (result.code == 200 && result.data != null) {
                    mView.get().onUploadFile(result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }
        });
    }
}
