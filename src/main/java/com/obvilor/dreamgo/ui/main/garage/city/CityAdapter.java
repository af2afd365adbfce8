/*
 * Binds garage cars to the rows of a list inside a city tab. Each CarHolder loads the car picture,
 * name, description and average daily price, and shows a stock tag based on productStatus and
 * saleable. Every bind reports an impression to EventManager. Clicks and long clicks are forwarded
 * to the listeners set on the adapter, with the bound Car as the argument.
 */
package com.obvilor.dreamgo.ui.main.garage.city;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;

/**
 * @description:车库城市下的车辆列表适配器
 */
public class CityAdapter extends BaseAdapter<Car, CityAdapter.CarHolder> {

    /**
     * Used both to inflate rows and to read the stock tag's text colors.
     */
    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    @Override @NonNull public CarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout.
        View inflate = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
        return new CarHolder(inflate);
    }

    @Override public void onBindViewHolder(@NonNull CarHolder holder, int position) {
        holder.setData(getData(position), position);
    }

    public class CarHolder extends BaseHolder<Car>
            implements View.OnLongClickListener, RxView.Action1 {

        ImageView iv_car;
        TextView tv_product;
        TextView tv_product_des;
        YLDiscolorTextView tv_price;
        TextView tv_carShort;
        /**
         * The car most recently bound to this holder; the click handlers read it, so they act on
         * the row currently shown.
         */
        private Car mData;

        public CarHolder(View itemView) {
            super(itemView);
            iv_car = itemView.findViewById(R.id.iv_car);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            tv_carShort = itemView.findViewById(R.id.tv_carShort);
            tv_price = itemView.findViewById(R.id.tv_price);

            RxView.setOnClickListeners(this, itemView);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void setData(Car mData, int position) {
            this.mData = mData;

            //展示曝光
            EventManager.getInstance().sendShowEvent(mData.impressionUrl);

            // The picture URL gets a thumbnail query sized to the image view; for example, a width
            // of 300 requests productPicture + "?imageMogr2/thumbnail/300x". The car_pic
            // placeholder shows until the image arrives.
            GlideApp.with(AppApplication.getInstance())
                    .load(mData.productPicture + "?imageMogr2/thumbnail/"
                            + ContextUtils.getCarWidth(iv_car) + "x")
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            tv_product.setText(mData.productName);
            tv_product_des.setText(mData.description);
            // The price goes through StringUtils.formatMoney. Status 1 with saleable 1 hides the
            // tag. Status 1 with any other saleable shows "库存紧张" (low stock). Any other status
            // shows "暂不可租" (not rentable) with a different shape and text color. Every branch sets
            // visibility, because holders are reused across cars.
            tv_price.setBeforeText(StringUtils.formatMoney(mData.dailyAvePrice));

            //设置库存状态标签
            if (mData.productStatus == 1) {
                //产品可租
                if (mData.saleable==1) {
                    //所有的状态都没有命中
                    tv_carShort.setVisibility(View.GONE);
                } else {
                    //命中弱可租状态
                    ContextUtils.setRadiusShape(tv_carShort, 3, R.color._D3D3D3);
                    tv_carShort.setTextColor(context.getResources().getColor(R.color._FFF));
                    tv_carShort.setText("库存紧张");
                    tv_carShort.setVisibility(View.VISIBLE);
                }
            } else {
                //产品不可租
                ContextUtils.setRadiusShape(tv_carShort, 3, 1, R.color._666, R.color._FFF);
                tv_carShort.setTextColor(context.getResources().getColor(R.color._666));
                tv_carShort.setText("暂不可租");
                tv_carShort.setVisibility(View.VISIBLE);
            }
        }

        @Override public boolean onLongClick(View view) {
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(mData);
            }
            // Consumed, so releasing the press does not also click the car.
            return true;
        }

        @Override public void onClick(View mView) {
            // Without a click listener nothing happens, not even the click event. With one, the
            // click is always reported, but only a car with productStatus 1 is passed on, so cars
            // that cannot be rented do not open.
            if (mOnClickListener != null) {
                //展示点击
                EventManager.getInstance().sendClickEvent(mData.clickUrl);
                if (mData.productStatus == 1) {
                    mOnClickListener.onClick(mData);
                }
            }
        }
    }
}
