/*
 * Binds each discount to a row that shows its name and a checkbox. The checkbox is checked only on
 * the row whose position equals the selected index. The index starts from the constructor argument
 * and moves when a row is clicked. The click then forwards the position to the listener set
 * through setOnItemSelectListener. The activity calls notifyDataSetChanged after a pick so the
 * checkboxes are bound again.
 */
package com.obvilor.dreamgo.ui.main.home.discount;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.util.rxjava.RxView;

import java.util.List;

/**
 * 优惠活动适配器
 */
public class DiscountAdapter extends BaseAdapter<Car.Discount, DiscountAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Position of the checked row; setData compares it against each holder's layout position.
     */
    private int mCurSelect;
    /**
     * 活动项点击事件
     */
    private OnItemClickListener onItemClickListener;

    /**
     * 活动项点击事件回调接口
     */
    interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public DiscountAdapter(Context context, List<Car.Discount> list, int curSelect) {
        this.mContext = context;
        // mList is inherited from BaseAdapter and holds the caller's list object itself, so
        // changes the activity makes to it show up here.
        this.mList = list;
        this.mCurSelect = curSelect;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activity_discount_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.setData(mList.get(position));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements RxView.Action1 {
        private TextView tv_discount_title;
        private CheckBox cb_discount;
        private Car.Discount mDiscount;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_discount_title = itemView.findViewById(R.id.tv_discount_title);
            cb_discount = itemView.findViewById(R.id.cb_discount);
            // The whole row is the click target, and this holder handles the click.
            RxView.setOnClickListeners(this, itemView);
        }

        public void setData(Car.Discount mDiscount) {
            this.mDiscount = mDiscount;
            tv_discount_title.setText(this.mDiscount.activityName);
            // Uses the holder's layout position instead of the position argument of
            // onBindViewHolder.
            cb_discount.setChecked(mCurSelect == getLayoutPosition());

        }

        @Override
        public void onClick(View mView) {
            // The selection moves only when a listener is registered, so a click before
            // setOnItemSelectListener changes nothing.
            if (onItemClickListener != null) {
                mCurSelect = getLayoutPosition();
                onItemClickListener.onItemClick(mView, mCurSelect);
            }
        }


    }


    /**
     * 设置item点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemSelectListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
