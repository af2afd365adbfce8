/*
 * Turns any request failure into the page state and the user-facing message that CatchSubscriber
 * passes to the callbacks. The constructor picks the first matching branch, so the order of the
 * instanceof checks decides the result.
 */
package com.obvilor.dreamgo.network;

import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * A request failure as the screens show it: the page state to switch to and a message.
 */
public class RetrofitThrowable extends RuntimeException {
    public LoadingState mLoadingState;
    public String msg;

    public RetrofitThrowable() {
    }

    /**
     * Wrapping an existing RetrofitThrowable copies its state, so a failure wrapped twice keeps
     * its original state and message.
     */
    public RetrofitThrowable(Throwable e) {
        super(e);
        if (e instanceof RetrofitThrowable) {
            mLoadingState = ((RetrofitThrowable) e).mLoadingState;
            msg = ((RetrofitThrowable) e).msg;
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            mLoadingState = LoadingState.STATE_NO_NET;
            msg = "网络连接失败，请检查网络后重试";
        } else if (e instanceof SocketTimeoutException) {
            mLoadingState = LoadingState.STATE_NO_NET;
            msg = "网络连接超时，请稍后重试";
        } else if (e instanceof HttpException) {
            mLoadingState = LoadingState.STATE_ERROR;
            // For example, an HTTP 500 gives the error state with the server-error text carrying
            // "(500)".
            msg = "服务器异常(" + ((HttpException) e).code() + ")，请稍后重试";
        } else if (e instanceof IOException) {
            mLoadingState = LoadingState.STATE_NO_NET;
            msg = "网络异常，请稍后重试";
        } else {
            mLoadingState = LoadingState.STATE_ERROR;
            msg = "数据异常，请稍后重试";
        }
    }

    public LoadingState getmLoadingState() {
        return mLoadingState;
    }

    /**
     * Returns msg, not the cause's message; after the no-argument constructor this is null.
     */
    @Override
    public String getMessage() {
        return msg;
    }
}
