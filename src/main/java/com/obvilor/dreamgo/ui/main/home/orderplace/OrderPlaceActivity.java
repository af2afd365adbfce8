/*
 * Confirms and submits a car-rental booking. A SearchBean comes in through the intent; once the
 * user is logged in, the presenter loads booking data. A successful load fills in the car, times,
 * locations, a seven-day price strip, optional service rows, tips and the current discount. Much
 * of the working state is kept in view tags: pick-up and return times as Long, location strings
 * and Point objects, the computed total, the ID card and licence results, and the edit-mode flag
 * on tv_edit. The click handler, the fee calculation and submission all read these tags back.
 * Submitting runs checkSubmit, then checkServices, then submitOrder, and the presenter's reply
 * arrives in onOrderDetail.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.network.HttpResult;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.base.Constant;
import com.obvilor.dreamgo.ui.login.LoginActivity;
import com.obvilor.dreamgo.ui.main.home.OnTimeListener;
import com.obvilor.dreamgo.ui.main.home.calender.Date;
import com.obvilor.dreamgo.ui.main.home.calender.Month;
import com.obvilor.dreamgo.ui.main.home.calender.PriceCalenderActivity;
import com.obvilor.dreamgo.ui.main.home.discount.DiscountActivity;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCard;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.licence.Licence;
import com.obvilor.dreamgo.ui.main.home.licence.LicenceActivity;
import com.obvilor.dreamgo.ui.main.home.map.MapActivity;
import com.obvilor.dreamgo.ui.main.home.map.Point;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.ui.main.order.bean.Driver;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.ServiceItem;
import com.obvilor.dreamgo.ui.main.order.charge.ChargeActivity;
import com.obvilor.dreamgo.ui.web.WebActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLDiscolorTextView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OrderPlaceActivity extends BaseActivity<OrderPlaceContract.Presenter> implements OrderPlaceContract.View, RxView.Action1 {
    TextView tv_get_time;
    TextView tv_return_time;
    TextView tv_more;
    TextView tv_get_location;
    TextView tv_return_location;
    /**
     * Used as the intent extra name when reading the activity chosen on the discount screen
     * (request code 100, result code 301).
     */
    public static String selectDiscount = "选中的活动";

    private SearchBean mSearchBean;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set after a successful booking load, so onResume does not reload when the user returns from
     * a sub-screen.
     */
    private boolean isReseveBooks;
    /**
     * The seven cells of the price strip; index 0 is the start day and index 6 is six days later.
     */
    private TextView[] mTextView = new TextView[7];
    private View[] mViews = new View[7];
    /**
     * Indexed by Calendar.DAY_OF_WEEK % 7. SATURDAY (7) maps to index 0, SUNDAY (1) to index 1,
     * MONDAY (2) to index 2, and so on.
     */
    private String[] weeks = {"六", "日", "一", "二", "三", "四", "五"};
    private YLDiscolorTextView yl_car_price;

    private TextView tv_car_parameter;
    //车辆信息
    ImageView iv_car;
    TextView tv_product;
    TextView tv_saleable;
    TextView tv_edit;
    private LinearLayout ll_car_ensure;
    private LinearLayout ll_tips;
    TextView tv_total_fee;
    TextView tv_charge;
    /**
     * Holds the first successful load. Later loads replace only product, order info, price
     * calendar and activities, so service rows, their check state and tips persist.
     */
    private BooKData mBooKData;
    private TextView tv_discount;

    TextView tv_license;
    TextView tv_idcard;
    TextView tv_idName;
    TextView tv_idNum;
    EditText et_invite_code;
    EditText et_driver_phone;
    CheckBox cb_agreement;
    TextView tv_agreement;
    TextView tv_submit_order;
    private LinearLayout ll_idcard;
    private LinearLayout ll_licence;
    TextView tv_firstTime;
    TextView tv_validity;
    private RelativeLayout rl_driver_license;
    private RelativeLayout rl_driver_idcard;
    private LinearLayout ll_specificInfo;
    private ConstraintLayout cl_command;
    private EditText et_command_content;
    private TextView tv_command_commit;
    private ConstraintLayout cl_command_unclock;
    private TextView tv_command_content_unclock;
    private LinearLayout ll_command_unclock;

    @Override
    public OrderPlaceContract.Presenter getPresenter() {
        return new OrderPlacePresenter();
    }

    @Override
    protected void getIntentValue() {
        super.getIntentValue();
        mSearchBean = (SearchBean) getIntent().getSerializableExtra("SearchBean");
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        mTextView[0] = findViewById(R.id.tv_week_1);
        mTextView[1] = findViewById(R.id.tv_week_2);
        mTextView[2] = findViewById(R.id.tv_week_3);
        mTextView[3] = findViewById(R.id.tv_week_4);
        mTextView[4] = findViewById(R.id.tv_week_5);
        mTextView[5] = findViewById(R.id.tv_week_6);
        mTextView[6] = findViewById(R.id.tv_week_7);
        mViews[0] = findViewById(R.id.ll_1_1);
        mViews[1] = findViewById(R.id.ll_1_2);
        mViews[2] = findViewById(R.id.ll_1_3);
        mViews[3] = findViewById(R.id.ll_1_4);
        mViews[4] = findViewById(R.id.ll_1_5);
        mViews[5] = findViewById(R.id.ll_1_6);
        mViews[6] = findViewById(R.id.ll_1_7);
        tv_more = findViewById(R.id.tv_more);
        yl_car_price = findViewById(R.id.yl_car_price);
        tv_car_parameter = findViewById(R.id.tv_car_parameter);
        ll_specificInfo = findViewById(R.id.ll_specificInfo);
        cl_command = findViewById(R.id.cl_command);
        et_command_content = findViewById(R.id.et_command_content);
        tv_command_commit = findViewById(R.id.tv_command_commit);
        cl_command_unclock = findViewById(R.id.cl_command_unclock);
        ll_command_unclock = findViewById(R.id.ll_command_unclock);
        tv_command_content_unclock = findViewById(R.id.tv_command_content_unclock);
        ContextUtils.setRadiusShape(ll_command_unclock, 5, R.color._CECECE);
        tv_discount = findViewById(R.id.tv_discount);
        ll_orderPlace_bottomCard = findViewById(R.id.ll_orderPlace_bottomCard);

        ContextUtils.setRadiusShape(et_command_content, 5, 1, R.color._C6C6C6);
        ContextUtils.setRadiusShape(tv_command_commit, 5, 1, R.color._C6C6C6);


        ImageView iv_back = findViewById(R.id.iv_back);
        v_invite_code = findViewById(R.id.v_invite_code);
        ll_invite_code = findViewById(R.id.ll_invite_code);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText("提交订单");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);
        // Both refresh and load-more are switched off, so the layout never starts a reload through
        // its own gestures.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableRefresh(false);

        iv_car = findViewById(R.id.iv_car);
        tv_product = findViewById(R.id.tv_product);
        tv_saleable = findViewById(R.id.tv_saleable);

        tv_get_time = findViewById(R.id.tv_get_time);
        tv_return_time = findViewById(R.id.tv_return_time);
        tv_get_location = findViewById(R.id.tv_get_location);
        tv_return_location = findViewById(R.id.tv_return_location);
        tv_edit = findViewById(R.id.tv_edit);
        // Starts outside edit mode. isEnable casts this tag to boolean, so it must be set before
        // any click reaches onClick.
        tv_edit.setTag(false);
        ll_car_ensure = findViewById(R.id.ll_car_ensure);
        ll_tips = findViewById(R.id.ll_tips);
        tv_total_fee = findViewById(R.id.tv_total_fee);
        tv_charge = findViewById(R.id.tv_charge);

        rl_driver_license = findViewById(R.id.rl_driver_license);
        tv_license = findViewById(R.id.tv_license);
        rl_driver_idcard = findViewById(R.id.rl_driver_idcard);
        tv_idcard = findViewById(R.id.tv_idcard);
        ll_idcard = findViewById(R.id.ll_idcard);
        ll_licence = findViewById(R.id.ll_licence);
        tv_idName = findViewById(R.id.tv_idName);
        tv_idNum = findViewById(R.id.tv_idNum);
        tv_firstTime = findViewById(R.id.tv_firstTime);
        tv_validity = findViewById(R.id.tv_validity);


        tv_submit_order = findViewById(R.id.tv_submit_order);
        et_invite_code = findViewById(R.id.et_invite_code);
        et_driver_phone = findViewById(R.id.et_driver_phone);
        cb_agreement = findViewById(R.id.cb_agreement);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_agreement.setText(Html.fromHtml("我已经阅读并同意<font color='#303F9F'>《示例租车租赁合同》</font>"));

        // tv_more is not in this list; it gets its own listener once setPriceCalender has built
        // the month list.
        RxView.setOnClickListeners(this, tv_edit, tv_charge, rl_driver_license, rl_driver_idcard, tv_submit_order, tv_agreement, tv_get_time,
                tv_return_time, tv_get_location, tv_return_location, tv_command_commit, tv_discount, iv_back);

    }

    /**
     * Fills the seven-day strip starting at the server's "today", or at device time when no
     * calendar arrived. It then builds the full month list on a background thread for the calendar
     * screen.
     */
    private void setPriceCalender(BooKData.PriceCalendar mPriceCalendar) {
        Calendar mCalendar = Calendar.getInstance();
        final ArrayList<Date> mDates = new ArrayList<>();
        if (mPriceCalendar != null) {
            mCalendar.setTime(new java.util.Date(mPriceCalendar.today));
            for (Month mMonth : mPriceCalendar.priceList) {
                // Flattens every month's day prices into one list so each strip day can be found
                // with indexOf.
                mDates.addAll(mMonth.prices);
            }
        } else {
            mCalendar.setTime(new java.util.Date(System.currentTimeMillis()));
        }
        // Steps back one day because the loop adds a day before each use, so cell 0 lands on the
        // start day itself.
        mCalendar.add(Calendar.DAY_OF_MONTH, -1);
        for (int i = 0; i < 7; i++) {
            mCalendar.add(Calendar.DAY_OF_MONTH, 1);
            Date date = new Date();
            date.date = mCalendar.getTimeInMillis();
            // The match depends on Date's equals. When no entry matches, the new Date built above
            // is shown with its own price field.
            int index = mDates.indexOf(date);
            if (index != -1) {
                date = mDates.get(index);
            }
            int dayInWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
            mTextView[i].setText(weeks[dayInWeek % 7]);
            TextView tv_date = mViews[i].findViewById(R.id.tv_date);
            TextView tv_status = mViews[i].findViewById(R.id.tv_status);
            tv_status.setText("¥" + StringUtils.formatMoney(date.price));
            tv_status.setVisibility(View.VISIBLE);
            // Cell 0 is labelled as today in red; the other cells show the day of the month in
            // white.
            if (i == 0) {
                tv_date.setText("今天");
                tv_date.setTextColor(ContextUtils.getColor(R.color.common_red));
                tv_status.setTextColor(ContextUtils.getColor(R.color.common_red));
            } else {
                tv_date.setText(String.valueOf(mCalendar.get(Calendar.DAY_OF_MONTH)));
                tv_date.setTextColor(ContextUtils.getColor(R.color.white));
                tv_status.setTextColor(ContextUtils.getColor(R.color.white_50A));
            }
        }


        // DateUtils.initDatas runs on the io scheduler, and the result is delivered on the main
        // thread, where the click listener is attached.
        Observable.create(new ObservableOnSubscribe<List<Month>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Month>> emitter) throws Exception {
                emitter.onNext(DateUtils.initDatas(mPriceCalendar == null ? System.currentTimeMillis() : mPriceCalendar.today, mDates));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Month>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // The tv_more tag acts as a once-only guard. An empty or missing tag lets the
                // build proceed, while a non-empty list disposes the subscription, so onNext never
                // runs again. onReFresh clears the tag to allow a rebuild.
                List<Date> tag = (List<Date>) tv_more.getTag();
                if (tag == null || tag.size() == 0) {
                    tv_more.setTag(mDates);
                } else {
                    d.dispose();
                }
            }

            @Override
            public void onNext(final List<Month> months) {
                Log.i("onNext", "执行了");
                // Tapping "more" opens the price calendar with the prepared months as an extra.
                RxView.setOnClickListeners(new RxView.Action1() {
                    @Override
                    public void onClick(View mView) {
                        Intent mIntent = new Intent(OrderPlaceActivity.this, PriceCalenderActivity.class);
                        mIntent.putExtra("months", (ArrayList<Month>) months);
                        startActivity(mIntent);
                    }
                }, tv_more);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });


    }

    /**
     * A null product leaves the car views as they were. Otherwise it shows the name, average daily
     * price, description, image and saleable badge.
     */
    private void setProductInfo(Car mProduct) {
        if (mProduct != null) {
            tv_product.setText(mProduct.productName);
            yl_car_price.setBeforeText(StringUtils.formatMoney(mProduct.dailyAvePrice));
            tv_car_parameter.setText(mProduct.description);
            // The image URL gets a thumbnail query sized to the width reported by
            // ContextUtils.getCarWidth, and the placeholder shows until loading finishes.
            GlideApp.with(this)
                    .load(mProduct.productPicture + "?imageMogr2/thumbnail/" + ContextUtils.getCarWidth(iv_car) + "x")
                    .dontTransform()
                    .placeholder(R.mipmap.car_pic)
                    .into(iv_car);
            setSaleable(mProduct.saleable);
        }

    }

    /**
     * A saleable value of 1 gives a green "bookable" badge; any other value gives a yellow "fully
     * rented" badge. checkSubmit applies the same value 1 rule.
     */
    private void setSaleable(int saleable) {
        tv_saleable.setVisibility(View.VISIBLE);
        if (saleable == 1) {
            ContextUtils.setRadiusShape(tv_saleable, 1, 0.5f, R.color._26BC4D);
            tv_saleable.setTextColor(getResources().getColor(R.color._26BC4D));
            tv_saleable.setText("可预定");
        } else {
            ContextUtils.setRadiusShape(tv_saleable, 1, 0.5f, R.color._F8CF6B);
            tv_saleable.setTextColor(getResources().getColor(R.color._F8CF6B));
            tv_saleable.setText("已租满");
        }
    }

    /**
     * Total is totalRentFee plus poundage, plus each checked service, minus the optimal discount,
     * with a floor of 0. For example, rent 30000, poundage 2000, a 5000-per-day item over 3 days
     * and a flat 1000 item, with 4000 off, gives 30000+2000+15000+1000−4000 = 44000.
     */
    private void setTotalFee() {
        if (mBooKData != null && mBooKData.orderInfo != null) {
            // The day count comes from the two time tags, so setOrderInfo must have stored them
            // before this runs.
            int dValue = DateUtils.getDValue((long) tv_get_time.getTag(), (long) tv_return_time.getTag());
            long mTotalFee = mBooKData.orderInfo.totalRentFee;
            mTotalFee += mBooKData.poundage;
            if (mBooKData.serviceItems != null) {
                for (ServiceItem mServiceItem : mBooKData.serviceItems) {
                    if (mServiceItem.isCheck) {
                        // unit 1 means the fee is charged per day; any other unit is added once.
                        if (mServiceItem.unit == 1)
                            mTotalFee += mServiceItem.fee * dValue;
                        else
                            mTotalFee += mServiceItem.fee;
                    }
                }
            }
            mTotalFee -= mBooKData.optimalActivity == null ? 0 : mBooKData.optimalActivity.activityOptimalDiscount;
            // A discount larger than the sum would go negative, so the total is clamped to 0.
            if (mTotalFee < 0)
                mTotalFee = 0;
            tv_total_fee.setText("¥" + StringUtils.formatMoney(mTotalFee));
            // The numeric total is kept as a long tag; tv_charge and submitOrder read it back from
            // here rather than parsing the text.
            tv_total_fee.setTag(mTotalFee);

        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_car_orderplace;
    }

    /**
     * Adds one row per service item to ll_car_ensure. Tapping a row opens its detail dialog, and
     * toggling its checkbox updates isCheck and recomputes the total. It is only called on the
     * first load, so rows are not duplicated.
     */
    private void setCarEnsure(List<ServiceItem> mServiceItems) {
        if (mServiceItems != null && !mServiceItems.isEmpty()) {
            RxView.Action1 mOnClickListener = new RxView.Action1() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag != null)
                        DialogUtils.showServiceItemDialog(getContext(), (ServiceItem) tag);
                }
            };
            CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    Object tag = compoundButton.getTag();
                    if (tag != null) {
                        ServiceItem mServiceItem = (ServiceItem) tag;
                        mServiceItem.isCheck = isChecked;
                        setTotalFee();
                    }
                }
            };
            for (ServiceItem mServiceItem : mServiceItems) {
                View inflate = ContextUtils.inflate(this, R.layout.activity_orderplace_ensure_item);
                inflate.setTag(mServiceItem);
                RxView.setOnClickListeners(mOnClickListener, inflate);
                TextView tv_ensure_content = inflate.findViewById(R.id.tv_ensure_content);
                tv_ensure_content.setText(mServiceItem.termContent);
                TextView tv_ensure_charge = inflate.findViewById(R.id.tv_ensure_charge);
                CheckBox cb_service = inflate.findViewById(R.id.cb_service);
                TextView tv_service = inflate.findViewById(R.id.tv_service);
                cb_service.setTag(mServiceItem);
                // requisite 1 items are forced on: checked, disabled and hidden behind the
                // tv_service label, so they always count toward the fee.
                if (mServiceItem.requisite == 1) {
                    // The check is set before the listener is attached on the next branch, so this
                    // setChecked does not trigger setTotalFee while order info may be missing.
                    mServiceItem.isCheck = true;
                    cb_service.setChecked(true);
                    cb_service.setEnabled(false);
                    cb_service.setVisibility(View.INVISIBLE);
                    tv_service.setVisibility(View.VISIBLE);
                }
                cb_service.setOnCheckedChangeListener(mOnCheckedChangeListener);
                // The price label gets a per-day suffix for unit 1 and a flat suffix otherwise,
                // matching how setTotalFee charges the item.
                if (mServiceItem.unit == 1)
                    tv_ensure_charge.setText("¥" + StringUtils.formatMoney(mServiceItem.fee) + "元/天");
                else
                    tv_ensure_charge.setText("¥" + StringUtils.formatMoney(mServiceItem.fee) + "元");
                ll_car_ensure.addView(inflate);
            }
        }
    }

    /**
     * 必看事项
     */
    private void setTips(List<Tip> mTips) {
        // Appends one row per tip to ll_tips; a null or empty list adds nothing. It runs only on
        // the first load, so rows are not repeated.
        if (mTips != null && !mTips.isEmpty()) {
            for (Tip mTip : mTips) {
                View inflate = ContextUtils.inflate(this, R.layout.activity_orderplace_tip_item);
                inflate.setTag(mTip);
                TextView tv_title = inflate.findViewById(R.id.tv_title);
                tv_title.setText(mTip.title);
                TextView tv_des = inflate.findViewById(R.id.tv_des);
                tv_des.setText(mTip.details);
                ll_tips.addView(inflate);
            }
        }
    }


    /**
     * Copies the server's times and locations into view text and tags, and writes the times back
     * into mSearchBean so later reloads send them.
     */
    private void setOrderInfo(Order mOrder) {

        // The time tags set here are what setTotalFee, the time choosers and submitOrder read
        // back.
        tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>取车时间:  </font>" + DateUtils.formatOrderPlace(mOrder.getTime)));
        tv_get_time.setTag(mOrder.getTime);
        mSearchBean.getTime = mOrder.getTime;
        tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>还车时间:  </font>" + DateUtils.formatOrderPlace(mOrder.returnTime)));
        tv_return_time.setTag(mOrder.returnTime);
        mSearchBean.returnTime = mOrder.returnTime;

        tv_get_location.setText(Html.fromHtml("<font color='#A3A3A3'>取车地点:  </font>" + mOrder.getLocation));
        tv_get_location.setTag(mOrder.getLocation);
        // A Point is built only when the search bean has none, so a point picked on the map
        // survives reloads. Empty lat or lng strings become 0.
        if (mSearchBean.mGetPoint == null) {
            mSearchBean.mGetPoint = new Point();
            mSearchBean.mGetPoint.lat = TextUtils.isEmpty(mOrder.lat) ? 0 : Double.parseDouble(mOrder.lat);
            mSearchBean.mGetPoint.lng = TextUtils.isEmpty(mOrder.lng) ? 0 : Double.parseDouble(mOrder.lng);
            mSearchBean.mGetPoint.title = "";
            mSearchBean.mGetPoint.snippet = mOrder.getLocation;
        }
        // The tag keyed by the view id holds the Point for the map screen, while the plain tag
        // holds the location text that is sent with the order.
        tv_get_location.setTag(R.id.tv_get_location, mSearchBean.mGetPoint);

        tv_return_location.setText(Html.fromHtml("<font color='#A3A3A3'>还车地点:  </font>" + mOrder.returnLocation));
        tv_return_location.setTag(mOrder.returnLocation);
        if (mSearchBean.mReturnPoint == null) {
            mSearchBean.mReturnPoint = new Point();
            // The return point is also built from the order's single lat/lng pair, with only the
            // snippet text differing.
            mSearchBean.mReturnPoint.lat = TextUtils.isEmpty(mOrder.lat) ? 0 : Double.parseDouble(mOrder.lat);
            mSearchBean.mReturnPoint.lng = TextUtils.isEmpty(mOrder.lng) ? 0 : Double.parseDouble(mOrder.lng);
            mSearchBean.mReturnPoint.title = "";
            mSearchBean.mReturnPoint.snippet = mOrder.returnLocation;
        }
        tv_return_location.setTag(R.id.tv_return_location, mSearchBean.mReturnPoint);
    }


    @Override
    public void onReFresh() {
        tv_more.setTag(null);
        mPresenter.getReseveBooks(mSearchBean, true);
    }


    @Override
    public void onReseveBooks(BooKData mBooKData, LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            isReseveBooks = true;
            if (this.mBooKData == null) {
                this.mBooKData = mBooKData;
                setCarEnsure(this.mBooKData.serviceItems);
                setTips(this.mBooKData.tips);
                // checkCommand 1 shows the command panel and hides the booking details until a
                // command is accepted.
                showCommandOrDetail(mBooKData.checkCommand == 1);
            } else {
                this.mBooKData.product = mBooKData.product;
                this.mBooKData.orderInfo = mBooKData.orderInfo;
                this.mBooKData.priceCalendar = mBooKData.priceCalendar;
                this.mBooKData.optimalActivity = mBooKData.optimalActivity;
                this.mBooKData.availableActivities = mBooKData.availableActivities;
            }

            setOrderInfo(this.mBooKData.orderInfo);
            setProductInfo(this.mBooKData.product);
            setTotalFee();
            setPriceCalender(this.mBooKData.priceCalendar);
            setDiscount(false);
        } else {
            AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
            mBuilder.setTitle("");
            mBuilder.setMessage(mException.getMessage());
            mBuilder.setCancelable(false);
            mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            mBuilder.show().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.common_blue));
        }
    }

    /**
     * With an activity present, it shows its name, copies its id into mSearchBean for the next
     * reload and recomputes the total. Without one, it shows a grey "no discount" label, and the
     * total stays as last computed.
     */
    private void setDiscount(boolean requestNet) {
        if (mBooKData != null) {
            Car.Discount optimalActivity = mBooKData.optimalActivity;
            if (optimalActivity != null) {
                // activityId −1 stands for "no activity chosen", and its name is replaced with a
                // label saying so.
                if (optimalActivity.activityId == -1) {
                    optimalActivity.activityName = "不使用优惠活动";
                }
                mSearchBean.activityId = optimalActivity.activityId;
                tv_discount.setTextColor(getResources().getColor(R.color._EA4800));
                tv_discount.setText(optimalActivity.activityName);
                setTotalFee();
            } else {
                tv_discount.setTextColor(getResources().getColor(R.color._999));
                tv_discount.setText("暂无活动优惠");
            }

        }
    }

    @Override
    public void onOrderDetail(OrderDetail mOrderDetail, LoadingResult mException) {
        if (mException.mLoadingState == LoadingState.STATE_SUCCESS) {
            Intent mIntent = new Intent(this, PayActivity.class);
            mIntent.putExtra("Order", mOrderDetail.orderInfo);
            mIntent.putExtra("isFromPlace", true);
            startActivity(mIntent);
            onBackPressed();
        } else {
            ToastUtils.showSingle(mException.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (UserManager.getInstance().isLogin() && !isQuery) {
            mPresenter.queryOrder();
        }
        if (UserManager.getInstance().isLogin() && !isReseveBooks) {
            mPresenter.getReseveBooks(mSearchBean, true);
        }
    }

    private Boolean isQuery = false;
    View v_invite_code;
    View ll_invite_code;
    private LinearLayout ll_orderPlace_bottomCard;

    @Override
    public void onQueryOrder(int mOrderCount) {
        isQuery = true;
        if (mOrderCount == 0) {
            ll_invite_code.setVisibility(View.VISIBLE);
            v_invite_code.setVisibility(View.VISIBLE);
        } else {
            et_invite_code.setText("");
            ll_invite_code.setVisibility(View.GONE);
            v_invite_code.setVisibility(View.GONE);
        }
    }

    /**
     * The trimmed command last sent for checking. It is shown in the unlocked panel and attached
     * to the submitted order; it stays null if none was sent.
     */
    private String command;

    @Override
    public void onQueryCommand(HttpResult httpResult) {
        if (httpResult.code == 200) {
            showCommandOrDetail(false);
            cl_command_unclock.setVisibility(View.VISIBLE);
            tv_command_content_unclock.setText(command);
        } else {
            ToastUtils.showSingle(httpResult.msg);
        }
    }

    /**
     * The command panel and the booking detail sections are shown and hidden as opposites.
     */
    public void showCommandOrDetail(boolean showCommand) {
        cl_command.setVisibility(showCommand ? View.VISIBLE : View.GONE);
        ll_orderPlace_bottomCard.setVisibility(showCommand ? View.GONE : View.VISIBLE);
        ll_specificInfo.setVisibility(showCommand ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_driver_idcard:
                // Passes the existing ID card result, or a new one, with the licence number copied
                // on when a licence is already set.
                Intent mIdCardIntent = new Intent(this, IdCardActivity.class);
                IdCard mIdCardTag = (IdCard) rl_driver_idcard.getTag();
                if (mIdCardTag == null) {
                    mIdCardTag = new IdCard();
                }
                Licence mLicenceTag = (Licence) rl_driver_license.getTag();
                if (mLicenceTag != null) {
                    mIdCardTag.licenceId = mLicenceTag.licenceId;
                }
                mIdCardIntent.putExtra("idcard", mIdCardTag);
                startActivityForResult(mIdCardIntent, IMAGE_IDCARD_PICKER);
                break;
            case R.id.rl_driver_license:
                // Passes the existing licence result, or a new one, with the ID number and the
                // current return time added.
                Intent mLicenceIntent = new Intent(this, LicenceActivity.class);
                Licence mLicence = (Licence) rl_driver_license.getTag();
                if (mLicence == null)
                    mLicence = new Licence();
                IdCard mIdCard = (IdCard) rl_driver_idcard.getTag();
                if (mIdCard != null)
                    mLicence.idNum = mIdCard.idNum;
                mLicence.returnTime = (Long) tv_return_time.getTag();
                mLicenceIntent.putExtra("licence", mLicence);
                startActivityForResult(mLicenceIntent, IMAGE_LICENCE_PICKER);
                break;
            case R.id.tv_agreement:
                // Appends the current time as a query value, so each open requests a distinct
                // address.
                Intent mWebIntent = new Intent(this, WebActivity.class);
                mWebIntent.putExtra("url", "https://rental.example/lease.html?v=" + System.currentTimeMillis());
                startActivity(mWebIntent);
                break;
            // Builds a fee breakdown from a clone of the order info, filled with the current tags
            // and checked services. totalFee is the discount plus the actual amount, so an actual
            // amount of 44000 with 4000 off shows 48000.
            case R.id.tv_charge:
                if(mBooKData != null && mBooKData.product != null){
                    OrderDetail mOrderDetail = new OrderDetail();
                    // Assignments below go to the object returned by clone(), not to
                    // mBooKData.orderInfo.
                    mOrderDetail.orderInfo = mBooKData.orderInfo.clone();
                    mOrderDetail.orderInfo.poundage = mBooKData.poundage;

                    mOrderDetail.orderInfo.returnTime = (Long) tv_return_time.getTag();
                    mOrderDetail.orderInfo.getTime = (Long) tv_get_time.getTag();

                    mOrderDetail.orderInfo.returnLocation = (String) tv_return_location.getTag();
                    mOrderDetail.orderInfo.getLocation = (String) tv_get_location.getTag();
                    Object totalFee = tv_total_fee.getTag();
                    mOrderDetail.orderInfo.dailyAvePrice = mBooKData.product.dailyAvePrice;
                    List<ServiceItem> mServiceItems = new ArrayList<>();
                    if (mBooKData.serviceItems != null) {
                        for (ServiceItem mServiceItem : mBooKData.serviceItems) {
                            if (mServiceItem.isCheck) {
                                mServiceItems.add(mServiceItem);
                            }
                        }
                    }
                    mOrderDetail.serviceItems = mServiceItems;
                    mOrderDetail.orderInfo.activityAmount = mBooKData.optimalActivity == null ? 0 : mBooKData.optimalActivity.activityOptimalDiscount;
                    mOrderDetail.orderInfo.totalRentFee = mBooKData.orderInfo.totalRentFee;
                    // When no total has been computed yet, the actual amount falls back to 0.
                    mOrderDetail.orderInfo.actualAmount = totalFee == null ? 0 : (long) tv_total_fee.getTag();
                    mOrderDetail.orderInfo.totalFee = mOrderDetail.orderInfo.activityAmount + mOrderDetail.orderInfo.actualAmount;

                    Intent mIntent = new Intent(this, ChargeActivity.class);
                    mIntent.putExtra("orderDetail",mOrderDetail);
                    mIntent.putExtra("isFromPlaceOrder",true);
                    startActivity(mIntent);
                }
                break;
            case R.id.tv_command_commit:
                command = et_command_content.getText().toString().trim();
                // A blank command after trimming is rejected locally; otherwise the keyboard is
                // hidden and the presenter checks it, replying through onQueryCommand.
                if (TextUtils.isEmpty(command)) {
                    ToastUtils.showSingle("出行口令不能为空！");
                } else {
                    hideSoftKeyboard(et_command_content);
                    mPresenter.queryCommand(command, true);
                }
                break;
            case R.id.tv_discount:
                // The discount screen opens only when there is at least one available activity and
                // a current one. Its choice comes back with result code 301.
                if (mBooKData != null && mBooKData.availableActivities != null && mBooKData.availableActivities.size() > 0 && mBooKData.optimalActivity != null) {
                    DiscountActivity.startDiscountActivityForResult(this, 100, mBooKData.availableActivities, mBooKData.optimalActivity);
                }
                break;
            case R.id.tv_edit:
                if (mBooKData != null && mBooKData.product != null) {
                    // A false tag enters edit mode and relabels the button "done". A true tag
                    // leaves edit mode, relabels it "edit" and reloads with the edited search
                    // bean, which recomputes prices.
                    boolean mEnable = (boolean) tv_edit.getTag();
                    tv_edit.setTag(!mEnable);
                    if (mEnable) {
                        tv_edit.setText("修改");
                        mPresenter.getReseveBooks(mSearchBean, true);
                    } else {
                        tv_edit.setText("完成");
                    }
                }
                break;
            case R.id.tv_get_location:
                // Passes the current point's coordinates to the map. Request code 1000 is for
                // pick-up and 1001 for return.
                if (isEnable()) {
                    Intent mGetIntent = new Intent(getContext(), MapActivity.class);
                    Object mGetTag = tv_get_location.getTag(R.id.tv_get_location);
                    if (mGetTag != null) {
                        Point mGetPoint = (Point) mGetTag;
                        mGetIntent.putExtra("lat", mGetPoint.lat);
                        mGetIntent.putExtra("lng", mGetPoint.lng);
                    }
                    startActivityForResult(mGetIntent, 1000);
                }

                break;
            case R.id.tv_get_time:
                // Pick-up may be chosen from now plus 2 hours up to now plus 3 years and 2 hours,
                // which matches the two-hour rule in canSelectCar.
                if (isEnable())
                    DialogUtils.showChooseTime(getContext(), "取车时间", (Long) view.getTag(), System.currentTimeMillis() + Constant.HOUR * 2L, System.currentTimeMillis() + Constant.YEAR * 3L + Constant.HOUR * 2L, new OnOrderTimeSelectListener(view));
                break;
            case R.id.tv_return_location:
                if (isEnable()) {
                    Intent mReturnIntent = new Intent(getContext(), MapActivity.class);
                    Object mReturnTag = tv_return_location.getTag(R.id.tv_return_location);
                    if (mReturnTag != null) {
                        Point mReturnPoint = (Point) mReturnTag;
                        mReturnIntent.putExtra("lat", mReturnPoint.lat);
                        mReturnIntent.putExtra("lng", mReturnPoint.lng);
                    }
                    startActivityForResult(mReturnIntent, 1001);
                }

                break;
            case R.id.tv_return_time:
                // Return may be chosen from pick-up plus 30 minutes up to 3 years after that.
                if (isEnable())
                    DialogUtils.showChooseTime(getContext(), "还车时间", (Long) view.getTag(), (Long) tv_get_time.getTag() + Constant.HOUR / 2L, (Long) tv_get_time.getTag() + Constant.HOUR / 2L + Constant.YEAR * 3L, new OnOrderTimeSelectListener(view));
                break;
            case R.id.tv_submit_order:
                // Without login it opens the login screen. Otherwise checkSubmit must pass first,
                // and checkServices may show a dialog and return false, leaving the outcome to
                // that dialog's buttons.
                if (!UserManager.getInstance().isLogin()) {
                    Intent mLoginIntent = new Intent(this, LoginActivity.class);
                    startActivity(mLoginIntent);
                } else {
                    if (checkSubmit() && checkServices()) {
                        submitOrder();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pick-up must be at least two hours away. For example, with pick-up at 14:00 and the time now
     * 12:30, 1.5 hours remain and the result is false.
     */
    private boolean canSelectCar() {
        long remaining = (long) tv_get_time.getTag() - System.currentTimeMillis();
        return remaining >= Constant.HOUR * 2L;
    }

    /**
     * Returns true unless the server recommends a service that is listed, unchecked and not yet
     * dismissed. In that case it shows a dialog and returns false. Declining submits directly;
     * buying marks the recommendation dismissed and checks the row, which through its listener
     * sets isCheck and recomputes the total, and the user must then tap submit again.
     */
    private boolean checkServices() {
        if (mBooKData.recommendServiceItem != null && mBooKData.recommendServiceItem.recommendServiceItemId != 0) {
            if (mBooKData.serviceItems != null) {
                int index = -1;
                boolean isCheck = false;
                for (ServiceItem mServiceItem : mBooKData.serviceItems) {
                    // Finds the recommended item's position in serviceItems; index stays −1 when
                    // it is not listed.
                    if (mServiceItem.serviceTermId == mBooKData.recommendServiceItem.recommendServiceItemId) {
                        index = mBooKData.serviceItems.indexOf(mServiceItem);
                        if (mServiceItem.isCheck) {
                            isCheck = true;
                        }
                        break;
                    }
                }
                if (!isCheck && index != -1 && !mBooKData.recommendServiceItem.isHandClosed) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
                    mBuilder.setTitle(mBooKData.recommendServiceItem.recommendTitle);
                    mBuilder.setMessage(Html.fromHtml(mBooKData.recommendServiceItem.recommendMessage));
                    mBuilder.setCancelable(false);
                    mBuilder.setNegativeButton("不购", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            submitOrder();
                        }
                    });
                    final int finalIndex = index;
                    mBuilder.setPositiveButton("购买", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The child offset of one assumes ll_car_ensure holds one view ahead
                            // of the service rows. The bound check keeps finalIndex + 1 inside the
                            // child count.
                            if (finalIndex != -1 && finalIndex < (ll_car_ensure.getChildCount() - 1)) {
                                mBooKData.recommendServiceItem.isHandClosed = true;
                                View childAt = ll_car_ensure.getChildAt(finalIndex + 1);
                                CheckBox cb_service = childAt.findViewById(R.id.cb_service);
                                cb_service.setChecked(true);
                            }

                        }
                    });
                    AlertDialog show = mBuilder.show();
                    show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.common_blue));
                    show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.gray_24));
                } else {
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast: data loaded, not in edit
     * mode, two-hour lead, product saleable, agreement ticked, phone entered and valid, ID card
     * and licence present, and return within licence expiry.
     */
    private boolean checkSubmit() {
        if (mBooKData == null || mBooKData.product == null) {
            return false;
        }
        if (isEnable()) {
            ToastUtils.showSingle("请完成修改后,再提交");
            return false;
        }
        if (!canSelectCar()) {
            ToastUtils.showSingle("取车时间须在两小时后,请修改后重试");
            return false;
        }
        if (mBooKData.product.saleable != 1) {
            ToastUtils.showSingle("该产品当前时间不可租");
            return false;
        }
        if (!cb_agreement.isChecked()) {
            ToastUtils.showSingle("请先阅读《示例租车租赁合同》并同意");
            return false;
        }
        String mPhone = et_driver_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showSingle("请输入驾驶员手机号");
            return false;
        }
        // Accepts 11 digits starting with 1 then 3–9. For example, 13912345678 passes and
        // 12912345678 fails.
        if (!mPhone.matches("^(1[3-9])\\d{9}$")) {
            ToastUtils.showSingle("请输入正确的手机号");
            return false;
        }
        Object mIdcardTags = rl_driver_idcard.getTag();
        if (mIdcardTags == null) {
            ToastUtils.showSingle("请上传驾驶员身份证");
            return false;
        }
        Object mLicenceTag = rl_driver_license.getTag();
        if (mLicenceTag == null) {
            ToastUtils.showSingle("请上传驾驶员驾驶证");
            return false;
        }
        Licence mLicence = (Licence) mLicenceTag;
        long returnTime = (long) tv_return_time.getTag();
        // The return-time tag is compared with the licence expiry parsed by
        // DateUtils.parseLicence; a later return is rejected.
        if (returnTime > DateUtils.parseLicence(mLicence.expiryDate)) {
            ToastUtils.showSingle("您选择的还车时间超过驾驶证有效期");
            return false;
        }
        return true;
    }

    /**
     * Assembles the order, driver and checked services from the view tags and mBooKData and hands
     * them to the presenter. It repeats the phone, ID and licence checks, so it stops with the
     * same messages when called with incomplete data.
     */
    private void submitOrder() {
        OrderDetail mOrderDetail = new OrderDetail();
        mOrderDetail.productId = mBooKData.product.productId;
        Order mOrder = new Order();
        mOrder.totalRentFee = mBooKData.orderInfo.totalRentFee;
        mOrder.getTime = (Long) tv_get_time.getTag();
        mOrder.returnTime = (Long) tv_return_time.getTag();
        mOrder.getLocation = (String) tv_get_location.getTag();
        mOrder.returnLocation = (String) tv_return_location.getTag();
        // The total comes from the tag written by setTotalFee, not recomputed here.
        mOrder.totalFee = (Long) tv_total_fee.getTag();
        mOrder.poundage = mBooKData.poundage;
        mOrder.firstOrderInvitationCode = et_invite_code.getText().toString().trim();
        // activityId 0 is sent when there is no current activity.
        mOrder.activityId = mBooKData.optimalActivity == null ? 0 : mBooKData.optimalActivity.activityId;
        mOrderDetail.orderInfo = mOrder;
        Driver mDriver = new Driver();
        String mPhone = et_driver_phone.getText().toString().trim();
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showSingle("请输入驾驶员手机号");
            return;
        }
        if (!mPhone.matches("^(1[3-9])\\d{9}$")) {
            ToastUtils.showSingle("请输入正确的手机号");
            return;
        }
        mDriver.mobile = mPhone;
        Object mIdcardTags = rl_driver_idcard.getTag();
        if (mIdcardTags == null) {
            ToastUtils.showSingle("请上传驾驶员身份证");
            return;
        }
        IdCard mIdcard = (IdCard) mIdcardTags;
        mDriver.name = mIdcard.name;
        mDriver.idFrontImage = mIdcard.front.imagePath;
        mDriver.idBackImage = mIdcard.back.imagePath;
        mDriver.idNumber = mIdcard.idNum;
        mDriver.idName = mIdcard.name;
        // ID card and licence dates are stored as strings and converted with
        // DateUtils.parseLicence before being sent.
        mDriver.idBirthDate = DateUtils.parseLicence(mIdcard.birthday);
        mDriver.idGender = mIdcard.gender;
        mDriver.idAddress = mIdcard.address;
        mDriver.idNation = mIdcard.nation;
        mDriver.idExpirationDate = DateUtils.parseLicence(mIdcard.endDay);
        mDriver.idSignDate = DateUtils.parseLicence(mIdcard.startDay);
        mDriver.idSignOrganization = mIdcard.signOrganization;
        Object mLicenceTag = rl_driver_license.getTag();
        if (mLicenceTag == null) {
            ToastUtils.showSingle("请上传驾驶员驾驶证");
            return;
        }
        Licence mLicence = (Licence) mLicenceTag;
        mDriver.licenseImage = mLicence.mLicenceImg.imagePath;
        mDriver.licenseName = mLicence.name;
        mDriver.licenseGender = mLicence.gender;
        mDriver.licenseNumber = mLicence.licenceId;
        mDriver.licenseFirstReceiveDate = DateUtils.parseLicence(mLicence.firstTime);
        mDriver.licenseStartDate = DateUtils.parseLicence(mLicence.signDate);
        mDriver.licenseEndDate = DateUtils.parseLicence(mLicence.expiryDate);
        if (mOrder.returnTime > mDriver.licenseEndDate) {
            ToastUtils.showSingle("您选择的还车时间超过驾驶证有效期");
            return;
        }
        mDriver.licenseNationality = mLicence.country;
        mDriver.licenseBirthDate = DateUtils.parseLicence(mLicence.birthday);
        mDriver.licenseVehicleType = mLicence.carType;
        mDriver.licenseAddress = mLicence.address;
        mOrderDetail.driver = mDriver;
        // serviceItems stays unset when the booking has no service list; otherwise only checked
        // items, including forced ones, are sent.
        if (mBooKData.serviceItems != null) {
            List<ServiceItem> mServiceItems = new ArrayList<>();
            for (ServiceItem mServiceItem : mBooKData.serviceItems) {
                if (mServiceItem.isCheck) {
                    mServiceItems.add(mServiceItem);
                }
            }
            mOrderDetail.serviceItems = mServiceItems;
        }
        mOrderDetail.command = command;
        mPresenter.submitOrder(mOrderDetail);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && resultCode == 1000) {
            Point mPoint = (Point) data.getSerializableExtra("point");
            if (mPoint != null) {
                // The location text is the point's snippet followed by its title, stored as the
                // plain tag and in mSearchBean.
                tv_get_location.setTag(mPoint.snippet + mPoint.title);
                tv_get_location.setTag(R.id.tv_get_location, mPoint);
                mSearchBean.getLocation = mPoint.snippet + mPoint.title;
                mSearchBean.mGetPoint = mPoint;
                tv_get_location.setText(Html.fromHtml("<font color='#A3A3A3'>取车地点:  </font>" + mPoint.snippet + mPoint.title));
            }
        } else if (requestCode == 1001 && resultCode == 1000) {
            Point mPoint = (Point) data.getSerializableExtra("point");
            if (mPoint != null) {
                tv_return_location.setTag(mPoint.snippet + mPoint.title);
                tv_return_location.setTag(R.id.tv_return_location, mPoint);
                mSearchBean.returnLocation = mPoint.snippet + mPoint.title;
                mSearchBean.mReturnPoint = mPoint;
                tv_return_location.setText(Html.fromHtml("<font color='#A3A3A3'>还车地点:  </font>" + mPoint.snippet + mPoint.title));
            }
        } else if (requestCode == IMAGE_IDCARD_PICKER && resultCode == 1000) {
            IdCard mIdCard = (IdCard) data.getSerializableExtra("idcard");
            if (mIdCard != null) {
                // Storing the ID card as the row's tag is what checkSubmit and submitOrder later
                // look for.
                rl_driver_idcard.setTag(mIdCard);
                tv_idcard.setVisibility(View.VISIBLE);
                ll_idcard.setVisibility(View.VISIBLE);
                tv_idName.setText(mIdCard.name);
                tv_idNum.setText(mIdCard.idNum);
            }
        } else if (requestCode == IMAGE_LICENCE_PICKER && resultCode == 1000) {
            Licence mLicence = (Licence) data.getSerializableExtra("licence");
            if (mLicence != null) {
                rl_driver_license.setTag(mLicence);
                tv_license.setVisibility(View.VISIBLE);
                ll_licence.setVisibility(View.VISIBLE);
                // Licence dates are parsed and reformatted for display as the first-issue date and
                // the validity range.
                tv_firstTime.setText(DateUtils.formatSchedules(DateUtils.parseLicence(mLicence.firstTime)));
                long signTime = DateUtils.parseLicence(mLicence.signDate);
                long expiryTime = DateUtils.parseLicence(mLicence.expiryDate);
                tv_validity.setText(DateUtils.formatSchedules(signTime) + "—" + DateUtils.formatSchedules(expiryTime));
            }
        } else if (requestCode == 100 && resultCode == 301) {
            if (mBooKData != null) {
                // The chosen activity replaces the current one, and setDiscount then updates the
                // label, the search bean and the total.
                mBooKData.optimalActivity = (Car.Discount) data.getSerializableExtra(selectDiscount);
                setDiscount(false);
            }
        }

    }

    /**
     * Edit mode is the boolean kept in tv_edit's tag.
     */
    private boolean isEnable() {
        return (boolean) tv_edit.getTag();
    }

    /**
     * Choosing a pick-up time also sets the return time one DateUtils.DAY later and immediately
     * opens the return chooser. For example, pick-up at 10:00 on the 5th gives a default return at
     * 10:00 on the 6th. Choosing a return time only updates its text and the search bean.
     */
    private class OnOrderTimeSelectListener extends OnTimeListener {
        public OnOrderTimeSelectListener(View mView) {
            super(mView);
        }

        @Override
        public void onTimeSelect(Calendar mCalendar) {
            long timeInMillis = mCalendar.getTimeInMillis();
            // The chosen time is stored on whichever view opened the chooser, which is how the
            // return branch gets its tag.
            mView.setTag(timeInMillis);
            if (mView == tv_get_time) {
                mSearchBean.getTime = timeInMillis;
                tv_get_time.setText(Html.fromHtml("<font color='#A3A3A3'>取车时间:  </font>" + DateUtils.formatOrderPlace(timeInMillis)));
                // Reuses the chooser's Calendar to compute the default return one day after
                // pick-up.
                mCalendar.setTime(new java.util.Date(DateUtils.DAY + timeInMillis));
                timeInMillis = mCalendar.getTimeInMillis();
                mSearchBean.returnTime = timeInMillis;
                tv_return_time.setTag(timeInMillis);
                tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>还车时间:  </font>" + DateUtils.formatOrderPlace(timeInMillis)));
                // This call passes the edit-mode check because the pick-up chooser only opens in
                // edit mode.
                onClick(tv_return_time);
            } else {
                mSearchBean.returnTime = timeInMillis;
                tv_return_time.setText(Html.fromHtml("<font color='#A3A3A3'>还车时间:  </font>" + DateUtils.formatOrderPlace(timeInMillis)));
            }
        }
    }

    /**
     * Request codes for the ID card and licence screens, whose results are accepted with code
     * 1000.
     */
    private final static int IMAGE_IDCARD_PICKER = 201;
    private final static int IMAGE_LICENCE_PICKER = 202;
}
