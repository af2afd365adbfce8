/*
 * The five page display states: success, loading, empty, no network and error.
 */
package com.obvilor.dreamgo.widget.loadingview;

/**
 * 布局显示状态
 */
public enum LoadingState {

    STATE_SUCCESS, STATE_LOADING, STATE_EMPTY, STATE_NO_NET, STATE_ERROR
}
