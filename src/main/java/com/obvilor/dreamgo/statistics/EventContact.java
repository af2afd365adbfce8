/*
 * MVP contract for statistics reporting: the view needs nothing beyond BaseView, the model sends a
 * URL and reports the outcome through a Callback, and the presenter takes only the URL and chooses
 * the callback itself.
 */
package com.obvilor.dreamgo.statistics;

import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;

import okhttp3.ResponseBody;

public interface EventContact {

    interface View extends BaseView {

    }

    interface Model extends BaseModel {
        void sendStatistics(String url, Callback<ResponseBody> mCallback);
    }

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void sendStatistics(String url);
    }
}
