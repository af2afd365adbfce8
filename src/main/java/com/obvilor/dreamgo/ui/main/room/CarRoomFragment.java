/*
 * Shows a paged list of records for the city chosen in LocationManager, with pull-to-refresh and
 * load-more, and lets the user switch a record's collected state by long-press. bindView sets up
 * the title bar and click handlers, then calls refresh. refresh and loadMore ask CarRoomPresenter
 * for a page, and the presenter answers through onRefresh for page 1 and onLoadMore for later
 * pages. Picking a city starts CityActivity, and onActivityResult reloads page 1 only when the
 * city code has changed. Opening a record or confirming a collection change first sends a user who
 * is not logged in to LoginActivity.
 */
package com.obvilor.dreamgo.ui.main.room;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseListFragment;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.home.city.CityActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.ui.web.WebActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.LocationManager;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class CarRoomFragment extends BaseListFragment<CarRoomContract.Presenter> implements CarRoomContract.View, RxView.Action1, BaseAdapter.OnLongClickListener, BaseAdapter.OnClickListener {
    private ImageView iv_personal, iv_call;
    /**
     * Shows the selected city name; its tag holds the city code the current list was loaded for,
     * which onActivityResult compares to decide whether to reload.
     */
    private TextView tv_location;

    /**
     * Record whose collection request is in flight; set just before addCollection or delCollection
     * and read by their result callbacks to update the collected flag and redraw that row.
     */
    private Record mTempRecord;

    @Override
    public CarRoomContract.Presenter getPresenter() {
        // Builds a new presenter, which creates its own CarRoomModel in its constructor.
        return new CarRoomPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        RelativeLayout rl_title = findViewById(R.id.rl_title);
        // The cast assumes rl_title sits in a LinearLayout; with another parent the layout params
        // would be another type and the cast would throw.
        LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) rl_title.getLayoutParams();
        // Title height is the status bar height plus 45dp, so the bar's content sits below the
        // status bar; for example a 72px status bar and 135px for 45dp give 207px.
        mLayoutParams.height = (int) ContextUtils.getStatusBarHeight(getContext()) + ContextUtils.dip2px(getContext(), 45);
        rl_title.setLayoutParams(mLayoutParams);
        mRecycleStateView.getLoadingView()
                .withEmptyIco(R.mipmap.ico_car_empty)
                .withLoadedEmptyText(R.string.city_no_car);

        iv_personal = findViewById(R.id.iv_personal);
        tv_location = findViewById(R.id.tv_location);
        iv_call = findViewById(R.id.iv_call);
        // One listener serves all three views; onClick(View) tells them apart by id.
        RxView.setOnClickListeners(this, iv_personal, iv_call, tv_location);

        tv_location.setText(" · " + LocationManager.getInstance().getSelectCity() + " ");
        // Keeping the code as the tag lets onActivityResult detect a real change of city.
        tv_location.setTag(LocationManager.getInstance().getSelectCityCode());

        // Loads page 1 as soon as the views are bound.
        refresh();
    }

    @Override
    protected BaseAdapter initAdapter() {
        // The fragment is both click and long-click listener; the adapter hands back the bound
        // Record as an Object.
        CarRoomAdapter mCarRoomAdapter = new CarRoomAdapter(mContext);
        mCarRoomAdapter.setOnClickListener(this);
        mCarRoomAdapter.setOnLongClickListener(this);
        return mCarRoomAdapter;
    }

    @Override
    public void refresh() {
        // The assignment resets pageNo to 1, so loadMore continues from page 2 after any refresh,
        // and the presenter routes this page-1 answer to onRefresh.
        mPresenter.getResources(LocationManager.getInstance().getSelectCityCode(), pageNo = 1, pageSize);
    }

    @Override
    public void loadMore() {
        // Increments pageNo before the request; onLoadMore steps it back on failure, so the next
        // attempt asks for the same page.
        mPresenter.getResources(LocationManager.getInstance().getSelectCityCode(), ++pageNo, pageSize);
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_room;
    }

    @Override
    public void onRefresh(RecordData mCarData, LoadingResult mException) {
        // The state view is switched for every state, errors included, before the refresh spinner
        // is closed.
        mRecycleStateView.show(mException.mLoadingState);
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            // Load-more stays on while pages remain: current 1 of pages 3 enables it, current 3 of
            // pages 3 disables it.
            mRefreshLayout.setEnableLoadMore(mCarData.current < mCarData.pages);
        } else if (mException.mLoadingState == LoadingState.STATE_EMPTY) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
        // On error the presenter passes null data, so the list already on screen stays; on an
        // empty first page the data may be non-null and setData replaces the list with its
        // records.
        if (mCarData != null) {
            mRecycleAdapter.setData(mCarData.records);
        }
    }

    @Override
    public void onLoadMore(RecordData mCarData, LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS && mCarData == null) {
            // a later page answered without data: the list has ended
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            // The same page rule as onRefresh, applied before the new records are appended.
            mRefreshLayout.setEnableLoadMore(mCarData.current < mCarData.pages);
            mRecycleAdapter.addData(mCarData.records);
        } else {
            pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onAddCollection(LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle("入库成功");
            if (mTempRecord != null) {
                // After a successful add the flag becomes 2, which onLongClick reads as collected
                // and so offers removal next; Record does not override equals, so indexOf finds
                // this same instance.
                mTempRecord.product.collected = 2;
                mRecycleAdapter.notifyItemChanged(mRecycleAdapter.getData().indexOf(mTempRecord));
            }
        }
    }

    @Override
    public void onDelCollection(LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle("出库成功");
            if (mTempRecord != null) {
                // After removal the flag returns to 1, so the next long-press offers adding again.
                mTempRecord.product.collected = 1;
                mRecycleAdapter.notifyItemChanged(mRecycleAdapter.getData().indexOf(mTempRecord));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1003 is the request code onClick uses when starting CityActivity; only result code 1000
        // is read as carrying a city extra.
        if (requestCode == 1003 && resultCode == 1000) {
            City mCity = (City) data.getSerializableExtra("city");
            if (mCity != null) {
                tv_location.setText(" · " + mCity.city + " ");
                // The city is saved before the comparison, so getSelectCityCode returns the new
                // code while the tag still holds the old one.
                LocationManager.getInstance().setSelectCity(mCity);
                if (!LocationManager.getInstance().getSelectCityCode().equals(tv_location.getTag())) {
                    tv_location.setTag(LocationManager.getInstance().getSelectCityCode());
                    // Choosing the same city again leaves the tag equal and skips the reload.
                    refresh();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before bindView has run; the guard skips the views then.
        if (mRecycleAdapter != null && mPresenter != null) {
            // Each visibility change rereads the city from LocationManager so a city picked
            // elsewhere shows here; the tag is updated as well, without reloading the list.
            tv_location.setText(" · " + LocationManager.getInstance().getSelectCity() + " ");
            tv_location.setTag(LocationManager.getInstance().getSelectCityCode());
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_personal:  //个人信息
                // Logged-in users open MyActivity, all others LoginActivity.
                if (UserManager.getInstance().isLogin()) {
                    Intent mMyIntent = new Intent(getContext(), MyActivity.class);
                    startActivity(mMyIntent);
                } else {
                    Intent mLoginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivity(mLoginIntent);
                }
                break;
            case R.id.tv_location:  //城市列表
                Intent mLocationIntent = new Intent(getContext(), CityActivity.class);
                // The chosen city comes back through onActivityResult under request code 1003.
                startActivityForResult(mLocationIntent, 1003);
                break;
            case R.id.iv_call:  //联系客服
                DialogUtils.callClient(getActivity(), "4000000000");
                break;
        }
    }

    @Override
    public void onLongClick(Object data) {
        final Record mRecord = (Record) data;
        // Only type 1 records offer the collection dialog; long-presses on other types do nothing.
        if (mRecord.type == 1) {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
            mBuilder.setTitle("");
            // collected == 1 means not collected, so the dialog offers adding; any other value
            // offers removal.
            mBuilder.setMessage(mRecord.product.collected == 1 ? "确定入库吗?" : "确定出库吗?");
            mBuilder.setCancelable(false);
            mBuilder.setNegativeButton("再想想", null);
            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    if (!UserManager.getInstance().isLogin()) {
                        Intent mIntent = new Intent(getContext(), LoginActivity.class);
                        startActivity(mIntent);
                    } else {
                        // Stored only after login is confirmed, just before the request, so the
                        // result callbacks update the row that was pressed.
                        mTempRecord = mRecord;
                        if (mRecord.product.collected == 1) {
                            mPresenter.addCollection(mRecord.product.productId);
                        } else {
                            mPresenter.delCollection(mRecord.product.productId);
                        }
                    }
                }
            });
            AlertDialog show = mBuilder.show();
            // The button colors are set after show because AlertDialog creates its buttons only
            // when the dialog is built.
            show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.gray_24));
            show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));
        }
    }

    @Override
    public void onClick(Object data) {
        // Every tap needs a logged-in user; otherwise the login screen opens and the record is not
        // opened.
        if (!UserManager.getInstance().isLogin()) {
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            startActivity(mIntent);
        } else {
            Record mRecord = (Record) data;
            // Type 2 opens the image landing page in WebActivity, and only when that URL is
            // non-empty; type 3 taps are ignored; every other type opens the product.
            if (mRecord.type == 2) {
                if (mRecord.imageMaterial != null && !TextUtils.isEmpty(mRecord.imageMaterial.landingPage)) {
                    Intent mContactIntent = new Intent(getContext(), WebActivity.class);
                    mContactIntent.putExtra("url", mRecord.imageMaterial.landingPage);
                    startActivity(mContactIntent);
                }
            } else if (mRecord.type != 3) {
                Intent mIntent = new Intent();
                SearchBean mCarSearchBean = new SearchBean();
                mCarSearchBean.cityNo = LocationManager.getInstance().getSelectCityCode();
                mIntent.putExtra("Car", mRecord.product);
                // saleable 1 opens OrderPlaceActivity with the product id in the SearchBean;
                // saleable 2 opens CarRecommendActivity with only the city code set.
                if (mRecord.product.saleable == 1) {
                    mIntent.setClass(getContext(), OrderPlaceActivity.class);
                    mCarSearchBean.productId = mRecord.product.productId;
                } else if (mRecord.product.saleable == 2) {
                    mIntent.setClass(getContext(), CarRecommendActivity.class);
                }
                mIntent.putExtra("SearchBean", mCarSearchBean);
                startActivity(mIntent);
            }
        }
    }
}
