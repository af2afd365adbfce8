/*
 * Composite view that inflates a pull-to-refresh RecyclerView, a LoadingView and a title TextView
 * into itself. Every constructor runs init(), which looks up the child views and configures the
 * LoadingView's texts and icons for the loading, empty, error and no-network states. show()
 * switches between the two areas: only the success state shows the refresh layout, while every
 * other handled state hides it and shows the LoadingView set to the matching state. Callers reach
 * the inner views through the getters, for example to attach an adapter or refresh listeners.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.obvilor.dreamgo.widget.loadingview.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 组合控件，下拉刷新recyclerView,loading,是一个单纯的recycleview的替代
 * 使用见该类中的mLoading.build()
 */

public class RecycleStateView extends ConstraintLayout {

    private LoadingView mLoading;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView tv_title;


    public RecycleStateView(Context context) {
        super(context);
        init(context);
    }

    public RecycleStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecycleStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * GONE, not INVISIBLE, so an empty title takes no space in the layout.
     */
    public void setText(String str) {
        if (TextUtils.isEmpty(str)) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(str);
        }
    }

    /**
     * If inflation or a lookup throws, the exception is only printed, and the fields that were not
     * yet assigned stay null for the getters and show methods.
     */
    private void init(Context mContext) {
        try {
            View mView = inflate(mContext, R.layout.rs_recyclestateview, this);

            mRefreshLayout = mView.findViewById(R.id.refreshLayout);
            mRecyclerView = mView.findViewById(R.id.recyclerView);
            mLoading = mView.findViewById(R.id.fl_loading);
            tv_title = mView.findViewById(R.id.tv_title);
            // The empty state gets no button, while the error and no-network states get retry
            // button texts.
            mLoading.withLoadedEmptyText(mContext.getResources().getString(R.string.loading_empty))
                    .withEmptyIco(R.mipmap.ic_empty)
                    .withBtnEmptyEnnable(false)
                    .withErrorIco(R.mipmap.ic_error)
                    .withLoadedErrorText(mContext.getResources().getString(R.string.loading_exception))
                    .withbtnErrorText(mContext.getResources().getString(R.string.retry))
                    .withLoadedNoNetText(mContext.getResources().getString(R.string.loading_no_network))
                    .withNoNetIco(R.mipmap.ic_no_net)
                    .withbtnNoNetText(mContext.getResources().getString(R.string.loading_network_is_accessible_retry))
                    .withLoadingIco(R.drawable.loading_animation)
                    .withLoadingText(mContext.getResources().getString(R.string.loading_loading))
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null if init() failed before the loading view was assigned.
     */
    public LoadingView getLoadingView() {
        return mLoading;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * States not listed here leave the views unchanged; a null state throws NullPointerException
     * from the switch.
     */
    public void show(LoadingState state) {
        switch (state) {
            case STATE_LOADING:
                showLoading();
                break;
            case STATE_SUCCESS:
                showSuccess();
                break;
            case STATE_EMPTY:
                showEmpty();
                break;
            case STATE_ERROR:
                showFaild();
                break;
            case STATE_NO_NET:
                showNoNet();
                break;
        }
    }

    private void showLoading() {
        mLoading.setVisibility(VISIBLE);
        mRefreshLayout.setVisibility(GONE);
        mLoading.setState(LoadingState.STATE_LOADING);
    }

    /**
     * The LoadingView is still set to STATE_SUCCESS after being hidden, so its own state matches
     * what is shown.
     */
    private void showSuccess() {
        mLoading.setVisibility(GONE);
        mRefreshLayout.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_SUCCESS);
    }

    private void showEmpty() {
        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_EMPTY);
    }

    private void showFaild() {
        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_ERROR);
    }

    private void showNoNet() {
        mRefreshLayout.setVisibility(GONE);
        mLoading.setVisibility(VISIBLE);
        mLoading.setState(LoadingState.STATE_NO_NET);
    }
}
