/*
 * Shows one page of orders filtered by a status, with pull-to-refresh, paging and per-row actions.
 * refresh and loadMore ask OrderStatusPresenter for a page, and the answer comes back through
 * onRefresh or onLoadMore, which update the adapter and the refresh layout. Each row is an
 * OrderStatusHolder, an inner class that reads this fragment's mStatus and last OrderData to
 * choose between paying, cancelling, calling the hotline or opening details. Cancelling takes two
 * requests: getCancleInfo first, then cancleOrder once the listener's onCancle runs. onCancleOrder
 * then removes the row.
 */
package com.obvilor.dreamgo.ui.main.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.ui.base.BaseListFragment;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderData;
import com.obvilor.dreamgo.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

public class OrderStatusFragment extends BaseListFragment<OrderStatusContract.Presenter> implements OrderStatusContract.View {

    /**
     * Set by OrderActivity before the page loads; if left unset it stays 0, which is ORDER_ING.
     */
    private int mStatus;
    /**
     * The last page received; the row holder reads its hotline and cancelReasons when a cancel
     * button is tapped.
     */
    private OrderData mOrderData;

    @Override
    protected BaseAdapter initAdapter() {
        return new OrderStatusAdapter(this);
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public void refresh() {
        // Resets pageNo to 1 inside the call, so the presenter routes the answer to onRefresh.
        mPresenter.getOrders(mStatus, pageNo = 1, pageSize);
    }

    @Override
    protected void loadMore() {
        // Increments pageNo before the request; onLoadMore steps it back if the request fails.
        mPresenter.getOrders(mStatus, ++pageNo, pageSize);
    }

    @Override
    public OrderStatusContract.Presenter getPresenter() {
        return new OrderStatusPresenter();
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        super.bindView(savedInstanceState);
        // The first load starts as soon as the views are bound.
        refresh();
    }

    @Override
    public int getContentLayout() {
        return R.layout.common_list;
    }

    @Override
    public void onRefresh(OrderData mOrderData, LoadingResult mException) {
        // The state view is switched before any branch, so an empty or failed first page shows its
        // state page.
        mRecycleStateView.show(mException.mLoadingState);
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            this.mOrderData = mOrderData;
            mRefreshLayout.finishRefresh(true);
            // Paging stays on only while pages remain: current 1 of 3 pages enables it, and
            // current 3 of 3 disables it.
            mRefreshLayout.setEnableLoadMore(mOrderData.current < mOrderData.pages);
        } else {
            mRefreshLayout.finishRefresh(false);
        }
        // This is the parameter, not the field. A failed request passes null and the old rows
        // stay. An empty first page with a non-null OrderData sets its empty records and clears
        // the list.
        if (mOrderData != null) {
            mRecycleAdapter.setData(mOrderData.records);
        }
    }

