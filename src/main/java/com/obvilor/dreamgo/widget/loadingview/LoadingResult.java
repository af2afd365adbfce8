/*
 * Unchecked exception that carries the page state to show, plus an optional prompt message.
 */
package com.obvilor.dreamgo.widget.loadingview;

import android.text.TextUtils;

/**
 * 定制处理结果
 */
public class LoadingResult extends RuntimeException {
    public LoadingState mLoadingState;
    public String msg;

    /**
     * @param state 页面展示状态
     * @param msg   提示消息
     */
    public LoadingResult(LoadingState state, String msg) {
        mLoadingState = state;
        this.msg = msg;
    }

    @Override
    public String getMessage() {
        // A null or empty msg falls back to the superclass message, which is null because no
        // detail message is passed up.
        return TextUtils.isEmpty(msg) ? super.getMessage() : msg;
    }
}
