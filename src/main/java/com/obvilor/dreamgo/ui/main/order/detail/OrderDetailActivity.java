/*
 * Shows the details of one rental order, identified by the "orderNo" intent extra. bindView looks
 * up the views, wires the click handlers and asks the presenter for the detail; the presenter
 * answers through onOrderDetail, which fills the product, time, keeper, fee, service, deposit and
 * driver sections and keeps the OrderDetail for later clicks. Cancelling runs as a chain: the
 * cancel click opens a dialog, then getCancleInfo, then onCancleInfo, then cancleOrder, then
 * onCancleOrder, which reloads the detail. The status-history button opens a bottom sheet whose
 * rows OrderStepHolder draws from the mCurrentState flags that onOrderDetail sets on each step.
 */
package com.obvilor.dreamgo.ui.main.order.detail;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.BaseHolder;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.ServiceItem;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.CustomDialog;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;
import com.obvilor.dreamgo.widget.YLJustifyTextView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collections;
import java.util.List;

public class OrderDetailActivity extends BaseActivity<OrderDetailContract.Presenter>
        implements OrderDetailContract.View, RxView.Action1 {
    /**
     * Order number read from the launching intent. bindView requests the detail only when it is
     * non-empty, and both cancel outcomes reuse it to reload.
     */
    private String mOrderNo;
    private ImageView iv_car;
    private TextView tv_product,tv_car_parameter,tv_order_curState,tv_orderTime;
    private YLDiscolorTextView yl_car_price,yl_getCar_time,yl_returnCar_time;
    /**
     * Labels indexed by orderInfo.phase minus one, so only phases 1 to 3 have a label.
     */
    private String[] mPhases=new String[]{"进行中","已完成","已取消"};

    @Override
    public OrderDetailContract.Presenter getPresenter() {
        return new OrderDetailPresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        // bindView reads this field to decide whether to load, so it must be set before bindView
        // runs.
        mOrderNo=getIntent().getStringExtra("orderNo");
    }

    private TextView tv_order_type,tv_order_id,tv_order_moreState;
    private LinearLayout ll_order,ll_invite_code;
    private TextView tv_invite_code;
    private TextView tv_get_kepper,tv_get_kepper_phone,tv_get_car_time,tv_get_car_location;
    private TextView tv_return_kepper,tv_return_kepper_phone,tv_return_car_time,tv_return_car_location;
    private TextView tv_car_driver_name_value,tv_car_driver_phone_value,tv_car_driver_idcard_value,tv_car_driver_licence_value;
    private YLJustifyTextView yl_order_tenancy_term_time_days,yl_order_dailyAvePrice,yl_order_poundage,yl_order_totalFee;
    private TextView tv_order_server_price;
    private YLJustifyTextView yl_discountAmount,yl_activityAmount,yl_actualAmount,yl_payChannel,yl_carDeposit,yl_violationDeposit;
    private ConstraintLayout cl_order_service;
    private LinearLayout ll_car_ensure,ll_order_service_list;
    private RelativeLayout ll_opt;
    private TextView tv_cancle_order,tv_pay;

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        tv_title.setText("订单详情");
        // The page only uses the refresh container for layout; both pull-to-refresh and load-more
        // are switched off, and data comes only from presenter calls.
        SmartRefreshLayout mRefreshLayout = findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);

        iv_car = findViewById(R.id.iv_car);
        tv_product = findViewById(R.id.tv_product);
        tv_order_type = findViewById(R.id.tv_order_type);
        yl_car_price = findViewById(R.id.yl_car_price);
        tv_car_parameter = findViewById(R.id.tv_car_parameter);
        yl_getCar_time = findViewById(R.id.yl_getCar_time);
        yl_returnCar_time = findViewById(R.id.yl_returnCar_time);

        tv_order_id = findViewById(R.id.tv_order_id);
        ll_order = findViewById(R.id.ll_order);
        ll_invite_code = findViewById(R.id.ll_invite_code);
        tv_invite_code = findViewById(R.id.tv_invite_code);
        tv_order_curState= findViewById(R.id.tv_order_curState);
        tv_orderTime= findViewById(R.id.tv_orderTime);
        tv_order_moreState= findViewById(R.id.tv_order_moreState);
        // Gives the "more state" button its rounded outline; its click opens the status-history
        // sheet.
        ContextUtils.setRadiusShape(tv_order_moreState,5,1, R.color._D01C31);

        tv_get_kepper= findViewById(R.id.tv_get_kepper);
        tv_get_kepper_phone= findViewById(R.id.tv_get_kepper_phone);
        tv_get_car_time= findViewById(R.id.tv_get_car_time);
        tv_get_car_location= findViewById(R.id.tv_get_car_location);
        tv_return_kepper= findViewById(R.id.tv_return_kepper);
        tv_return_kepper_phone= findViewById(R.id.tv_return_kepper_phone);
        tv_return_car_time= findViewById(R.id.tv_return_car_time);
        tv_return_car_location= findViewById(R.id.tv_return_car_location);
        ll_car_ensure = findViewById(R.id.ll_car_ensure);
        tv_car_driver_name_value = findViewById(R.id.tv_car_driver_name_value);
        tv_car_driver_phone_value = findViewById(R.id.tv_car_driver_phone_value);
        tv_car_driver_idcard_value = findViewById(R.id.tv_car_driver_idcard_value);
        tv_car_driver_licence_value = findViewById(R.id.tv_car_driver_licence_value);

        yl_order_tenancy_term_time_days = findViewById(R.id.yl_order_tenancy_term_time_days);
        yl_order_dailyAvePrice = findViewById(R.id.yl_order_dailyAvePrice);
        yl_order_poundage = findViewById(R.id.yl_order_poundage);
        yl_order_totalFee = findViewById(R.id.yl_order_totalFee);

        cl_order_service = findViewById(R.id.cl_order_service);
        ll_order_service_list= findViewById(R.id.ll_order_service_list);
        tv_order_server_price = findViewById(R.id.tv_order_server_price);

        yl_discountAmount = findViewById(R.id.yl_discountAmount);
        yl_activityAmount = findViewById(R.id.yl_activityAmount);
        yl_actualAmount = findViewById(R.id.yl_actualAmount);
        yl_payChannel = findViewById(R.id.yl_payChannel);
        yl_carDeposit = findViewById(R.id.yl_carDeposit);
        yl_violationDeposit = findViewById(R.id.yl_violationDeposit);

        tv_cancle_order=findViewById(R.id.tv_cancle_order);
        ll_opt= findViewById(R.id.ll_opt);

        tv_pay= findViewById(R.id.tv_pay);
        // This activity is the shared Action1 listener, and onClick below dispatches on the view
        // id; the two keeper phone views are registered later, once a detail has filled them.
        RxView.setOnClickListeners(this, iv_back,tv_cancle_order,tv_pay,
                tv_order_moreState);
        // With no order number nothing is requested, and every section keeps its layout defaults.
        if(!TextUtils.isEmpty(mOrderNo)){
            mPresenter.getOrderDetail(mOrderNo);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onCancleOrder(Order mOrder, LoadingResult mException) {
        // On STATE_SUCCESS the presenter's message is shown in a dialog, and on STATE_EMPTY only a
        // toast is shown; both reload the detail so the status and buttons reflect the
        // cancellation. Any other state is ignored here.
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            mPresenter.getOrderDetail(mOrderNo);
            DialogUtils.showCancleInfo(this,mException.getMessage());
        } else if (mException.mLoadingState == LoadingState.STATE_EMPTY) {
            ToastUtils.showSingle("订单取消成功");
            mPresenter.getOrderDetail(mOrderNo);
        }
    }

    /**
     * Last detail that loaded successfully. It is null until the first success, which is why every
     * click handler checks it before use.
     */
    private OrderDetail mOrderDetail;
    @Override
    public void onOrderDetail(OrderDetail mOrderDetail, LoadingResult mException) {
        // Only a success with a non-null body updates the page; any failure leaves the previous
        // content and shows the presenter's message as a toast.
        if(mException.mLoadingState == LoadingState.STATE_SUCCESS && mOrderDetail!=null){
            this.mOrderDetail=mOrderDetail;
            if(mOrderDetail.product != null){
                tv_product.setText(mOrderDetail.product.productName);
                tv_car_parameter.setText(mOrderDetail.product.description);

                // The picture URL gets a thumbnail query sized to the width getCarWidth reports
                // for iv_car, with nothing after the "x". car_pic shows while it loads.
                GlideApp.with(this)
                        .load(mOrderDetail.product.productPicture
                                +"?imageMogr2/thumbnail/"
                                +ContextUtils.getCarWidth(iv_car)
                                +"x")
                        .placeholder(R.mipmap.car_pic)
                        .into(iv_car);
            }
            // Everything up to the deposits needs orderInfo; the ensure list and driver blocks
            // below run outside this check.
            if(mOrderDetail.orderInfo != null){
                yl_getCar_time.setAfterText(DateUtils.formatMM_DD_HH_MM(mOrderDetail.orderInfo.getTime));
                yl_returnCar_time.setAfterText(DateUtils.formatMM_DD_HH_MM(mOrderDetail.orderInfo.returnTime));
                // Phase 1, 2 or 3 maps to index 0, 1 or 2; for example phase 2 shows the second
                // label.
                tv_order_type.setText(mPhases[mOrderDetail.orderInfo.phase-1/*1,2,3-->0,1,2*/]);
                tv_order_id.setText("订单号 :  "+mOrderDetail.orderInfo.orderNo);
                // The invite-code row is only ever made visible here, never hidden again within
                // this method.
                if(!TextUtils.isEmpty(mOrderDetail.orderInfo.firstOrderInvitationCode)){
                    ll_invite_code.setVisibility(View.VISIBLE);
                    tv_invite_code.setText(mOrderDetail.orderInfo.firstOrderInvitationCode);
                }
                // Payment is offered only for status 1 when apiVersion sorts at or after "1.1.0"
                // under String.compareTo. For example, "1.2.0" gives a negative result from
                // "1.1.0".compareTo, so the pay button shows, while "1.0.9" gives a positive
                // result and hides it.
                if (mOrderDetail.orderInfo.status==1/*待支付*/&&
                        ("1.1.0").compareTo(mOrderDetail.orderInfo.apiVersion)<=0/*版本支持*/) {
                    tv_pay.setVisibility(View.VISIBLE);
                } else {
                    tv_pay.setVisibility(View.GONE);
                }
                tv_orderTime.setText("订单时间："+DateUtils.formatTime(mOrderDetail.orderInfo.submitTime));
                // Walks the resume in order and marks each step before the one whose state equals
                // the order status with 1 and the match with 2, then stops. Later steps keep
                // whatever mCurrentState they already had. If no step matches, every step gets 1
                // and the current-state text is left unchanged.
                int curStatus=mOrderDetail.orderInfo.status;
                List<Order.OrderStep> orderResume = mOrderDetail.orderInfo.orderResume;
                // An order without steps has no current state to show.
                for (Order.OrderStep step : orderResume != null ? orderResume : Collections.<Order.OrderStep>emptyList()) {
                    if(step.state==curStatus){
                        step.mCurrentState=2;
                        tv_order_curState.setText("当前状态："+step.stateDesc);
                        break;//跳出循环
                    }else {
                        step.mCurrentState=1;
                    }
                }

                // The keeper name is shown inside a font tag at half-transparent white; an empty
                // or null name is replaced with "" so the text never reads "null".
                tv_get_kepper.setText(Html.fromHtml("管家 :  <font color='#7FFFFFFF'>" +
                        (TextUtils.isEmpty(mOrderDetail.orderInfo.getKeeperName)?"":mOrderDetail.orderInfo.getKeeperName) + "<font/>"));
                tv_get_kepper_phone.setText(mOrderDetail.orderInfo.getKeeperMobile);
                tv_get_car_time.setText("预计"+
                        DateUtils.formatOrderDetail(mOrderDetail.orderInfo.getTime) +"前到达");
                tv_get_car_location.setText(Html.fromHtml("地址 :  <font color='#7FFFFFFF'>" +
                        mOrderDetail.orderInfo.getLocation +"<font/>"));
                tv_return_kepper.setText(Html.fromHtml("管家 :  <font color='#7FFFFFFF'>" +
                        (TextUtils.isEmpty(mOrderDetail.orderInfo.returnKeeperName)?"":mOrderDetail.orderInfo.returnKeeperName) + "<font/>"));
                tv_return_kepper_phone.setText(mOrderDetail.orderInfo.returnKeeperMobile);
                tv_return_car_time.setText("预计"+
                        DateUtils.formatOrderDetail(mOrderDetail.orderInfo.returnTime)+"前抵达");
                tv_return_car_location.setText(Html.fromHtml("地址 :  <font color='#7FFFFFFF'>" +
                        mOrderDetail.orderInfo.returnLocation +"<font/>"));
                // Registered only now so the phone views respond once they hold numbers; onClick
                // dials whatever text they show.
                RxView.setOnClickListeners(this, tv_get_kepper_phone,tv_return_kepper_phone);


                Long getTime = mOrderDetail.orderInfo.getTime;
                Long returnTime = mOrderDetail.orderInfo.returnTime;
                // Day count between pick-up and return as DateUtils.getDValue computes it. It
                // labels the tenancy term and multiplies every per-day service fee below.
                int dDay = DateUtils.getDValue(getTime,returnTime);
                yl_order_tenancy_term_time_days.setRightText(dDay+"天");

                long totalFee =mOrderDetail.orderInfo.totalFee;
                long dailyAvePrice=mOrderDetail.orderInfo.dailyAvePrice;
                long poundage=mOrderDetail.orderInfo.poundage;
                // The left label carries the daily average and the right side the total rent fee,
                // so the two are formatted by different helpers, formatAve and formatMoney.
                yl_order_dailyAvePrice.setLeftText("租金（¥"+StringUtils.formatAve(dailyAvePrice)+"/日均)");
                yl_order_dailyAvePrice.setRightText("¥"+StringUtils.formatMoney(mOrderDetail.orderInfo.totalRentFee));
                yl_order_poundage.setRightText("¥"+StringUtils.formatMoney(poundage));
                yl_order_totalFee.setRightText("¥"+StringUtils.formatMoney(totalFee));

                // The same daily average also feeds the price line in the header card.
                yl_car_price.setBeforeText(StringUtils.formatAve(dailyAvePrice));

                // Each successful detail load replaces the rows of the previous one.
                ll_order_service_list.removeAllViews();
                // With no service items the whole service block is hidden, and the summed price is
                // not touched.
                if(mOrderDetail.serviceItems != null
                        && mOrderDetail.serviceItems.size()>0){
                    cl_order_service.setVisibility(View.VISIBLE);
                    TextView textView;
                    String fee;
                    long mTotalServiceFee=0;
                    for (ServiceItem mServiceItem : mOrderDetail.serviceItems) {
                        // Inflated with attachToRoot false so the row can be configured before
                        // addView appends it.
                        textView = (TextView) LayoutInflater.from(this)
                                .inflate(R.layout.activity_order_detail_server_item,ll_order_service_list,false);
                        fee=StringUtils.formatMoney(mServiceItem.fee);
                        // Unit 1 is priced per day and counts once per rented day; any other unit
                        // counts once. For example, a per-day fee of 50 over dDay 3 adds 150,
                        // while a flat fee of 50 adds 50.
                        if(mServiceItem.unit==1/*单位(1：元/天；2：元）*/){
                            //<service.termContent>(<service.fee>元/天)
                            textView.setText(mServiceItem.termContent+"("+fee+"元/天)");
                            mTotalServiceFee=mTotalServiceFee + mServiceItem.fee*dDay;
                        }else {
                            //<service.termContent>(<service.fee>元)
                            textView.setText(mServiceItem.termContent+"("+fee+"元)");
                            mTotalServiceFee=mTotalServiceFee + mServiceItem.fee;
                        }
                        ll_order_service_list.addView(textView);
                    }
                    // The summed total of the displayed items, formatted the same way as the other
                    // money fields.
                    tv_order_server_price.setText("¥"+StringUtils.formatMoney(mTotalServiceFee));
                }else {
                    cl_order_service.setVisibility(View.GONE);
                }


                long discountAmount = mOrderDetail.orderInfo.discountAmount;
                long activityAmount = mOrderDetail.orderInfo.activityAmount;
                long actualAmount = mOrderDetail.orderInfo.actualAmount;
                int payChannel = mOrderDetail.orderInfo.payChannel;
                // An actual amount of 0 falls back to totalFee, so an order with actualAmount 0
                // and totalFee 30000 shows 30000 as paid.
                if(actualAmount==0){
                    actualAmount=mOrderDetail.orderInfo.totalFee;
                }
                // Zero discounts show "¥0" with no sign; any other amount is shown as a deduction
                // with a leading minus.
                yl_discountAmount.setRightText(discountAmount==0?"¥0":"-¥"+StringUtils.formatMoney(discountAmount));
                yl_activityAmount.setRightText(activityAmount==0?"¥0":"-¥"+StringUtils.formatMoney(activityAmount));
                yl_actualAmount.setRightText("¥"+StringUtils.formatMoney(actualAmount));
                String way="";
                // Channel 0 hides the row, channels 1 and 2 set their names, and any other value
                // leaves the text empty. Nothing here makes the row visible again after it has
                // been hidden.
                switch (payChannel) {
                    case 0:                yl_payChannel.setVisibility(View.GONE);break;
                    case 1:                           way="支付宝";                 break;
                    case 2:                           way="微信";                   break;
                }
                yl_payChannel.setRightText(way);
                long carDeposit = mOrderDetail.orderInfo.carDeposit;
                long violationDeposit = mOrderDetail.orderInfo.violationDeposit;
                yl_carDeposit.setRightText("¥"+StringUtils.formatMoney(carDeposit));
                yl_violationDeposit.setRightText("¥"+StringUtils.formatMoney(violationDeposit));

            }
            // The ensure list is built from the same serviceItems as the fee list, even when
            // orderInfo is null. Each row carries its ServiceItem as a tag, so the shared click
            // listener can open that item's dialog without an index. Like the fee list, each load
            // replaces the previous rows; the first child is the header.
            ll_car_ensure.removeViews(1, ll_car_ensure.getChildCount() - 1);
            // Rows here list each item's own fee with its unit, without the day multiplication
            // used in the fee total above.
            if(mOrderDetail.serviceItems != null){
                // One listener serves every ensure row; a tapped view without a ServiceItem tag is
                // ignored.
                RxView.Action1 mOnClickListener = new RxView.Action1() {
                    @Override
                    public void onClick(View view) {
                        Object tag = view.getTag();
                        if(tag != null){
                            DialogUtils.showServiceItemDialog(getContext(), (ServiceItem) tag);
                        }
                    }
                };
                int size=mOrderDetail.serviceItems.size();
                for (int i = 0; i < size; i++) {
                    ServiceItem mServiceItem = mOrderDetail.serviceItems.get(i);
                    YLJustifyTextView ylJustifyTextView = (YLJustifyTextView) LayoutInflater.from(this)
                            .inflate(R.layout.activity_order_detail_ensure_item_new,ll_car_ensure,false);
                    ylJustifyTextView.setTag(mServiceItem);
                    // The tag is set before the listener is attached, so a tap always finds its
                    // item.
                    RxView.setOnClickListeners(mOnClickListener,ylJustifyTextView);
                    ylJustifyTextView.setLeftText(mServiceItem.termContent);
                    if(mServiceItem.unit==1){
                        ylJustifyTextView.setRightText("¥"+StringUtils.formatMoney(mServiceItem.fee)+"元/天");
                    }else {
                        ylJustifyTextView.setRightText("¥"+StringUtils.formatMoney(mServiceItem.fee)+"元");
                    }
                    ll_car_ensure.addView(ylJustifyTextView);
                }
            }
            // Licence status depends on one image only; identity status needs both the front and
            // the back image.
            if(mOrderDetail.driver != null){
                tv_car_driver_name_value.setText(mOrderDetail.driver.name);
                tv_car_driver_phone_value.setText(mOrderDetail.driver.mobile);
                if(TextUtils.isEmpty(mOrderDetail.driver.licenseImage)){
                    tv_car_driver_licence_value.setText("未上传");
                }else {
                    tv_car_driver_licence_value.setText("已上传");
                }
                if(!TextUtils.isEmpty(mOrderDetail.driver.idFrontImage) &&
                        !TextUtils.isEmpty(mOrderDetail.driver.idBackImage)){
                    tv_car_driver_idcard_value.setText("已上传");
                }else {
                    tv_car_driver_idcard_value.setText("未上传");
                }
                // The cancel button appears for both cancel modes; onClick then chooses between
                // the in-app dialog (1) and a phone call (2).
                if (mOrderDetail.orderInfo.allowCancel == 1/*可取消*/||
                       mOrderDetail.orderInfo.allowCancel == 2/*拨打电话取消*/) {
                    tv_cancle_order.setVisibility(View.VISIBLE);
                }else {
                    tv_cancle_order.setVisibility(View.GONE);
                }
            }



        }else {
            // Failures leave the last loaded detail in place, including mOrderDetail, so clicks
            // still act on the old data.
            ToastUtils.showSingle(mException.getMessage());
        }
    }

    /**
     *  penalSum为空：直接取消订单;
     *  penalSum非空：带金额的取消订单弹窗showTakeMoneyDialog;
     * */
    private DialogUtils.OnCancleOrderListener mOnCancleOrderListener=new DialogUtils.OnCancleOrderListener() {
        // Final step of the cancel chain. It only sends cancleOrder when both mCancleOrder and
        // mReason are non-null; the result comes back in onCancleOrder.
        @Override
        public void onCancle() {
            if(mCancleOrder != null && mReason != null){
                mPresenter.cancleOrder(mReason, mCancleOrder);
            }
        }

        // Called from the dialogs in DialogUtils with the order id; the presenter answers in
        // onCancleInfo.
        @Override
        public void getCancleInfo(String mOrderId) {
            mPresenter.getCancleInfo(mOrderId);
        }
    };
    /**
     * A successful reply with no penalty cancels at once through the same listener; a penalty
     * amount first opens the confirmation dialog, whose confirm reaches onCancle. A failure only
     * shows the message.
     */
    @Override
    public void onCancleInfo(String penalSum, LoadingResult mException) {
        if(mException.mLoadingState == LoadingState.STATE_SUCCESS){
            if(TextUtils.isEmpty(penalSum)){
                mOnCancleOrderListener.onCancle();
            }else {
                DialogUtils.showTakeMoneyDialog(getContext(), penalSum, mOnCancleOrderListener);
            }
        } else {
            ToastUtils.showSingle(mException.getMessage());
        }
    }



    /**
     * Single dispatcher for every view registered with this activity through
     * RxView.setOnClickListeners, in bindView and in onOrderDetail.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.onBackPressed();
                break;
            case R.id.tv_cancle_order:
                // Needs a loaded detail with both cancel reasons and orderInfo; values other than
                // 1 or 2 do nothing.
                if(mOrderDetail != null &&
                        mOrderDetail.cancelReasons != null &&
                        mOrderDetail.orderInfo != null){

                    if(mOrderDetail.orderInfo.allowCancel==1){//可取消
                        DialogUtils.showCancleDialog(getContext(), mOrderDetail.cancelReasons,
                                mOrderDetail.orderInfo, mOnCancleOrderListener);
                    }else if(mOrderDetail.orderInfo.allowCancel==2){//拨打电话
                        DialogUtils.showCall(getActivity(), mOrderDetail.hotline);
                    }
                }
                break;
            case R.id.tv_get_kepper_phone:
            case R.id.tv_return_kepper_phone:
                // Dials whatever the tapped phone view shows, trimmed; ACTION_DIAL only opens the
                // dialer with the number filled in, and a blank view does nothing.
                String phone = ((TextView) view).getText().toString().trim();
                if (!TextUtils.isEmpty(phone)) {
                    Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    startActivity(call);
                }
                break;
            // Opens the history sheet only when the loaded order has a resume list, so the step
            // loop and OrderStepHolder see the same steps.
            case R.id.tv_order_moreState:
                if(mOrderDetail != null && mOrderDetail.orderInfo != null
                        && mOrderDetail.orderInfo.orderResume != null){
                    showMoreStateDialog(mOrderDetail.orderInfo.orderResume);
                }
                break;
            case R.id.tv_pay:
                // PayActivity receives the loaded orderInfo under the "Order" key.
                if(mOrderDetail != null && mOrderDetail.orderInfo != null){
                    Intent mPayIntent = new Intent(this, PayActivity.class);
                    mPayIntent.putExtra("Order",mOrderDetail.orderInfo);
                    startActivity(mPayIntent);
                }
                break;
        }
    }

    private CustomDialog mMoreStateDialog;
    /**
     * Builds a fresh bottom sheet each time it is called, with a non-scrolling refresh container
     * around a list of the given steps and a close icon that dismisses it.
     */
    private void showMoreStateDialog(List<Order.OrderStep> mOrderStep) {
        View inflate = ContextUtils.inflate(getContext(), R.layout.activity_order_detail_dialog_state);
        ImageView iv_closed = inflate.findViewById(R.id.iv_closed);
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                // The icon acts only while the sheet exists and is showing, so a second tap after
                // dismissal does nothing.
                if (mMoreStateDialog != null && mMoreStateDialog.isShowing()) {
                    mMoreStateDialog.dismiss();
                }
            }
        },iv_closed);
        SmartRefreshLayout mRefreshLayout = inflate.findViewById(R.id.mRefreshLayout);
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(false);
        RecyclerView mRecyclerView = inflate.findViewById(R.id.mRecyclerView);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        OrderStepAdapter mOrderStepAdapter = new OrderStepAdapter(this, mOrderStep);
        mRecyclerView.setAdapter(mOrderStepAdapter);

        // 最多显示5条，每条66dp，另加45dp
        int size = mOrderStep.size()<=5?mOrderStep.size():5;
        // Shows up to five rows of 66dp plus 45dp for the header. For example, 3 steps give
        // 3*66+45 = 243dp, and 8 steps are capped at 5*66+45 = 375dp, with the list scrolling for
        // the rest.
        int height=size*66 + 45;
        // The sheet spans the screen at the bottom.
        mMoreStateDialog = new CustomDialog(getContext(), inflate, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ContextUtils.dip2px(this, height), R.style.sheetdialog);
        mMoreStateDialog.setCancelable(true);
        // Clearing the field on dismiss keeps the close handler from acting on a dialog that has
        // already gone.
        mMoreStateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mMoreStateDialog = null;
            }
        });
        mMoreStateDialog.show();
    }


    /**
     * Binds one step in the history sheet. It is an inner class, so it reads the activity's
     * mOrderDetail to find the last position.
     */
    public class OrderStepHolder extends BaseHolder<Order.OrderStep> {

        private TextView tv_delwith_time,tv_state;
        private View v_line_up,v_line_down;
        private View v_dot;

        public OrderStepHolder(View itemView) {
            super(itemView);
            tv_delwith_time = itemView.findViewById(R.id.tv_delwith_time);
            tv_state= itemView.findViewById(R.id.tv_state);
            v_line_up = itemView.findViewById(R.id.v_line_up);
            v_line_down = itemView.findViewById(R.id.v_line_down);
            v_dot = itemView.findViewById(R.id.v_dot);
        }

        @Override
        public void setData(Order.OrderStep mData, int position) {
            int height;
            ViewGroup.LayoutParams layoutParams = v_dot.getLayoutParams();
            // A step marked 2 is the current one and gets the green dot and green text; every
            // other value gets gray.
            if(mData.mCurrentState==2){
                v_dot.setBackgroundResource(R.drawable.circle_red_green);
                tv_delwith_time.setTextColor(ContextUtils.getColor(R.color.common_green));
                tv_state.setTextColor(ContextUtils.getColor(R.color.common_green));
                height=8;
            }else {
                v_dot.setBackgroundResource(R.drawable.circle_red_gray);
                tv_delwith_time.setTextColor(ContextUtils.getColor(R.color.gray_a3));
                tv_state.setTextColor(ContextUtils.getColor(R.color.gray_a3));
                height=6;
            }
            // The dot is square: 8dp for the current step and 6dp otherwise, converted to pixels
            // for both sides.
            layoutParams.height = ContextUtils.dip2px(mContext,height);
            layoutParams.width = layoutParams.height;
            v_dot.setLayoutParams(layoutParams);
            tv_state.setText(mData.stateDesc);
            // State 0 reads as not yet handled; for other states an executeTime of 0 leaves the
            // time blank instead of formatting it.
            if(mData.mCurrentState==0){
                tv_delwith_time.setText("处理时间 :  "+"未开始处理");
            }else {
                if (mData.executeTime==0) {
                    tv_delwith_time.setText("");
                } else {
                    tv_delwith_time.setText("处理时间 :  "+DateUtils.formatOrderDetail(mData.executeTime));
                }
            }
            // The first row hides the line above the dot and the last row hides the line below, so
            // the lines join into one timeline; the position-0 check is made first.
            if(position==0){
                v_line_up.setVisibility(View.GONE);
                v_line_down.setVisibility(View.VISIBLE);
            }else if (mOrderDetail.orderInfo.orderResume.size()-1==position){
                v_line_up.setVisibility(View.VISIBLE);
                v_line_down.setVisibility(View.GONE);
            }else {
                v_line_up.setVisibility(View.VISIBLE);
                v_line_down.setVisibility(View.VISIBLE);
            }
        }
    }
}
