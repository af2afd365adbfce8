/*
 * Declares the MVP contract for the car room list. The presenter fetches pages of resources for a
 * city and adds or removes a product from collections, and the model performs each request with a
 * callback. The view receives page results as refresh or load more, and collection outcomes, each
 * with a LoadingResult.
 */
package com.obvilor.dreamgo.ui.main.room;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

public interface CarRoomContract {
    /**
     * The presenter's methods are package-private, so only code in this package can call them.
     */
    abstract class Presenter extends BasePresenter<View, Model>{
        /**
         * pageNo and pageSize together choose the page that is fetched.
         */
        abstract void getResources(String cityNo, int pageNo, int pageSize);
        abstract void delCollection(int productId);
        abstract void addCollection(int productId);
    }
    interface Model extends BaseModel{
        void getResources(String cityNo, int pageNo, int pageSize, Callback<HttpResult<RecordData>> mCallback);
        /**
         * These take a raw HttpResult with no typed data; the view is given only a LoadingResult
         * for them.
         */
        void delCollection(int productId, Callback<HttpResult> mCallback);
        void addCollection(int productId, Callback<HttpResult> mCallback);
    }
    interface View extends BaseView {
        void onRefresh(RecordData recordData, LoadingResult result);
        void onLoadMore(RecordData recordData, LoadingResult result);
        void onDelCollection(LoadingResult result);
        void onAddCollection(LoadingResult result);
    }
}
