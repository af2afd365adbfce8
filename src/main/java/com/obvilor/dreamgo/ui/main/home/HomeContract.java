/*
 * Sets out the home screen's contract: the model fetches a notice and a per-city focus list
 * through callbacks. The presenter's methods take the same inputs without a callback. The view
 * receives each result together with a LoadingResult giving its state.
 */
package com.obvilor.dreamgo.ui.main.home;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

import java.util.List;

public interface HomeContract {

    interface Model extends BaseModel {
        void getNotice(Callback<HttpResult<NoticeData>> callback);
        /**
         * The focus list is requested per position code and city number.
         */
        void getFocusList(String positionCode,String cityNo,Callback<HttpResult<List<HotCar>>> callback);
    }

    interface View extends BaseView {
        void onNotice(NoticeData notice, LoadingResult mLoadingResult);
        void onFocusList(List<HotCar> hotList, LoadingResult mLoadingResult);
    }

    /**
     * Binds View and Model as the type arguments of BasePresenter.
     */
    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void getNotice();
        public abstract void getFocusList(String positionCode,String cityNo);
    }
}
