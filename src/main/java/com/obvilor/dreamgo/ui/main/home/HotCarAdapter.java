/*
 * Shows HotCar items in a RecyclerView. onCreate inflates a row and wraps it in HotCarHolder, and
 * onBind hands the item to setData, which fills the title, image and price and reports a show
 * event.
 */
package com.obvilor.dreamgo.ui.main.home;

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

public class HotCarAdapter extends BaseRecyclerAdapter<HotCar> {
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = ContextUtils.inflate(parent.getContext(), R.layout.fragment_home_list_item);
        return new HotCarHolder(inflate);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, HotCar data) {
        HotCarHolder hotCarHolder = (HotCarHolder) viewHolder;
        // The cast holds because onCreate only ever makes HotCarHolder instances.
        hotCarHolder.setData(data, RealPosition);

    }

    public class HotCarHolder extends Holder {
        private ImageView iv_car;
        private TextView tv_product;
        private TextView tv_price;

        public HotCarHolder(View itemView) {
            super(itemView);
            iv_car = itemView.findViewById(R.id.iv_car);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_price = itemView.findViewById(R.id.tv_price);
        }

        public void setData(final HotCar mData, final int position) {
            // The show event is sent on every bind, keyed by the item's pm value, so an item
            // scrolled away and back is reported again.
            EventManager.getInstance().sendShowEvent(mData.pm);
            tv_product.setText(mData.title);
            // The image loads through the application context, and the launcher icon shows until
            // it arrives.
            GlideApp.with(AppApplication.getInstance())
                    .load(mData.img)
                    .placeholder(R.mipmap.ic_launcher)
                    .into(iv_car);

            // bp is a long that is passed to formatMoney and followed by a fixed unit suffix.
            tv_price.setText(StringUtils.formatMoney(mData.bp)+"元/天");
        }
    }


}
