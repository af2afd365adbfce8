package com.obvilor.dreamgo.ui.base;

import com.obvilor.dreamgo.network.RetrofitThrowable;

/**
 * Request hooks. In RetrofitCallback, onStart returns null to let the request go ahead; otherwise
 * it returns the error with its loading state.
 */
public interface Callback<T> {
    RetrofitThrowable onStart();

    void show();

    void dismiss();

    void onCompleted();

    void onNext(T t);

    void onError(RetrofitThrowable throwable);

    /** False once the view was detached: an answer that arrives then is dropped. */
    boolean isAttached();

}
