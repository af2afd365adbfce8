// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the support library's SwipeRefreshLayout does the pull;
// load-more fires once (until finishLoadMore/finishLoadMoreWithNoMoreData) when the wrapped RecyclerView or scroll
// view is scrolled to its bottom, or dragged up while at its bottom. Its spinner is the indicator for both.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private boolean mEnableLoadMore = true, mLoading, mNoMoreData;
    private float mDownY;
    private final int mTouchSlop;
    // qualified: the inherited SwipeRefreshLayout.OnRefreshListener hides an import of this name
    private com.scwang.smartrefresh.layout.listener.OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View target = getTarget();
            // scrolled (not merely laid out) down to the end
            if (target != null && target.canScrollVertically(-1) && !target.canScrollVertically(1)) loadMore();
        }
    };
    private final RecyclerView.OnScrollListener mListScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0) mScrollListener.onScrollChanged();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNoMoreData = false;
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh(SmartRefreshLayout.this);
                } else {
                    setRefreshing(false);
                }
            }
        });
    }

    /** The content: the first child that is not SwipeRefreshLayout's own spinner. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (!getChildAt(i).getClass().getName().endsWith("CircleImageView")) return getChildAt(i);
        }
        return null;
    }

    private void loadMore() {
        if (!mEnableLoadMore || mLoading || mNoMoreData || mLoadMoreListener == null || isRefreshing()) return;
        mLoading = true;
        setRefreshing(true);
        mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDownY - ev.getY() > mTouchSlop) {
            // dragging up on content that cannot scroll further down (also a list shorter than the screen)
            View target = getTarget();
            if (target != null && !target.canScrollVertically(1)) loadMore();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        if (getTarget() instanceof RecyclerView) {
            ((RecyclerView) getTarget()).removeOnScrollListener(mListScrollListener);
            ((RecyclerView) getTarget()).addOnScrollListener(mListScrollListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; }

    @Override
    public void setEnableRefresh(boolean enabled) { setEnabled(enabled); }

    @Override
    public void setEnableLoadMore(boolean enabled) { mEnableLoadMore = enabled; }

    @Override
    public void finishRefresh(boolean success) {
        if (!mLoading) setRefreshing(false);
    }

    @Override
    public void finishLoadMore(boolean success) {
        mLoading = false;
        setRefreshing(false);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        finishLoadMore(true);
    }
}
