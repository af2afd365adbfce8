/*
 * Base presenter holding a model and a weakly referenced view, so a presenter kept alive by a
 * pending request does not keep the view alive. attach() must run before requests are made, and
 * detachView() drops the view and the model. RetrofitCallback checks the network and whether the
 * view is attached before a request, shows an optional progress dialog, and reports attachment
 * afterwards.
 */
package com.obvilor.dreamgo.ui.base;

import android.app.Activity;

import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.obvilor.dreamgo.network.RetrofitThrowable;
import com.obvilor.dreamgo.util.NetWorkUtil;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView, M extends BaseModel> {
    protected M mModel;
    protected WeakReference<V> mView;

    public void attach(V mView) {
        this.mView = new WeakReference<V>(mView);
    }

    public void detachView() {
        if (this.mView != null && this.mView.get() != null) {
            this.mView.clear();
            this.mView = null;
        }
        if (this.mModel != null) {
            this.mModel = null;
        }
    }

    private boolean isNull() {
        return (mView == null || mView.get() == null);
    }

   /**
    * As an inner class, each callback reads the enclosing presenter's view state, so isAttached
    * becomes false once that presenter is detached.
    */
   public abstract class RetrofitCallback<T> implements Callback<T> {

       private boolean isShow = false;
       private WeakReference<Activity> mActivityRef;

       public RetrofitCallback() {
       }

       /**
        * Only this constructor stores an activity; with the no-argument one isShow stays false, so
        * show() never reads mActivityRef.
        */
       public RetrofitCallback(Activity mActivity, boolean isShow) {
           mActivityRef = new WeakReference<>(mActivity);
           this.isShow = isShow;
       }

        @Override
        public void show() {
            if (isShow) {
                SYSDiaLogUtils.showProgressDialog(mActivityRef.get(), SYSDiaLogUtils.SYSDiaLogType.DefaultTpye, "加载中...", false, null);
            }
        }

        @Override
        public void dismiss() {
            if (isShow) {
                SYSDiaLogUtils.dismissProgress();
            }
        }

        @Override
        public boolean isAttached() {
            return !isNull();
        }

        /**
         * Returns null when the request may go ahead. Otherwise it shows the message as a toast
         * and returns a throwable carrying a loading state and that message; the network check
         * comes before the attachment check.
         */
        @Override
        public RetrofitThrowable onStart() {
            RetrofitThrowable throwable = null;
            if (!NetWorkUtil.isNetWorkConnected()) {
                throwable = new RetrofitThrowable();
                throwable.mLoadingState = LoadingState.STATE_NO_NET;
                throwable.msg ="请检查网络后重试";
                ToastUtils.showSingle(throwable.msg);
            } else if (isNull()) {
                throwable = new RetrofitThrowable();
                throwable.mLoadingState = LoadingState.STATE_ERROR;
                throwable.msg = "mView is null";
                ToastUtils.showSingle(throwable.msg);
            }
            return throwable;
        }
    }
}
