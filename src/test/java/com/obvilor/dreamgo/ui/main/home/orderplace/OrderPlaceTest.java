/*
 * Drives the order form under Robolectric against Backend. The first test opens it for a product
 * and checks the quote, the seven-day price strip, the service items, the discount, the charges,
 * the agreement and price-calendar links, and editing the pickup place. A second test walks the
 * travel-password gate. A third goes from the car list through each submit check, the ID card and
 * licence screens and the submission itself, then to the pay screen and the order list. Results
 * from child screens are fed back through ShadowActivity.receiveResult, and repeated taps on one
 * view are spaced by sleepPastDebounce.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.model.AccessToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.main.ImagePath;
import com.obvilor.dreamgo.ui.main.home.calender.Month;
import com.obvilor.dreamgo.ui.main.home.calender.PriceCalenderActivity;
import com.obvilor.dreamgo.ui.main.home.discount.DiscountActivity;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCard;
import com.obvilor.dreamgo.ui.main.home.idcard.IdCardActivity;
import com.obvilor.dreamgo.ui.main.home.keysearch.SearchBean;
import com.obvilor.dreamgo.ui.main.home.licence.Licence;
import com.obvilor.dreamgo.ui.main.home.licence.LicenceActivity;
import com.obvilor.dreamgo.ui.main.home.map.Point;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.home.select.CarSelectActivity;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.ui.main.order.OrderActivity;
import com.obvilor.dreamgo.ui.main.order.OrderStatusAdapter;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.charge.ChargeActivity;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.widget.RecycleStateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The order form, ID card, licence and charges, and the submitted order's listing, against the backend
 * stand-in. The quote's default window is tomorrow 10:00 for one day (the server's rule for a search without times).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPlaceTest {
    /**
     * The ID number printed on the ID card text and on both licences, so the licence's ID number
     * matches the card.
     */
    private static final String ID_NO = "110101199001011234";

    /**
     * Works from product 101 with no times chosen; every total below is built from rent(get), the
     * price of the single rented day.
     */
    @Test
    public void quoteCalendarDiscountChargesAndEditedPlace() {
        Backend.signIn("13600000001");
        OrderPlaceActivity a = open(101);
        assertEquals("大众朗逸", text(a, R.id.tv_product));
        // Rebuilds the expected pickup time; seconds and milliseconds are left as they are, so the
        // check holds only while formatOrderPlace stops at minutes.
        Calendar get = Calendar.getInstance();
        get.add(Calendar.DAY_OF_MONTH, 1);
        get.set(Calendar.HOUR_OF_DAY, 10);
        get.set(Calendar.MINUTE, 0);
        assertTrue(text(a, R.id.tv_get_time).endsWith(DateUtils.formatOrderPlace(get.getTimeInMillis())));
        // Return is pickup plus DateUtils.DAY, one rented day.
        assertTrue(text(a, R.id.tv_return_time).endsWith(DateUtils.formatOrderPlace(get.getTimeInMillis() + DateUtils.DAY)));
        assertTrue(text(a, R.id.tv_get_location).endsWith("北京市首都机场T3"));
        // the 7-day strip: today first, each day at the car's weekday/weekend price
        int[] cells = {R.id.ll_1_1, R.id.ll_1_2, R.id.ll_1_3, R.id.ll_1_4, R.id.ll_1_5, R.id.ll_1_6, R.id.ll_1_7};
        Calendar day = Calendar.getInstance();
        // day advances together with i, so cell i shows today plus i days; cell 0 shows 今天 instead
        // of a date.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            View cell = a.findViewById(cells[i]);
            assertEquals(i == 0 ? "今天" : String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(cell, R.id.tv_date));
            // rent is in fen and divided by 100 with integer division, so 15800 shows as ¥158.
            assertEquals("¥" + (rent(day) / 100), text(cell, R.id.tv_status));
        }
        // service items: the required one is fixed on, the others are free to pick
        ViewGroup ensure = a.findViewById(R.id.ll_car_ensure);
        // The rows checked below start at index 1.
        assertEquals(1 + 3, ensure.getChildCount());
        CheckBox required = ensure.getChildAt(1).findViewById(R.id.cb_service);
        // The required item must be both checked and disabled, so it cannot be unticked.
        assertTrue(required.isChecked() && !required.isEnabled());
        assertEquals("基础保障服务", text(ensure.getChildAt(1), R.id.tv_ensure_content));
        CheckBox noDeductible = ensure.getChildAt(2).findViewById(R.id.cb_service);
        assertFalse(noDeductible.isChecked());
        // one day: rent + poundage 20 + required 50/day - best discount 50 (新用户立减50元)
        long rent = rent(get);
        assertEquals("新用户立减50元", text(a, R.id.tv_discount));
        // For a weekday: 15800 + 2000 = 17800 fen, shown as ¥178; the 2000 is poundage 20 plus
        // required 50 minus discount 50, in yuan times 100.
        assertEquals("¥" + (rent + 2000) / 100, text(a, R.id.tv_total_fee));

        // the charges row opens the fee breakdown
        a.findViewById(R.id.tv_charge).performClick();
        // getNextStartedActivity pops the recorded intent, so each started screen is read once.
        Intent chargeIntent = shadowOf(a).getNextStartedActivity();
        // The breakdown receives the quote as a serialized OrderDetail: rent is the one day's
        // price, and the actual amount adds the same 2000.
        OrderDetail charge = (OrderDetail) chargeIntent.getSerializableExtra("orderDetail");
        assertEquals(rent, charge.orderInfo.totalRentFee);
        assertEquals(rent + 2000, charge.orderInfo.actualAmount);
        // ChargeActivity is built from the very intent the form sent, so its figures come from
        // that OrderDetail.
        ChargeActivity c = Robolectric.buildActivity(ChargeActivity.class, chargeIntent).setup().get();
        assertEquals("¥50", text(c, R.id.tv_total_service_charge));
        assertEquals("-¥50", text(c, R.id.tv_discount));
        assertEquals("¥" + (rent + 2000) / 100, text(c, R.id.tv_actual));

        // the agreement opens the lease page
        a.findViewById(R.id.tv_agreement).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("url").contains("lease.html"));

        // "more" opens the price calendar once its months are built
        final View more = a.findViewById(R.id.tv_more);
        final ShadowActivity sa = shadowOf(a);
        // Polls by clicking, since a click starts nothing until the months exist; peek leaves the
        // recorded intent for getNextStartedActivity to take.
        Backend.waitFor(() -> {
            more.performClick();
            return sa.peekNextStartedActivity() != null;
        });
        Intent calIntent = sa.getNextStartedActivity();
        assertEquals(PriceCalenderActivity.class.getName(), calIntent.getComponent().getClassName());
        List<Month> months = (List<Month>) calIntent.getSerializableExtra("months");
        assertTrue(months.size() >= 3);
        PriceCalenderActivity cal = Robolectric.buildActivity(PriceCalenderActivity.class, calIntent).setup().get();
        // layout() gives the list a size so that view holders exist for
        // findViewHolderForAdapterPosition.
        RecyclerView calRv = layout(cal.findViewById(R.id.mRecyclerView));
        assertEquals(months.size(), calRv.getAdapter().getItemCount());
        View month = calRv.findViewHolderForAdapterPosition(0).itemView;
        Calendar first = Calendar.getInstance();
        assertEquals((first.get(Calendar.MONTH) + 1) + "月", text(month, R.id.tv_time));
        int today = first.get(Calendar.DAY_OF_MONTH);
        first.set(Calendar.DAY_OF_MONTH, 1);
        int idx = first.get(Calendar.DAY_OF_WEEK) - 1 + today - 1; // cells start on Sunday
        // Example: if the 1st is a Wednesday (DAY_OF_WEEK 4) and today is the 10th, idx = 3 + 9 =
        // 12, giving row 12/7+1 = 2 and column 12%7+1 = 6, so the cell id ll_2_6 is looked up by
        // name.
        int cellId = cal.getResources().getIdentifier("ll_" + (idx / 7 + 1) + "_" + (idx % 7 + 1), "id", cal.getPackageName());
        assertEquals("今天", text(month.findViewById(cellId), R.id.tv_date));

        // the discount row: choosing "no discount" (result 301) raises the total by the discount
        a.findViewById(R.id.tv_discount).performClick();
        // The discount screen is started for a result, so its intent comes from the for-result
        // queue and is reused when the answer is delivered.
        Intent discountIntent = sa.getNextStartedActivityForResult().intent;
        DiscountActivity d = Robolectric.buildActivity(DiscountActivity.class, discountIntent).setup().get();
        RecyclerView rv = layout(d.findViewById(R.id.recyclerView));
        View noDiscount = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("不使用优惠活动", text(noDiscount, R.id.tv_discount_title));
        noDiscount.performClick();
        assertEquals(301, shadowOf(d).getResultCode());
        // receiveResult hands code 301 and the discount screen's result intent to the form's
        // onActivityResult, as the system would when that screen closes.
        sa.receiveResult(discountIntent, 301, shadowOf(d).getResultIntent());
        assertEquals("不使用优惠活动", text(a, R.id.tv_discount));
        // Without the 50 discount the extra becomes 20 + 50 = 70 yuan, so a weekday reads (15800 +
        // 7000) / 100 = ¥228.
        assertEquals("¥" + (rent + 7000) / 100, text(a, R.id.tv_total_fee));

        // edit mode: a picked place survives leaving edit mode (which reloads the quote)
        View edit = a.findViewById(R.id.tv_edit);
        // The first tap on edit enters edit mode, where tapping the pickup place opens the place
        // picker for a result.
        edit.performClick();
        a.findViewById(R.id.tv_get_location).performClick();
        Intent mapIntent = sa.getNextStartedActivityForResult().intent;
        Point p = new Point();
        p.title = "望京SOHO";
        p.snippet = "北京市朝阳区";
        p.lat = 39.99;
        p.lng = 116.48;
        // Code 1000 with a Point extra is answered as the picked place; the form joins snippet and
        // title for the label.
        sa.receiveResult(mapIntent, 1000, new Intent().putExtra("point", p));
        // The second tap on edit would otherwise fall inside the debounce window and be dropped.
        sleepPastDebounce();
        edit.performClick();
        // Leaving edit mode reloads the quote behind a loading dialog; waiting for it to close
        // ensures the reloaded quote is on screen.
        final Dialog loading = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !loading.isShowing());
        assertTrue(text(a, R.id.tv_get_location).endsWith("北京市朝阳区望京SOHO"));
        // The tag holds snippet then title, so the place kept after the reload is the picked one.
        assertEquals("北京市朝阳区望京SOHO", a.findViewById(R.id.tv_get_location).getTag());
    }

    /**
     * Product 105 is gated: until the password is accepted, only the password card shows, while
     * the order details and the bottom bar stay hidden.
     */
    @Test
    public void travelPasswordGate() {
        Backend.signIn("13600000002");
        final OrderPlaceActivity a = open(105);
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_command).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_specificInfo).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_orderPlace_bottomCard).getVisibility());
        EditText command = a.findViewById(R.id.et_command_content);
        View commit = a.findViewById(R.id.tv_command_commit);
        commit.performClick();
        // An empty password is refused with a toast at once, without waiting on the backend.
        assertEquals("出行口令不能为空！", ShadowToast.getTextOfLatestToast());
        command.setText("DG0000");
        // Each commit is another tap on the same view, so a debounce sleep comes before it.
        sleepPastDebounce();
        commit.performClick();
        // A wrong code is refused with 口令错误 after the round trip, and the card stays up.
        Backend.waitFor(() -> "口令错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_command).getVisibility());
        command.setText("DG8888");
        sleepPastDebounce();
        commit.performClick();
        // An accepted code hides the card and shows the order details and the unlocked card
        // echoing the code.
        Backend.waitFor(() -> a.findViewById(R.id.cl_command).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_specificInfo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_command_unclock).getVisibility());
        assertEquals("DG8888", text(a, R.id.tv_command_content_unclock));
    }

    /**
     * Starts from the car list instead of open(), so the SearchBean the list builds for its first
     * car is what reaches the form.
     */
    @Test
    public void submitFromCarListOpensPayAndListsTheOrder() throws Exception {
        Backend.signIn("13600000003");
        SearchBean search = new SearchBean();
        search.cityNo = "010";
        final CarSelectActivity list = Robolectric.buildActivity(CarSelectActivity.class,
                new Intent().putExtra("SearchBean", search)).setup().get();
        final RecyclerView cars = list.findViewById(R.id.mRecyclerView);
        // Waits for the list to load before laying it out and tapping its first row.
        Backend.waitFor(() -> cars.getAdapter().getItemCount() > 0);
        layout(cars).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent placeIntent = shadowOf(list).getNextStartedActivity();
        // The first car in the list is product 101, the same car the quote test uses.
        assertEquals(101, ((SearchBean) placeIntent.getSerializableExtra("SearchBean")).productId);
        final OrderPlaceActivity a = Robolectric.buildActivity(OrderPlaceActivity.class, placeIntent).setup().get();
        Backend.waitFor(() -> text(a, R.id.tv_product).length() > 0);
        ShadowActivity sa = shadowOf(a);
        // a first order offers the invitation-code field
        Backend.waitFor(() -> a.findViewById(R.id.ll_invite_code).getVisibility() == View.VISIBLE);

        EditText phone = a.findViewById(R.id.et_driver_phone);
        // Each submit stops at the first unmet rule, so the rules are met one by one in this
        // order: agreement, phone present, phone well formed, ID card, licence, licence validity.
        submit(a, "请先阅读《示例租车租赁合同》并同意");
        ((CheckBox) a.findViewById(R.id.cb_agreement)).setChecked(true);
        submit(a, "请输入驾驶员手机号");
        phone.setText("1236000000");
        // 1236000000 has ten digits and is refused as malformed.
        submit(a, "请输入正确的手机号");
        phone.setText("13600000003");
        submit(a, "请上传驾驶员身份证");

        // ID card: both sides picked, read by the OCR (behind its licence check), uploaded, returned
        a.findViewById(R.id.rl_driver_idcard).performClick();
        // The ID screen is started for a result; idIntent is kept to deliver its answer back to
        // the form.
        Intent idIntent = sa.getNextStartedActivityForResult().intent;
        final IdCardActivity id = Robolectric.buildActivity(IdCardActivity.class, idIntent).setup().get();
        String front = image("front", "idNumber=" + ID_NO + "\nname=张三\ngender=男\naddress=北京市东城区示例路1号\n"
                + "birthday=19900101\nethnic=汉");
        pick(id, R.id.iv_idcard_front, front);
        // Runs the main looper's pending work so the refused-token path has finished before the
        // empty name is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", text(id, R.id.tv_name)); // the stand-in refused the token: nothing is read
        // With the token granted, the same picture is picked again, and this time its fields are
        // read.
        giveOcrToken(id);
        pick(id, R.id.iv_idcard_front, front);
        Backend.waitFor(() -> "张三".equals(text(id, R.id.tv_name)));
        final Dialog reading = ShadowDialog.getLatestDialog(); // "识别中..." stays up until the upload answers
        Backend.waitFor(() -> !reading.isShowing());
        pick(id, R.id.iv_idcard_back, image("back", "signDate=20200101\nexpiryDate=20400101\nissueAuthority=北京市公安局"));
        // Confirm is waited for once the back side is picked, with both sides now in place.
        Backend.waitFor(() -> id.findViewById(R.id.tv_sure).isEnabled());
        // a new front whose upload fails (offline) turns confirm off until a front is uploaded again
        ConnectivityManager cm = (ConnectivityManager) id.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be restored after the offline pick.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the next front upload fails.
        shadowOf(cm).setActiveNetworkInfo(null);
        pick(id, R.id.iv_idcard_front, front);
        Backend.waitFor(() -> !id.findViewById(R.id.tv_sure).isEnabled());
        shadowOf(cm).setActiveNetworkInfo(online);
        // Back online, picking the front again uploads it and brings confirm back.
        pick(id, R.id.iv_idcard_front, front);
        Backend.waitFor(() -> id.findViewById(R.id.tv_sure).isEnabled());
        id.findViewById(R.id.tv_sure).performClick();
        // 1000 is the result code the form is then handed with the card.
        assertEquals(1000, shadowOf(id).getResultCode());
        IdCard card = (IdCard) shadowOf(id).getResultIntent().getSerializableExtra("idcard");
        assertTrue(card.front.imagePath.startsWith("5/") && card.back.imagePath.startsWith("5/")); // uploaded
        sa.receiveResult(idIntent, 1000, shadowOf(id).getResultIntent());
        assertEquals("张三", text(a, R.id.tv_idName));
        assertEquals(ID_NO, text(a, R.id.tv_idNum));
        submit(a, "请上传驾驶员驾驶证");

        // a licence that ends before the return time is refused
        a.findViewById(R.id.rl_driver_license).performClick();
        Intent licenceIntent = sa.getNextStartedActivityForResult().intent;
        // An expired licence is handed straight to the form without opening the licence screen;
        // expiryDate is today in yyyyMMdd form.
        Licence expired = new Licence();
        expired.licenceId = ID_NO;
        expired.firstTime = "20100101";
        expired.signDate = "20160101";
        expired.expiryDate = new SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        expired.mLicenceImg = new ImagePath();
        sa.receiveResult(licenceIntent, 1000, new Intent().putExtra("licence", expired));
        submit(a, "您选择的还车时间超过驾驶证有效期");

        // licence: picked, read, checked against the ID number and the return time, uploaded, returned
        sleepPastDebounce();
        a.findViewById(R.id.rl_driver_license).performClick();
        licenceIntent = sa.getNextStartedActivityForResult().intent;
        // The form sends the ID number and the return time with the request, so the licence screen
        // can check the licence against them.
        Licence sent = (Licence) licenceIntent.getSerializableExtra("licence");
        assertEquals(ID_NO, sent.idNum);
        // The return time travels as the tag of tv_return_time, not its displayed text.
        assertEquals(a.findViewById(R.id.tv_return_time).getTag(), sent.returnTime);
        final LicenceActivity lic = Robolectric.buildActivity(LicenceActivity.class, licenceIntent).setup().get();
        // This screen is granted the token before any pick, so the first picture is read.
        giveOcrToken(lic);
        pick(lic, R.id.iv_licence, image("licence", "licenceId=" + ID_NO + "\nname=张三\ngender=男\ncountry=中国\n"
                + "birthday=19900101\nfirstTime=20100101\ncarType=C1\nsignDate=20160101\nexpiryDate=20360101\naddress=北京市东城区"));
        // The licence text carries ID_NO and expires in 2036; the test then waits for confirm to
        // turn on.
        Backend.waitFor(() -> lic.findViewById(R.id.tv_sure).isEnabled());
        lic.findViewById(R.id.tv_sure).performClick();
        assertEquals(1000, shadowOf(lic).getResultCode());
        Licence read = (Licence) shadowOf(lic).getResultIntent().getSerializableExtra("licence");
        assertEquals("C1", read.carType);
        assertNotNull(read.mLicenceImg.imagePath); // uploaded
        sa.receiveResult(licenceIntent, 1000, shadowOf(lic).getResultIntent());
        // The validity line shows signDate and expiryDate as yyyy-MM-dd, joined by a dash.
        assertEquals("2016-01-01—2036-01-01", text(a, R.id.tv_validity));

        // submit: the recommended service is offered first; declining it submits
        while (sa.getNextStartedActivity() != null) {
            // started screens are recorded app-wide: drop the ones followed above
        }
        // The debounce sleep keeps this tap on the submit button from being dropped.
        sleepPastDebounce();
        a.findViewById(R.id.tv_submit_order).performClick();
        // With every rule met, submitting shows an AlertDialog offering the recommended service;
        // its negative button declines it and goes on with the submission.
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The pay screen starts only after the submit request answers; the drain above ensures the
        // next recorded start is this one.
        Backend.waitFor(() -> sa.peekNextStartedActivity() != null);
        Intent payIntent = sa.getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        // isFromPlace marks that the pay screen was reached from the form.
        assertTrue(payIntent.getBooleanExtra("isFromPlace", false));
        final Order order = (Order) payIntent.getSerializableExtra("Order");
        // The new order has status 1, the status it is expected to keep in the list.
        assertEquals(1, (int) order.status);
        assertNotNull(order.orderNo);

        // the order shows in the order list's 进行中 tab
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The order list is reached from MyActivity's order row, as a user would reach it.
        my.findViewById(R.id.rl_order).performClick();
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, shadowOf(my).getNextStartedActivity()).setup().get();
        ViewPager pager = orders.findViewById(R.id.mViewPager);
        assertEquals("进行中", pager.getAdapter().getPageTitle(0));
        // The first page's fragment is taken from the pager adapter; its RecycleStateView holds
        // the list whose adapter is polled.
        Fragment ing = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final OrderStatusAdapter rows = (OrderStatusAdapter) ((RecycleStateView) ing.getView()
                .findViewById(R.id.mRecycleStateView)).getRecyclerView().getAdapter();
        Backend.waitFor(() -> rows.getItemCount() > 0);
        Order listed = rows.getData(0);
        // The first row is the order just submitted, matched by number and status.
        assertEquals(order.orderNo, listed.orderNo);
        assertEquals(1, (int) listed.status);
    }

    // ---- helpers

    private static OrderPlaceActivity open(int productId) {
        // Opens the form for productId in city 010 with no times, and waits until either the
        // product name shows or the travel-password card is up, since a gated product opens on
        // that card.
        SearchBean search = new SearchBean();
        search.cityNo = "010";
        search.productId = productId;
        final OrderPlaceActivity a = Robolectric.buildActivity(OrderPlaceActivity.class,
                new Intent().putExtra("SearchBean", search)).setup().get();
        Backend.waitFor(() -> text(a, R.id.tv_product).length() > 0 || a.findViewById(R.id.cl_command).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The car's price (fen) for a day: seed data 101 is 158 on weekdays, 188 at weekends. */
    private static long rent(Calendar day) {
        // Only the weekday matters: Saturday and Sunday give 18800, and any other day gives 15800.
        int dow = day.get(Calendar.DAY_OF_WEEK);
        return dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? 18800 : 15800;
    }

    private static String text(Activity a, int id) {
        // Searches from the decor view so the whole window is covered.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // The id must name a TextView inside v, or the cast or lookup throws.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static RecyclerView layout(RecyclerView rv) {
        // Measures at exactly 1080 by 1920 and lays out at that size, so the rows that fit get
        // view holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /** RxView ignores a second tap on one view within 500 ms of (real) time. */
    private static void sleepPastDebounce() {
        // Sleeps 510 ms, just past the 500 ms window; an interrupt fails the test instead of being
        // swallowed.
        try { Thread.sleep(510); } catch (InterruptedException e) { throw new AssertionError(e); }
    }

    private static void submit(OrderPlaceActivity a, String toast) {
        // Sleeps first because the submit button is tapped many times in a row.
        sleepPastDebounce();
        a.findViewById(R.id.tv_submit_order).performClick();
        // The latest toast must be exactly the expected message, so each call pins down the first
        // failing rule.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** A picture in the app's cache dir with the words the OCR stand-in reads beside it. */
    private static String image(String name, String words) throws Exception {
        // Both files go in the app's cache dir; the words go into a file named after the picture
        // plus .txt.
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File f = new File(dir, name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A few fixed bytes make up the picture; only its path is handed on.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        try (FileOutputStream out = new FileOutputStream(f.getPath() + ".txt")) {
            // Written as UTF-8 so the Chinese field values survive.
            out.write(words.getBytes("UTF-8"));
        }
        return f.getPath();
    }

    /** Taps the picture view and answers as ImageGridActivity does. */
    private static void pick(Activity screen, int viewId, String path) {
        // Sleeps first because the same picture view may be tapped again.
        sleepPastDebounce();
        screen.findViewById(viewId).performClick();
        // The screen starts the picker for a result, and its intent is reused to answer.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        ImageItem item = new ImageItem();
        item.path = path;
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        // Answers with ImagePicker's items result code and a one-item list holding the path.
        shadowOf(screen).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * The test's own grant of an OCR token: the stand-in refuses the licence check, so the screen's own
     * OnResultListener&lt;AccessToken&gt; is handed a token here, as a granted check would.
     */
    @SuppressWarnings("unchecked")
    private static void giveOcrToken(Activity screen) throws Exception {
        // Probes the screen's numbered anonymous classes, Screen$1 up to Screen$19, without
        // initialising them, and stops at the first number that does not exist.
        for (int i = 1; i < 20; i++) {
            Class<?> c;
            try {
                c = Class.forName(screen.getClass().getName() + "$" + i, false, screen.getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                break;
            }
            for (Type t : c.getGenericInterfaces()) {
                // A match implements OnResultListener with AccessToken as its type argument.
                if (t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == OnResultListener.class
                        && ((ParameterizedType) t).getActualTypeArguments()[0] == AccessToken.class) {
                    // Takes the first declared constructor and passes the screen as its only
                    // argument, the enclosing instance; a constructor taking more arguments would
                    // fail here.
                    Constructor<?> k = c.getDeclaredConstructors()[0];
                    k.setAccessible(true);
                    ((OnResultListener<AccessToken>) k.newInstance(screen)).onResult(new AccessToken("test-token"));
                    return;
                }
            }
        }
        // Reached when no probed class matches, including when the numbering ends early.
        throw new AssertionError("no token listener in " + screen);
    }
}
