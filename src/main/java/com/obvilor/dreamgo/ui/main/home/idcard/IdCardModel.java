/*
 * Uploads a local file as a multipart request through the shared Retrofit API service. The request
 * has two parts: "file" holds the file contents under its own file name, and a second text body
 * holds the path type. RetrofitManager.load runs the request. The caller's callback is wrapped in
 * a CatchSubscriber, which delivers the HttpResult.
 */
package com.obvilor.dreamgo.ui.main.home.idcard;

import com.obvilor.dreamgo.network.CatchSubscriber;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.ui.main.ImagePath;

import io.reactivex.Observable;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class IdCardModel implements IdCardContract.Model {

    @Override
    public void uploadFile(String filePath, String pathType, Callback<HttpResult<ImagePath>> mCallback) {
        File uploadFile = new File(filePath);
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), uploadFile);
        MultipartBody.Part mFilePart = MultipartBody.Part.createFormData("file", uploadFile.getName(), mRequestBody);
        RequestBody mPathTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), pathType);
        Observable<HttpResult<ImagePath>> mUploadFile = RetrofitManager.getInstance().getApiService().uploadFile(mFilePart, mPathTypeBody);
        // Returns at once; the result arrives later through mCallback.
        RetrofitManager.getInstance().load(mUploadFile, new CatchSubscriber<>(mCallback));
    }
}
