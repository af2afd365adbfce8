/*
 * Shows a just-placed rental order, taking its data either from an OrderDetail passed in the
 * intent or, failing that, from a presenter request by order number. Both paths end in
 * onOrderDetail. That method fills the order number, price, times, locations, product and driver
 * views. It then either shows the amount due with a payment deadline, or retitles the screen and
 * flips the status switcher. The charge row and the detail link get their click handler only after
 * a successful load, and they open ChargeActivity or OrderDetailActivity.
 */
package com.obvilor.dreamgo.ui.main.home.success;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.charge.ChargeActivity;
import com.obvilor.dreamgo.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import java.util.Locale;

/**
 * The activity itself is the click handler for the charge row and the detail link, through
 * RxView.Action1.
 */
public class PlaceSuccessActivity extends BaseActivity<PlaceSuccessContract.Presenter> implements RxView.Action1, PlaceSuccessContract.View {

    @Override
    public PlaceSuccessContract.Presenter getPresenter() {
        return new PlaceSuccessPresenter();
    }

    private OrderDetail mOrderDetail;
    private String mOrderNo;

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // bindView decides from these two extras, so they must be read before it runs; a
        // serialized OrderDetail wins over the order number.
        mOrderDetail = (OrderDetail) getIntent().getSerializableExtra("OrderDetail");
        mOrderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        // The back arrow is reused as a close icon whose click does the same as the system Back
        // action.
        iv_back.setImageResource(R.mipmap.ic_pay_closed);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);

        yl_car_price = (YLDiscolorTextView) findViewById(R.id.yl_car_price);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // This is the initial title; onOrderDetail replaces it when the order is not awaiting
        // payment.
        tv_title.setText("待支付");
        tv_orderno = (TextView) findViewById(R.id.tv_orderno);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_product = (TextView) findViewById(R.id.tv_product);
        tv_product_des = (TextView) findViewById(R.id.tv_product_des);
        tv_driver = (TextView) findViewById(R.id.tv_driver);
        tv_get_time = (TextView) findViewById(R.id.tv_get_time);
        tv_return_time = (TextView) findViewById(R.id.tv_return_time);
        tv_get_location = (TextView) findViewById(R.id.tv_get_location);
        tv_return_location = (TextView) findViewById(R.id.tv_return_location);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        vs_pay_status = (ViewSwitcher) findViewById(R.id.vs_pay_status);
        tv_plan_time = (TextView) findViewById(R.id.tv_plan_time);
        rl_charge = (RelativeLayout) findViewById(R.id.rl_charge);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        TextView tv_warn = (TextView) findViewById(R.id.tv_warn);
        tv_warn.setText(Html.fromHtml("<font color='#D01C31'>*温馨提示 :</font>   请携带好身份证、驾驶证、银行卡到取车地点取车。"));

        // A passed-in detail is rendered at once with a made-up success result, so no request is
        // sent. With neither a detail nor a non-empty order number, the views keep their layout
        // defaults and no click handler is set for the charge row or detail link.
        if (mOrderDetail != null) {
            onOrderDetail(mOrderDetail, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
        } else {
            if (!TextUtils.isEmpty(mOrderNo)) {
                mPresenter.getOrderDetail(mOrderNo);

            }
        }
    }

    @Override
    public void onOrderDetail(OrderDetail mOrderDetail, LoadingResult mLoadingResult) {
        // Error results, which come with a null detail for network failures, are ignored and the
        // screen stays as bound. Keeping the detail in the field lets onClick forward it.
        if (mLoadingResult.mLoadingState == LoadingState.STATE_SUCCESS) {
            this.mOrderDetail = mOrderDetail;
            tv_orderno.setText("订单号  " + mOrderDetail.orderInfo.orderNo);
            yl_car_price.setBeforeText(StringUtils.formatAve(mOrderDetail.orderInfo.dailyAvePrice));
            tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>取车时间 :</font>   " + DateUtils.formatOrderDetail(mOrderDetail.orderInfo.getTime)));
            tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>还车时间 :</font>   " + DateUtils.formatOrderDetail(mOrderDetail.orderInfo.returnTime)));

            tv_get_location.setText(Html.fromHtml("<font color='#A3A3A3'>取车地点 :</font>   " + mOrderDetail.orderInfo.getLocation));
            tv_return_location.setText(Html.fromHtml("<font color='#A3A3A3'>还车地点 :</font>   " + mOrderDetail.orderInfo.returnLocation));
            //待支付
            if (mOrderDetail.orderInfo.status == 1) {
                // Amounts are in cents, and actualAmount is used unless it is 0, in which case
                // totalFee is used; for example, totalFee 12345 with actualAmount 0 gives
                // "¥123.45".
                String money = "¥" + String.format(Locale.US, "%.2f", (mOrderDetail.orderInfo.actualAmount == 0L ? mOrderDetail.orderInfo.totalFee : mOrderDetail.orderInfo.actualAmount) / 100.0);
                Spannable sp = new SpannableString(money);
                // The integer part and the dot (from index 1, after "¥") are set at 30dp, and the
                // two decimals at 25dp. Formatting in Locale.US keeps the dot in every device
                // locale.
                sp.setSpan(new AbsoluteSizeSpan(30, true), 1, money.indexOf(".") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                sp.setSpan(new AbsoluteSizeSpan(25, true), money.indexOf(".") + 1, money.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                tv_pay_money.setText(sp);
                // The payment deadline comes from planPayTime, formatted by
                // DateUtils.formatHomeTime.
                tv_plan_time.setText("请于" + DateUtils.formatHomeTime(mOrderDetail.orderInfo.planPayTime) + "前完成支付");
            } else {
                tv_title.setText("支付结果");
                // Any other status moves the ViewSwitcher to its next child instead of showing the
                // amount and deadline.
                vs_pay_status.showNext();
            }
            // The picture URL gets a thumbnail query sized from ContextUtils.getCarWidth(iv_car),
            // and the bundled car picture shows until the image loads.
            GlideApp.with(this)
                    .load(mOrderDetail.product.productPicture + "?imageMogr2/thumbnail/" + ContextUtils.getCarWidth(iv_car) + "x")
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            tv_product.setText(mOrderDetail.product.productName);
            tv_product_des.setText(mOrderDetail.product.description);
            tv_driver.setText(Html.fromHtml("<font color='#A3A3A3'>驾驶员 :</font>   " + mOrderDetail.driver.name));

            // Handlers are set only here, so these views do nothing on click until a load
            // succeeds.
            RxView.setOnClickListeners(this, tv_detail, rl_charge);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace_success;
    }

    ImageView iv_car;
    private TextView tv_product;
    private YLDiscolorTextView yl_car_price;
    private TextView tv_product_des;
    private TextView tv_get_time;
    private TextView tv_title;
    private TextView tv_return_time;
    private TextView tv_get_location;
    private TextView tv_return_location;
    private TextView tv_pay_money;
    private TextView tv_detail;
    private TextView tv_plan_time;
    private TextView tv_orderno;
    private TextView tv_driver;
    private ViewSwitcher vs_pay_status;
    RelativeLayout rl_charge;

    @Override
    public void onClick(View mView) {
        // The views are told apart by resource id; any other id falls through and does nothing.
        switch (mView.getId()) {
            case R.id.rl_charge:
                if (mOrderDetail != null) {
                    // The whole serialized detail goes to ChargeActivity under the "orderDetail"
                    // key, along with the isFromPlaceOrder flag.
                    Intent mChargeIntent = new Intent(this, ChargeActivity.class);
                    mChargeIntent.putExtra("orderDetail", mOrderDetail);
                    mChargeIntent.putExtra("isFromPlaceOrder", true);
                    startActivity(mChargeIntent);
                }
                break;
            case R.id.tv_detail:
                // OrderDetailActivity gets only the order number, under the same "orderNo" key
                // that this screen reads.
                Intent mIntent = new Intent(this, OrderDetailActivity.class);
                mIntent.putExtra("orderNo", mOrderDetail.orderInfo.orderNo);
                startActivity(mIntent);
                break;
        }
    }
}
