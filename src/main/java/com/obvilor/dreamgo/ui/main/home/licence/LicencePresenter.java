package com.obvilor.dreamgo.ui.main.home.licence;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardContract;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardModel;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

/**
 * 上传驾驶证图片，复用身份证的上传 Model/View（IdCardContract.Presenter.uploadFile 为包内可见）。
 * 结果总是通过 onUploadFile 返回，页面在那里关闭识别进度框
 */
public class LicencePresenter extends BasePresenter<IdCardContract.View, IdCardContract.Model> {
    /**
     * 上传类型：驾驶证（身份证为 5）
     */
    public static final String PATH_TYPE_LICENCE = "6";

    public LicencePresenter() {
        mModel = new IdCardModel();
    }

    public void uploadFile(String filePath) {
        mModel.uploadFile(filePath, PATH_TYPE_LICENCE, new RetrofitCallback<HttpResult<ImagePath>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(RetrofitThrowable e) {
                if (mView != null && mView.get() != null) {
                    mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, e.getMessage()));
                }
            }

            @Override
            public void onNext(HttpResult<ImagePath> result) {
                if (mView == null || mView.get() == null) {
                    return;
                }
                if (result.code == 200 && result.data != null) {
                    mView.get().onUploadFile(result.data, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
                } else {
                    mView.get().onUploadFile(null, new LoadingResult(LoadingState.STATE_ERROR, result.getMsg()));
                }
            }
        });
    }
}
