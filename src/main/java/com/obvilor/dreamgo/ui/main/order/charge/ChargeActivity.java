/*
 * Shows the fee breakdown of one order, built from an OrderDetail passed in the intent.
 * getIntentValue must run before bindView, because bindView reads the extras it stores. bindView
 * wires the back button and title, disables refreshing, and picks the amount label and payment-row
 * visibility from isFromPlaceOrder. It then calls setData only when the detail and its orderInfo
 * are non-null. setData fills in the rental times and day count, rent, discount, payable amount,
 * payment channel, one row per service item with a computed service total, the handling fee, the
 * total fee and the deposits.
 */
package com.obvilor.dreamgo.ui.main.order.charge;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.ServiceItem;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChargeActivity extends BaseActivity {
    /**
     * Null when the intent has no orderDetail extra; bindView then skips setData, and every fee
     * text stays as the layout defines it.
     */
    private OrderDetail mOrderDetail;
    /**
     * False unless the caller passes true; true labels the final amount as a total and starts with
     * the payment row hidden.
     */
    private boolean isFromPlaceOrder;
    private TextView tv_get_time;
    private TextView tv_return_time;
    private TextView tv_duration;
    private TextView tv_dailyAvePrice;
    private TextView tv_rentfee;
    private TextView tv_total_service_charge;
    private LinearLayout ll_ensure;

    private TextView tv_poundage;

    private TextView tv_total_fee;

    private TextView tv_carDeposit;
    private TextView tv_violationDeposit;

    private RelativeLayout rl_pay;
    private TextView tv_pay_type;

    private TextView tv_discount;
    private TextView tv_actual;

    private TextView tv_actual_left;
    private LinearLayout ll_deposit;


    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("orderDetail");
        isFromPlaceOrder = getIntent().getBooleanExtra("isFromPlaceOrder", false);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_charge;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        /**
         * title
         */
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextColor(ContextUtils.getColor(R.color.black));
        tv_title.setText("费用明细");

        /**
         * 刷新控件
         */
        SmartRefreshLayout mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        // Both pull gestures are turned off, so pulling neither refreshes nor loads more.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);

        tv_get_time = (TextView) findViewById(R.id.tv_get_time);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        tv_return_time = (TextView) findViewById(R.id.tv_return_time);
        tv_dailyAvePrice = (TextView) findViewById(R.id.tv_dailyAvePrice);
        tv_rentfee = (TextView) findViewById(R.id.tv_rentfee);
        tv_total_service_charge = (TextView) findViewById(R.id.tv_total_service_charge);
        ll_ensure = (LinearLayout) findViewById(R.id.ll_ensure);

        tv_poundage = (TextView) findViewById(R.id.tv_poundage);
        tv_total_fee = (TextView) findViewById(R.id.tv_total_fee);

        tv_carDeposit = (TextView) findViewById(R.id.tv_carDeposit);
        tv_violationDeposit = (TextView) findViewById(R.id.tv_violationDeposit);

        ll_deposit = (LinearLayout) findViewById(R.id.ll_deposit);
        rl_pay = (RelativeLayout) findViewById(R.id.rl_pay);
        tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);

        tv_discount = (TextView) findViewById(R.id.tv_discount);
        tv_actual = (TextView) findViewById(R.id.tv_actual);

        tv_actual_left = (TextView) findViewById(R.id.tv_actual_left);
        // This visibility is only provisional: setData overrides it when payChannel is 0, 1 or 2.
        if (isFromPlaceOrder) {
            tv_actual_left.setText("合计");
            rl_pay.setVisibility(View.GONE);
        } else {
            tv_actual_left.setText("在线实付款");
            rl_pay.setVisibility(View.VISIBLE);
        }

        // setData dereferences orderInfo throughout, so both objects must be non-null; otherwise
        // the views keep their layout text.
        if (mOrderDetail != null && mOrderDetail.orderInfo != null)
            setData();
    }

    private void setData() {
        tv_get_time.setText(DateUtils.formatOrderDetail(mOrderDetail.orderInfo.getTime));
        tv_return_time.setText(DateUtils.formatOrderDetail(mOrderDetail.orderInfo.returnTime));
        // dDay is the day count DateUtils.getDValue gives for the pickup and return times; it also
        // scales the per-day service fees below.
        int dDay = DateUtils.getDValue(mOrderDetail.orderInfo.getTime, mOrderDetail.orderInfo.returnTime);
        tv_duration.setText(dDay + "天");

        tv_dailyAvePrice.setText("租金(" + "¥" + StringUtils.formatAve(mOrderDetail.orderInfo.dailyAvePrice) + "/日均" + ")");
        tv_rentfee.setText("¥" + StringUtils.formatMoney(mOrderDetail.orderInfo.totalRentFee));

        // Zero shows the literal ¥0. Any other amount is shown as a deduction: activityAmount 500
        // gives -¥ followed by formatMoney(500).
        tv_discount.setText(mOrderDetail.orderInfo.activityAmount == 0 ? "¥0" : ("-¥" + StringUtils.formatMoney(mOrderDetail.orderInfo.activityAmount)));

        // Falls back to totalFee when actualAmount is zero: actualAmount 0 and totalFee 12000 show
        // ¥ plus formatMoney(12000).
        tv_actual.setText("¥" + StringUtils.formatMoney(mOrderDetail.orderInfo.actualAmount == 0 ? mOrderDetail.orderInfo.totalFee : mOrderDetail.orderInfo.actualAmount));

        // Values other than 0, 1 and 2 leave the payment row as bindView set it.
        if (mOrderDetail.orderInfo.payChannel == 0) {
            rl_pay.setVisibility(View.GONE);
        } else if (mOrderDetail.orderInfo.payChannel == 1) {
            rl_pay.setVisibility(View.VISIBLE);
            tv_pay_type.setText("支付宝");
        } else if (mOrderDetail.orderInfo.payChannel == 2) {
            rl_pay.setVisibility(View.VISIBLE);
            tv_pay_type.setText("微信");
        }

        // The service total is summed here from the items rather than read from the order.
        long mTotalServiceFee = 0;
        if (mOrderDetail.serviceItems != null) {
            // Each item inflates one row that is appended to ll_ensure. Rows are never removed, so
            // a second call to setData would list every item twice.
            for (ServiceItem mServiceItem : mOrderDetail.serviceItems) {
                View inflate = ContextUtils.inflate(this, R.layout.activity_order_charge_ensure_item);
                TextView tv_ensure_content = inflate.findViewById(R.id.tv_ensure_content);
                TextView tv_ensure_charge = inflate.findViewById(R.id.tv_ensure_charge);
                String fee = StringUtils.formatMoney(mServiceItem.fee);
                // Unit 1 means a per-day fee: a fee of 5000 over 3 days shows formatMoney(15000)
                // and adds 15000 to the total. Any other unit adds 5000 once. fee * dDay is
                // multiplied as int before it joins the long total.
                if (mServiceItem.unit == 1) {
                    tv_ensure_content.setText(mServiceItem.termContent + "(" + fee + "元/天" + ")");
                    tv_ensure_charge.setText("¥" + StringUtils.formatMoney(mServiceItem.fee * dDay));

                    mTotalServiceFee = mTotalServiceFee + mServiceItem.fee * dDay;
                }else {
                    tv_ensure_content.setText(mServiceItem.termContent + "(" + fee + "元" + ")");
                    tv_ensure_charge.setText("¥" + fee);

                    mTotalServiceFee += mServiceItem.fee;
                }
                ll_ensure.addView(inflate);
            }

        }
        tv_total_service_charge.setText("¥" + StringUtils.formatMoney(mTotalServiceFee));

        tv_poundage.setText("¥" + StringUtils.formatMoney(mOrderDetail.orderInfo.poundage));

        // Html.fromHtml wraps the amount in a font tag, so only the total renders in that tag's
        // colour.
        tv_total_fee.setText(Html.fromHtml("<font color='#D01C31'>¥"+StringUtils.formatMoney(mOrderDetail.orderInfo.totalFee)+"</font>"));

        // The deposit section hides only when both deposits are zero; if either is nonzero, both
        // amounts are shown, the zero one as its formatted zero.
        if (mOrderDetail.orderInfo.carDeposit == 0 && mOrderDetail.orderInfo.violationDeposit == 0) {
            ll_deposit.setVisibility(View.GONE);
        } else {
            tv_carDeposit.setText("¥" + StringUtils.formatMoney(mOrderDetail.orderInfo.carDeposit));
            tv_violationDeposit.setText("¥" +StringUtils.formatMoney(mOrderDetail.orderInfo.violationDeposit));
        }
    }

    /**
     * Returns null, so no presenter is created for this screen; it works only from the intent's
     * data.
     */
    @Override
    public Object getPresenter() {
        return null;
    }
}
