package com.obvilor.dreamgo.network;

import com.obvilor.dreamgo.ui.base.Callback;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Routes a request's events to a Callback; errors become RetrofitThrowables handed to the callback, never thrown.
 * Answers and errors that arrive after the callback's view was detached are dropped.
 */
public class CatchSubscriber<T> implements Observer<T> {
    private Callback<T> mCallback;

    public CatchSubscriber(Callback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // A non-null result from onStart vetoes the call. The request is disposed before it is
        // sent and show() never runs, so nothing needs dismissing.
        RetrofitThrowable throwable = mCallback.onStart();
        if (throwable != null) {
            d.dispose();
            mCallback.onError(throwable);
        } else {
            mCallback.show();
        }
    }

    @Override
    public void onNext(T t) {
        if (mCallback.isAttached()) {
            mCallback.onNext(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // dismiss() runs before the attach check, so it pairs with show() even after the view is
        // gone.
        mCallback.dismiss();
        if (mCallback.isAttached()) {
            mCallback.onError(new RetrofitThrowable(e));
        }
    }

    @Override
    public void onComplete() {
        mCallback.dismiss();
        if (mCallback.isAttached()) {
            mCallback.onCompleted();
        }
    }
}
