/*
 * Shows a mixed list of Records, choosing each row's layout from the record's type. A product gets
 * a card with image, name, description, price and a carShort label, and an image material gets a
 * single picture. Anything else gets an empty View. Each bound product or image row sends a show
 * event with its impressionUrl. A click sends a click event with its clickUrl before passing the
 * record to the click listener.
 */
package com.obvilor.dreamgo.ui.main.room;

import android.content.Context;
import android.content.res.Resources;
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
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;

public class CarRoomAdapter extends BaseAdapter<Record, BaseHolder<Record>> {
    private Context context;
    private Resources resources;
    public CarRoomAdapter(Context context) {
        this.context = context;
        this.resources = context.getResources();
    }

    @Override
    public int getItemViewType(int position) {
        // getData may give null for a position, which the next check allows for.
        Record data = getData(position);
        // A null record falls back to the default view type, which gets an empty row.
        return data != null ? data.type : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseHolder<Record> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder<Record> holder=null;
        // 1: product item, 2: image material item
        if(viewType == 1){
            // Inflated with the adapter's stored context rather than the parent's.
            View view = ContextUtils.inflate(context, R.layout.activity_car_select_list_item2);
            holder = new ProductHolder(view);
        } else if(viewType == 2){
            View view = ContextUtils.inflate(context, R.layout.fragment_room_list_resource_item_image);
            holder = new ImageHolder(view);
        } else {
            // Other types (3: word material) and null records have no layout and take an empty row.
            holder = new BaseHolder<Record>(new View(context)) {
                // Binding does nothing, so these rows send no show event.
                @Override
                public void setData(Record data, int position) {
                }
            };
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Record> holder, int position) {
        // The record is passed unchecked; ProductHolder and ImageHolder read its fields directly,
        // while the empty holder ignores it.
        holder.setData(getData(position), position);
    }

    /**
     * Binds a product record and reports long presses and clicks on the whole row to the
     * registered listeners.
     */
    public class ProductHolder extends BaseHolder<Record> implements View.OnLongClickListener, RxView.Action1 {
        TextView tv_carShort;
        ImageView iv_car;
        TextView tv_product;
        TextView tv_product_des;
        YLDiscolorTextView tv_price;
        /**
         * The record last bound; the click handlers read it because holders are reused across
         * positions.
         */
        private Record mData;

        public ProductHolder(View itemView) {
            super(itemView);
            iv_car = itemView.findViewById(R.id.iv_car);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_product_des = itemView.findViewById(R.id.tv_product_des);
            tv_carShort = itemView.findViewById(R.id.tv_carShort);
            tv_price = itemView.findViewById(R.id.tv_price);
            // Styled once at creation, since the label's shape does not depend on the record.
            ContextUtils.setRadiusShape(tv_carShort, 3, R.color._D3D3D3);
            itemView.setOnLongClickListener(this);
            // Clicks go through RxView, which calls this holder's onClick as its Action1.
            RxView.setOnClickListeners(this, itemView);
        }

        @Override
        public void setData(Record data, int position) {
            this.mData = data;
            // The show event fires on every bind, so a row scrolled back into view reports again.
            EventManager.getInstance().sendShowEvent(data.impressionUrl);
            // Appends an imageMogr2 thumbnail query sized from getCarWidth; for example, a width
            // of 300 gives productPicture?imageMogr2/thumbnail/300x. car_pic shows until the image
            // loads.
            GlideApp.with(AppApplication.getInstance()).load(data.product.productPicture + "?imageMogr2/thumbnail/" + ContextUtils.getCarWidth(iv_car) + "x").placeholder(R.mipmap.car_pic).into(iv_car);
            tv_product.setText(data.product.productName);
            tv_product_des.setText(data.product.description);
            // The daily average price goes through formatMoney before display.
            tv_price.setBeforeText(StringUtils.formatMoney(data.product.dailyAvePrice));
            // The carShort label is hidden only when saleable is exactly 1; any other value, such
            // as 0, shows it.
            tv_carShort.setVisibility(data.product.saleable == 1 ? View.GONE : View.VISIBLE);
        }

        @Override
        public boolean onLongClick(View view) {
            // Without a listener the long press is still consumed.
            if (mOnLongClickListener != null) mOnLongClickListener.onLongClick(mData);
            // Consumed, so releasing the press does not also click the item.
            return true;
        }

        @Override
        public void onClick(View view) {
            // No click event is sent when no listener is set; with one, the event goes out before
            // the listener runs.
            if(mOnClickListener != null) {
                EventManager.getInstance().sendClickEvent(mData.clickUrl);
                mOnClickListener.onClick(mData);
            }
        }
    }

    /**
     * Binds an image material record. It shows only the picture and handles clicks like
     * ProductHolder, with no long press.
     */
    public class ImageHolder extends BaseHolder<Record> implements RxView.Action1 {
       ImageView iv_image;
        private Record mData;

        public ImageHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            RxView.setOnClickListeners(this, itemView);
        }

        @Override
        public void setData(Record data, int position) {
            this.mData = data;
            EventManager.getInstance().sendShowEvent(data.impressionUrl);
            // Loads imageUrl unchanged, with no thumbnail query, unlike the product image.
            GlideApp.with(AppApplication.getInstance()).load(data.imageMaterial.imageUrl).placeholder(R.mipmap.car_pic).into(iv_image);
        }

        @Override
        public void onClick(View view) {
            if(mOnClickListener != null) {
                EventManager.getInstance().sendClickEvent(mData.clickUrl);
                mOnClickListener.onClick(mData);
            }
        }
    }
}
