package com.obvilor.dreamgo.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


/**
 * Base page: inflates its layout once and reuses it, attaches the presenter, then binds the views.
 * The page title is a plain field the pager adapters read.
 */
public abstract class BaseFragment<T> extends Fragment {
    protected T mPresenter;
    protected View mRootView;
    protected Context mContext;
    private String mPageTitle;

    public abstract T getPresenter();

    public abstract int getContentLayout();

    public abstract void bindView(Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is null until the fragment is attached.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view re-creations. A view can have only one parent, so it
        // is taken off the old one before being returned again.
        if (mRootView == null) {
            mRootView = inflater.inflate(getContentLayout(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // The presenter is made once per instance, but bindView runs on every onCreateView and
        // must cope with being called again on the same views.
        if (mPresenter == null) {
            T presenter = getPresenter();
            if (presenter instanceof BasePresenter) {
                ((BasePresenter) presenter).attach((BaseView) this);
            }
            mPresenter = presenter;
        }
        bindView(savedInstanceState);
        return mRootView;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        // Only valid after onCreateView, since mRootView is null before that.
        return mRootView.findViewById(id);
    }

    public void setPageTitle(String pageTitle) {
        mPageTitle = pageTitle;
    }

    public String getPageTitle() {
        return mPageTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detached only here, not when the view is destroyed, because the same root view comes
        // back.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detachView();
        }
        // A pager may add this same instance again; it then gets a fresh presenter in onCreateView.
        mPresenter = null;
    }
}
