/*
 * Lists the user's garage cars for one city as a paged, pull-to-refresh list built on
 * BaseListFragment. setCityId must be called before the fragment binds, because bindView refreshes
 * straight away with that id. Refresh loads page 1 and replaces the rows, loadMore appends the
 * next page, and paging stays enabled while current is below pages. A long click asks to confirm
 * removal; on success the row goes away, and when the city has no cars left a City is posted on
 * EventBus so GarageFragment drops this tab.
 */
package com.obvilor.dreamgo.ui.main.garage.city;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseListFragment;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.garage.GarageData;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.recommend.CarRecommendActivity;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import org.greenrobot.eventbus.EventBus;

/**
 * @description:车库城市列表界面
 */

public class CityFragment extends BaseListFragment<CityContract.Presenter>
        implements
        CityContract.View,
        BaseAdapter.OnLongClickListener,
        BaseAdapter.OnClickListener {

    private String mCityId; //城市ID
    /**
     * Set when a removal is confirmed and read in onDelCollection; a second confirmation before
     * the first answer arrives overwrites it.
     */
    private Car mTempCar; //需要删除的车

    @Override
    public CityContract.Presenter getPresenter() {
        return new CityPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        refresh();
    }

    public void setCityId(String cityId) {
        mCityId = cityId;
    }

    @Override
    protected BaseAdapter initAdapter() {
        CityAdapter mCityAdapter = new CityAdapter(mContext);
        mCityAdapter.setOnLongClickListener(this);
        mCityAdapter.setOnClickListener(this);
        return mCityAdapter;
    }

    private String getCityId() {
        return mCityId;
    }

    @Override
    public void refresh() {
        // pageNo is reset to 1 inside the call, so a refresh after several pages starts over.
        mPresenter.getMyCar(getCityId(), pageNo = 1, pageSize);
    }

    @Override
    public void loadMore() {
        // pageNo goes up before the request; onLoadMore steps it back if the request fails.
        mPresenter.getMyCar(getCityId(), ++pageNo, pageSize);
    }

    @Override
    public int getContentLayout() {
        return R.layout.common_list;
    }

    @Override
    public void onRefresh(GarageData mCarData, LoadingResult mException) {

        // The state view switches to success, empty or error before the refresh indicator is
        // finished.
        mRecycleStateView.show(mException.mLoadingState);

        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishRefresh(true);
            // For example, current 1 of 3 pages keeps load-more on, while current 3 of 3 turns it
            // off.
            mRefreshLayout.setEnableLoadMore(mCarData.current < mCarData.pages);   //还有下一页时允许加载更多
        } else if (mException.mLoadingState == LoadingState.STATE_EMPTY) {
            mRefreshLayout.finishRefresh(true);
            mRefreshLayout.setEnableLoadMore(false);   //关闭加载更多
        } else {
            // On error the refresh indicator ends as failed and load-more keeps its previous
            // setting.
            mRefreshLayout.finishRefresh(false);
        }

        // Rows are replaced only when a body came back; without one, the previous rows stay.
        if (mCarData != null) {
            mRecycleAdapter.setData(mCarData.records);
        }
    }

    @Override
    public void onLoadMore(GarageData mCarListData, LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS && mCarListData == null) {
            // a later page answered without data: the list has ended
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRefreshLayout.finishLoadMore(true);
            mRefreshLayout.setEnableLoadMore(mCarListData.current < mCarListData.pages);
            mRecycleAdapter.addData(mCarListData.records);
        } else {
            // Undoes the increment from loadMore. For example, if the request for page 3 fails,
            // pageNo goes back to 2 and the next loadMore asks for page 3 again.
            pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    //移除mTempCar
    @Override
    public void onDelCollection(LoadingResult mException) {
        // On failure the list is left untouched and nothing is shown here.
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            ToastUtils.showSingle("出库成功");
            if (mTempCar != null) {
                //删除并刷新
                int index = mRecycleAdapter.getData().indexOf(mTempCar);
                mRecycleAdapter.getData().remove(mTempCar);
                mRecycleAdapter.notifyItemRemoved(index);

                if (mRecycleAdapter.getData().isEmpty()){
                    //只是删除到该城市下的车没有了，而非全部
                    City mCity = new City();
                    mCity.cityId = getCityId();
                    mCity.cityName = getPageTitle();
                    // GarageFragment matches this event by cityName against its tabs' page titles,
                    // so the name set here must be this tab's title.
                    EventBus.getDefault().post(mCity);
                }
            }
        }
    }

    @Override
    public void onLongClick(Object data) {
        //弹出提示框
        Car mCar = (Car) data;

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle("");
        mBuilder.setMessage("确定出库吗?");
        // Not cancelable, so only the two buttons close the dialog; the negative button does
        // nothing else.
        mBuilder.setCancelable(false);
        mBuilder.setNegativeButton("再想想", null);
        mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialogInterface, int which) {
                //保存mTempCar,待删除完毕成功后需要删除这辆车
                mTempCar = mCar;
                mPresenter.delCollection(mCar.productId);
            }
        });
        AlertDialog show = mBuilder.show();
        // The buttons are recolored after show(), because AlertDialog creates them only when it is
        // shown.
        show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.gray_24));
        show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));

    }

    @Override
    public void onClick(Object data) {
        // Guests are sent to login instead of a car page.
        if (!UserManager.getInstance().isLogin()){
            Intent mIntent = new Intent(getContext(), LoginActivity.class);
            startActivity(mIntent);
        }else {
            Car mCar = (Car) data;
            Intent mIntent = new Intent();
            SearchBean mCarSearchBean = new SearchBean();
            mIntent.putExtra("Car",mCar);
            // Status 2 opens nothing. Status 1 with saleable 1 opens order placement with the
            // product id in the SearchBean. Status 1 with saleable 2 opens the recommendation page
            // with an empty SearchBean. Whenever a page opens, the Car goes with it as the "Car"
            // extra.
            if (mCar.productStatus != 2){
                if (mCar.productStatus == 1 && mCar.saleable == 1){
                    //可以起租-直接去下单
                    mIntent.setClass(getContext(), OrderPlaceActivity.class);
                    mCarSearchBean.productId =  mCar.productId;
                }else if (mCar.productStatus == 1 && mCar.saleable == 2){
                    //库存紧张-跳转推荐页
                    mIntent.setClass(getContext(), CarRecommendActivity.class);
                }
                mIntent.putExtra("SearchBean", mCarSearchBean);
                startActivity(mIntent);
            }
        }
    }
}
