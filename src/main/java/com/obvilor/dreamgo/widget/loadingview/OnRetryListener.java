/*
 * Single-method callback that can be written as a lambda for a retry action.
 */
package com.obvilor.dreamgo.widget.loadingview;

/**
 * 尝试重新加载的接口
 */
public interface OnRetryListener {
    void onRetry();
}
