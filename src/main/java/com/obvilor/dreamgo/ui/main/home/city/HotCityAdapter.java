/*
 * Fills the hot-city grid. It shows the list handed to the constructor, one city name per cell,
 * and passes the tapped City to mOnClickListener, which CityAdapter sets to the activity's
 * listener.
 */
package com.obvilor.dreamgo.ui.main.home.city;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

import java.util.List;

public class HotCityAdapter extends BaseAdapter<City, BaseHolder> {

    HotCityAdapter(List<City> mList) {
        // The list is used as given, not copied; it is the hot row's mCities.
        this.mList = mList;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = ContextUtils.inflate(parent.getContext(), R.layout.activity_city_list_hotcity_item);
        BaseHolder mHolder = new HotCityItemHolder(mView);
        return mHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        holder.setData(mList.get(position), position);
    }


    public class HotCityItemHolder extends BaseHolder<City> implements RxView.Action1 {


        private City mCity;
        private TextView tv_city;

        public HotCityItemHolder(View itemView) {
            super(itemView);
            tv_city = itemView.findViewById(R.id.tv_city);
            // Only the name text is clickable here, unlike normal rows, where the whole item
            // responds.
            RxView.setOnClickListeners(this, tv_city);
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
}
