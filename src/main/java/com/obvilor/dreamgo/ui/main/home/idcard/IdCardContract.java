/*
 * Defines the MVP pieces for the ID card screen's one operation, uploading an image. The presenter
 * takes a local path and a path type. The model sends the request and reports through a Callback.
 * The view receives the resulting ImagePath and a LoadingResult that tells whether the upload
 * succeeded.
 */
package com.obvilor.dreamgo.ui.main.home.idcard;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

/**
 * 请求接口类
 */
public interface IdCardContract {

    interface Model extends BaseModel {
        /**
         * 上传图片
         *
         * @param pathType 5：身份证
         */
        void uploadFile(String filePath, String pathType, Callback<HttpResult<ImagePath>> mCallback);


    }

    interface View extends BaseView {

        /**
         * 上传图片处理结果
         *
         * @param mLoadingResult
         */
        void onUploadFile(ImagePath mImagePath, LoadingResult mLoadingResult);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * 上传图片
         *
         * @param filePath 本地文件路径
         * @param pathType 5：身份证
         */
        abstract void uploadFile(String filePath, String pathType);


    }

}
