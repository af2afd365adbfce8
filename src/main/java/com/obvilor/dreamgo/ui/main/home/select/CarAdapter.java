/*
 * Binds Car entries into list rows that show a thumbnail, name, description, daily average price
 * and a short label for cars not marked saleable. BaseRecyclerAdapter calls onCreate to build a
 * holder and onBind with the item and its real position. Every bind reports the car's impression
 * URL to EventManager, so a row scrolled back into view sends a show event again.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.statistics.EventManager;
import com.obvilor.dreamgo.ui.base.BaseRecyclerAdapter;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;

public class CarAdapter extends BaseRecyclerAdapter<Car> {

    private Context context;

    public CarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Inflates with the adapter's own context rather than the parent's.
        View inflate = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
        return new CarHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, Car data) {
        CarHolder h = (CarHolder) holder;
        h.setData(data, RealPosition);
    }

    public class CarHolder extends Holder {
        ImageView iv_car;
        TextView tv_product;
        TextView tv_carShort;
        TextView tv_product_des;
        YLDiscolorTextView tv_price;

        public CarHolder(View itemView) {
            super(itemView);
            iv_car = itemView.findViewById(R.id.iv_car);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            tv_carShort = itemView.findViewById(R.id.tv_carShort);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The label's rounded background is set once per holder, not on each bind.
            ContextUtils.setRadiusShape(tv_carShort, 1, 0.5f, R.color.white_50A);
        }

        public void setData(Car mData, int position) {
            EventManager.getInstance().sendShowEvent(mData.impressionUrl);
            EventManager.getInstance().sendShowEvent(mData.impressionUrl);
            // The picture URL gets a thumbnail width suffix; for example, a width of 600 from
            // getCarWidth loads productPicture + "?imageMogr2/thumbnail/600x". The placeholder
            // shows until it loads, and Glide is tied to the application rather than to this
            // screen.
            GlideApp.with(AppApplication.getInstance()).load(mData.productPicture + "?imageMogr2/thumbnail/" + ContextUtils.getCarWidth(iv_car) + "x").placeholder(R.mipmap.car_pic).into(iv_car);
            tv_product.setText(mData.productName);
            tv_product_des.setText(mData.description);
            // dailyAvePrice is in fen and is formatted by StringUtils.formatMoney.
            tv_price.setBeforeText(StringUtils.formatMoney(mData.dailyAvePrice));
            // Only saleable 1 hides the label; 0, 2 or any other value shows it.
            tv_carShort.setVisibility((mData.saleable == 1) ? View.GONE : View.VISIBLE);
        }
    }
}
