/*
 * Screen for paying the order passed as the "Order" extra. bindView fills in the number, amount
 * and deadline. The pay button asks the presenter for parameters with channel 1 or 2 taken from
 * the radio group, and onPayParams passes them to the matching pay manager. Without an order
 * nothing is filled in and the button does nothing.
 */
package com.obvilor.dreamgo.ui.main.home.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.pay.ali.AliPayManager;
import com.obvilor.dreamgo.pay.wx.WxPayManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

import java.util.Map;

/**
 * Pays an unpaid order: shows its number, amount and deadline, and hands the backend's pay
 * parameters for the chosen channel (1 支付宝, 2 微信) to that channel's manager. On a paid answer
 * the managers open PlaceSuccessActivity and finish this screen; otherwise it stays for a retry.
 */
public class PayActivity extends BaseActivity<PayContract.Presenter> implements PayContract.View, RxView.Action1 {

    /**
     * Null when the extra is missing; each use checks for that.
     */
    private Order mOrder;
    private RadioGroup rg_channel;

    @Override
    public PayContract.Presenter getPresenter() {
        return new PayPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mOrder = (Order) getIntent().getSerializableExtra("Order");
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_pay;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("支付");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        rg_channel = (RadioGroup) findViewById(R.id.rg_channel);
        // Order fields are written only when an order was passed; otherwise the views keep their
        // layout text.
        if (mOrder != null) {
            ((TextView) findViewById(R.id.tv_orderno)).setText("订单号  " + mOrder.orderNo);
            // Amounts are in fen; actualAmount of 0 falls back to totalFee.
            long amount = mOrder.actualAmount == 0L ? mOrder.totalFee : mOrder.actualAmount;
            ((TextView) findViewById(R.id.tv_amount)).setText("¥" + StringUtils.formatMoney(amount));
            ((TextView) findViewById(R.id.tv_deadline)).setText("请于" + DateUtils.formatOrderDetail(mOrder.planPayTime) + "前完成支付");
        }
        RxView.setOnClickListeners(this, iv_back, findViewById(R.id.tv_pay));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_pay:
                if (mOrder != null) {
                    // Any checked button other than rb_wechat, including none, maps to channel 1.
                    mPresenter.getPayParams(mOrder.orderNo, rg_channel.getCheckedRadioButtonId() == R.id.rb_wechat ? 2 : 1);
                }
                break;
        }
    }

    @Override
    public void onPayParams(Map<String, String> mParams, int payChannel) {
        // Only channel 2 goes to WxPayManager; any other value goes to AliPayManager, which also
        // receives this activity.
        if (payChannel == 2) {
            WxPayManager.getInstance().pay(mParams);
        } else {
            AliPayManager.getInstance().pay(this, mParams);
        }
    }
}
