/*
 * Adapter for the city list with two row kinds, chosen by City.isHot. The hot row holds a nested
 * three-column grid of hot cities, and every other row shows one city name. Both kinds report taps
 * through the same mOnClickListener, so the owner gets one City per tap whichever row it came
 * from.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

public class CityAdapter extends BaseAdapter<City, BaseHolder> {


    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HOT = 1;

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder mHolder;
        if (viewType == TYPE_HOT) {
            View mView = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_hot_item);
            mHolder = new HotCityHolder(mView);
        } else {
            View mView = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_normal_item);
            mHolder = new NormalCityHolder(mView);
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        City city = mList.get(position);
        // In CityPresenter only the header row at position 0 sets isHot, so that row alone uses
        // the hot layout.
        return city.isHot ? TYPE_HOT : TYPE_NORMAL;
    }


    public class NormalCityHolder extends BaseHolder<City> implements RxView.Action1 {

        private City mCity;
        private TextView tv_city;

        public NormalCityHolder(View itemView) {
            super(itemView);
            tv_city = itemView.findViewById(R.id.tv_city);
            // The whole row is clickable; the City sent is whichever one setData bound last.
            RxView.setOnClickListeners(this, itemView);
        }

        @Override
        public void setData(City mData, int position) {
            mCity = mData;
            tv_city.setText(mData.city);
        }

        @Override
        public void onClick(View view) {
            if (mOnClickListener != null)
                mOnClickListener.onClick(mCity);
        }
    }

    public class HotCityHolder extends BaseHolder<City> {

        private RecyclerView mRecyclerView;

        public HotCityHolder(View itemView) {
            super(itemView);

            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            GridLayoutManager mGridLayoutManager = new GridLayoutManager(mContext, 3);
            mRecyclerView.setLayoutManager(mGridLayoutManager);
            // Nested scrolling is turned off so the grid moves with the outer list instead of
            // scrolling on its own.
            mRecyclerView.setNestedScrollingEnabled(false);
        }

        @Override
        public void setData(City mData, int position) {

            // A new grid adapter is built on every bind, over the hot row's mCities list.
            HotCityAdapter hotCityAdapter = new HotCityAdapter(mData.mCities);
            // The listener is copied at bind time; one set on CityAdapter later reaches the grid
            // only after this row is bound again.
            if (mOnClickListener != null) {
                hotCityAdapter.setOnClickListener(mOnClickListener);
            }
            mRecyclerView.setAdapter(hotCityAdapter);
        }
    }

}
