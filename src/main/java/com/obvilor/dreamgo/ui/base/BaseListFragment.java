/*
 * Base fragment for a pull-to-refresh list. It takes the RecyclerView and refresh layout from a
 * RecycleStateView in the root view, wires pull-to-refresh, load-more and retry to the abstract
 * refresh() and loadMore(), and installs the adapter from initAdapter(). Scroll events are passed
 * to hooks that subclasses can override. refresh() also runs each time the fragment becomes
 * visible to the user, but only once bindView has set the adapter and a presenter exists; pageNo
 * and pageSize are left to subclasses for paging.
 */
package com.obvilor.dreamgo.ui.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.widget.RecycleStateView;
import com.obvilor.dreamgo.widget.YLItemDecoration;
import com.obvilor.dreamgo.widget.loadingview.OnRetryListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseListFragment<T extends BasePresenter> extends BaseFragment<T> {
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseAdapter mRecycleAdapter;
    protected RecycleStateView mRecycleStateView;
    protected LinearLayoutManager mLayoutmanager;
    protected RecycleOnScrollListener mRecycleOnScrollListener;
    protected int pageNo = 1;
    protected int pageSize = 20;
    protected boolean isVisibleToUser;

    @Override
    public void bindView(Bundle savedInstanceState) {
        // Setup runs only while mRecycleStateView is unset, so later bindView calls reuse the
        // existing views and listeners.
        if (mRecycleStateView == null) {
            mRecycleStateView = (RecycleStateView) mRootView.findViewById(R.id.mRecycleStateView);
            mRefreshLayout = mRecycleStateView.getRefreshLayout();
            mRecyclerView = mRecycleStateView.getRecyclerView();
            mRecycleStateView.getLoadingView().withOnRetryListener(new OnRetryListener() {
                @Override
                public void onRetry() {
                    refresh();
                }
            });
            mLayoutmanager = new LinearLayoutManager(getContext());
            mRecyclerView.setLayoutManager(mLayoutmanager);
            mRecycleOnScrollListener = new RecycleOnScrollListener();
            mRecyclerView.addOnScrollListener(mRecycleOnScrollListener);
            // The divider is added only when the RecyclerView has no decoration yet, so it never
            // gets two.
            int count = mRecyclerView.getItemDecorationCount();
            if (count == 0) {
                mRecyclerView.addItemDecoration(new YLItemDecoration.Builder().setBottomDP(10).setColor(R.color.black).build());
            }
            // initAdapter() runs after the layout manager is set and before the pull and load-more
            // listeners are attached.
            mRecycleAdapter = initAdapter();
            mRecyclerView.setAdapter(mRecycleAdapter);
            initPullRefresh();
        }
    }


    private void initPullRefresh() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadMore();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // setUserVisibleHint can arrive before bindView, while the adapter is still null; these
        // checks skip the refresh in that case.
        if (isVisibleToUser && mRecycleAdapter != null && mPresenter != null) {
            refresh();
        }
    }

    public abstract void refresh();

    protected abstract void loadMore();

    protected abstract BaseAdapter initAdapter();

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState){

    }

    protected void onScrolled(RecyclerView recyclerView, int dx, int dy){

    }

    /**
     * Estimates the total scroll offset by treating every item as being as tall as the first
     * visible one: the items above it times its height, plus the part of it scrolled out of view.
     * For example, first visible position 3, height 100 and decorated bottom 40 give 300 + 100 −
     * 40 = 360; with no children the result is 0.
     */
    protected int getDistance(RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager)
                mRecyclerView.getLayoutManager();
        int itemCount = mRecyclerView.getChildCount();
        if (itemCount == 0) {
            return 0;
        }
        View firstVisibItem = mRecyclerView.getChildAt(0);
        int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
        int itemHeight = firstVisibItem.getHeight();

        int recyclerViewToTop = layoutManager.getDecoratedBottom(firstVisibItem); //第一个可见view的底部到RecyclerView顶部的距离

        return firstItemPosition * itemHeight + itemHeight - recyclerViewToTop;
    }


    /**
     * Passes both scroll callbacks to the fragment's hooks, so subclasses override methods instead
     * of adding their own listener.
     */
    private class RecycleOnScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            BaseListFragment.this.onScrollStateChanged(recyclerView,newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BaseListFragment.this.onScrolled(recyclerView,dx,dy);
        }
    }
}