    @Override
    public void onLoadMore(OrderData mOrderData, LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS && mOrderData == null) {
            // a later page answered without data: the list has ended
            mRefreshLayout.finishLoadMoreWithNoMoreData();
        } else if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            this.mOrderData = mOrderData;
            mRefreshLayout.finishLoadMore(true);
            // A later page with an empty but non-null record list also lands here: nothing is
            // added, and paging follows current against pages.
            mRefreshLayout.setEnableLoadMore(mOrderData.current < mOrderData.pages);
            mRecycleAdapter.addData(mOrderData.records);
        } else {
            pageNo--;
            mRefreshLayout.finishLoadMore(false);
        }
    }

    @Override
    public void onCancleOrder(Order mOrder, LoadingResult mException) {
        // Both mean cancelled: the row is removed and an empty list switches to the empty state.
        // Success also has a tip to show; empty has none and only toasts.
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mRecycleAdapter.removeData(mOrder);
            if (mRecycleAdapter.isEmpty()) {
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            }
            // The message here is the tip text the presenter took from the server answer.
            DialogUtils.showCancleInfo(getActivity(), mException.getMessage());
        } else if (mException.mLoadingState == LoadingState.STATE_EMPTY) {
            mRecycleAdapter.removeData(mOrder);
            if (mRecycleAdapter.isEmpty()) {
                mRecycleStateView.show(LoadingState.STATE_EMPTY);
            }
            ToastUtils.showSingle("订单取消成功");
        }
    }

    @Override
    public void onCancleInfo(String penalSum, LoadingResult mException) {
        // An error shows its message as a toast, and no cancel happens.
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            // 为空 直接取消订单
            if (TextUtils.isEmpty(penalSum)) {
                mOnCancleOrderListener.onCancle();
            } else {
                DialogUtils.showTakeMoneyDialog(getContext(), penalSum, mOnCancleOrderListener);
            }
        } else {
            ToastUtils.showSingle(mException.getMessage());
        }
    }

    /**
     * Shared by every row and by the dialogs: getCancleInfo starts the first request, and onCancle
     * sends the second.
     */
    private DialogUtils.OnCancleOrderListener mOnCancleOrderListener = new DialogUtils.OnCancleOrderListener() {
        @Override
        public void onCancle() {
            // Sends the cancel only when both the order and the chosen reason are set; otherwise
            // the call does nothing.
            if (mCancleOrder != null && mReason != null) { // 取消
                mPresenter.cancleOrder(mReason, mCancleOrder);
            }
        }

        @Override
        public void getCancleInfo(String mOrderId) {
            mPresenter.getCancleInfo(mOrderId);
        }
    };

    /**
     * Non-static, so it can read mStatus, mOrderData and mOnCancleOrderListener of the enclosing
     * fragment.
     */
    public class OrderStatusHolder extends BaseHolder<Order> implements RxView.Action1 {

        private TextView tv_product;
        private TextView tv_time;
        private TextView tv_get_location;
        private TextView tv_return_location;
        private TextView btn_detail;
        private TextView btn_cancel_order;
        private TextView tv_order_id;
        private TextView tv_order_time;
        /**
         * The order last bound by setData. Clicks act on it, since one holder is reused for
         * different rows.
         */
        private Order mOrder;

        public OrderStatusHolder(View itemView) {
            super(itemView);
            tv_product = itemView.findViewById(R.id.tv_product);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_get_location = itemView.findViewById(R.id.tv_get_location);
            tv_return_location = itemView.findViewById(R.id.tv_return_location);
            btn_detail = itemView.findViewById(R.id.btn_detail);
            btn_cancel_order = itemView.findViewById(R.id.btn_cancel_order);
            tv_order_id = itemView.findViewById(R.id.tv_order_id);
            tv_order_time = itemView.findViewById(R.id.tv_order_time);
            RxView.setOnClickListeners(this, btn_detail, btn_cancel_order);
        }


        @Override
        public void setData(Order mData, int position) {

            mOrder = mData;
            tv_product.setText(mData.productName);
            tv_time.setText(DateUtils.formatTime(mData.getTime) + " 至 " + DateUtils.formatTime(mData.returnTime));
            tv_get_location.setText(mData.getLocation);
            tv_return_location.setText(mData.returnLocation);
            tv_order_id.setText("订单号 :  " + mData.orderNo);
            tv_order_time.setText("下单时间 :  " + DateUtils.formatTime(mData.submitTime));


            // Only the ongoing page offers an action button; finished and cancelled pages hide it.
            if (mStatus != OrderActivity.ORDER_ING) {
                btn_cancel_order.setVisibility(View.GONE);
            } else {
                // This is a string comparison. apiVersion "1.2.0" sorts after "1.1.0", so
                // compareTo is negative and an order with status 1 gets a pay button; "1.0.9"
                // sorts before it and falls to the cancel branch.
                if (mOrder.status == 1 && "1.1.0".compareTo(mData.apiVersion) <= 0) {
                    btn_cancel_order.setVisibility(View.VISIBLE);
                    btn_cancel_order.setText("立即支付");
                } else {
                    btn_cancel_order.setText("取消订单");
                    // allowCancel 3 hides the button; other values keep it, and onClick decides
                    // what it does.
                    if (mOrder.allowCancel == 3) {
                        btn_cancel_order.setVisibility(View.GONE);
                    } else {
                        btn_cancel_order.setVisibility(View.VISIBLE);
                    }
                }

            }

        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_cancel_order:
                    // Repeats the test in setData, so the button acts as it is labelled.
                    if (mOrder.status == 1 && "1.1.0".compareTo(mOrder.apiVersion) <= 0) {
                        Intent mPayIntent = new Intent(getContext(), PayActivity.class);
                        mPayIntent.putExtra("Order", mOrder);
                        startActivity(mPayIntent);
                    } else {
                        // Reads the enclosing fragment's last page, which holds the hotline and
                        // the cancel reasons shared by all rows.
                        OrderData mOrderData = OrderStatusFragment.this.mOrderData;
                        if (mOrder.allowCancel == 2) {  // 让用户直接拨打热线电话
                            DialogUtils.showCall(getActivity(), mOrderData.hotline);
                        } else if (mOrder.allowCancel == 1 && mOrderData != null && mOrderData.cancelReasons != null && mOrderData.cancelReasons.size() != 0) {
                            DialogUtils.showCancleDialog(getContext(), mOrderData.cancelReasons, mOrder, mOnCancleOrderListener);
                        } else {
                            ToastUtils.showSingle("暂时不可取消订单");
                        }
                    }
                    break;

                case R.id.btn_detail:  // 跳转到订单详情页
                    // Opening details needs an order number; a row without one does nothing.
                    if (mOrder != null && !TextUtils.isEmpty(mOrder.orderNo)) {
                        Intent mIntent = new Intent(getContext(), OrderDetailActivity.class);
                        mIntent.putExtra("orderNo", mOrder.orderNo);
                        startActivity(mIntent);
                    }
                    break;

                default:
                    break;
            }
        }

    }

}
