package com.obvilor.dreamgo.ui.main.room;

import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseModel;
import com.obvilor.dreamgo.ui.base.BasePresenter;
import com.obvilor.dreamgo.ui.base.BaseView;
import com.obvilor.dreamgo.ui.base.Callback;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;

/**
 * Car room list contract: paged resource loading and adding or removing collections by material
 * id.
 */
public interface CarRoomContract {
    abstract class Presenter extends BasePresenter<View, Model>{
        /**
         * position and PAGE_SIZE together choose the page that is fetched.
         */
        abstract void getResources(String type, int position, int PAGE_SIZE);
        abstract void delCollection(int materialId);
        abstract void addCollection(int materialId);
    }
    interface Model extends BaseModel{
        /**
         * Results go to onRefresh or onLoadMore in the view, so the presenter has to tell the two
         * cases apart.
         */
        void getResources(String type, int position, int PAGE_SIZE, Callback<HttpResult<RecordData>> mCallback);
        /**
         * The raw HttpResult is used because only success or failure matters for collections.
         */
        void delCollection(int materialId, Callback<HttpResult> mCallback);
        void addCollection(int materialId, Callback<HttpResult> mCallback);
    }
    interface View extends BaseView {
        void onRefresh(RecordData object, LoadingResult result);
        void onLoadMore(RecordData object, LoadingResult result);
        void onDelCollection(LoadingResult result);
        void onAddCollection(LoadingResult result);
    }
}
