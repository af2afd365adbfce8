/*
 * Turns a list of Order into rows: each row view is inflated from the list item layout and wrapped
 * in the fragment's OrderStatusHolder, which then fills itself through setData.
 */
package com.obvilor.dreamgo.ui.main.order;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.ui.main.order.bean.Order;

public class OrderStatusAdapter extends BaseAdapter<Order, BaseHolder<Order>> {

    private OrderStatusFragment mOrderStatusFragment;

    public OrderStatusAdapter(OrderStatusFragment mOrderStatusFragment) {
        this.mOrderStatusFragment = mOrderStatusFragment;
    }

    @NonNull
    @Override
    public BaseHolder<Order> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_list_item, parent, false);
        // The holder is an inner class of the fragment, so it is created through that fragment
        // instance and can read its status, data and listener.
        BaseHolder<Order> holder = mOrderStatusFragment.new OrderStatusHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Order> holder, int position) {
        holder.setData(mList.get(position), position);
    }

}
