/*
 * Lists an order's steps. Each row inflates the state item layout and wraps it in
 * OrderDetailActivity's inner OrderStepHolder, which does all binding through setData. The adapter
 * stores the given list reference directly as mList.
 */
package com.obvilor.dreamgo.ui.main.order.detail;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.util.ContextUtils;

import java.util.List;

public class OrderStepAdapter extends BaseAdapter<Order.OrderStep, BaseHolder<Order.OrderStep>>{
    private OrderDetailActivity mOrderDetailActivity;
    public OrderStepAdapter(OrderDetailActivity activity, List<Order.OrderStep> steps){
        this.mOrderDetailActivity = activity;
        this.mList = steps;
    }
    @NonNull
    @Override
    public BaseHolder<Order.OrderStep> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflaterView =  ContextUtils.inflate(parent.getContext(), R.layout.activity_order_detail_dialog_state_item);
        // OrderStepHolder is an inner class of the activity, so it must be created through an
        // activity instance, which is why the adapter keeps one.
        BaseHolder<Order.OrderStep> holder = mOrderDetailActivity.new OrderStepHolder(inflaterView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder<Order.OrderStep> holder, int position) {
        // Binding is left entirely to the holder, which gets the step and its position.
        holder.setData(mList.get(position), position);
    }
}
