/*
 * Robolectric tests of the orders screen and the order detail screen against StubServer, reached
 * through the app's ApiService. submit places orders straight through the API to seed each test.
 * OrderActivity is then built, and its three ViewPager pages are read through page, tab and rows:
 * in-progress, finished and cancelled, in that order. Loads are asynchronous, so every check on
 * fetched data waits with Backend.waitFor. backendReason uses reflection to read the cancel reason
 * the server stored. Each test signs in with its own phone number, so its orders stay apart from
 * the other tests' orders.
 */
package com.obvilor.dreamgo.ui.main.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.network.ApiService;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.ui.base.BaseAdapter;
import com.obvilor.dreamgo.ui.main.ViewPagerAdapter;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.order.bean.Driver;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.OrderDetail;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.dreamgo.ui.main.room.CarRoomGarageTest;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.widget.RecycleStateView;
import com.obvilor.dreamgo.widget.loadingview.LoadingResult;
import com.obvilor.dreamgo.widget.loadingview.LoadingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;

import stubserver.StubServer;

/**
 * My orders: the three tabs list and page their orders, a row pays or cancels its order, and the
 * detail shows the order, its steps and cancels it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private static ApiService api() {
        // Every seeding and checking call goes through the RetrofitManager singleton's service.
        return RetrofitManager.getInstance().getApiService();
    }

    /** Submits an order of car 101 for the signed-in user, picked up in this many days (one-day windows). */
    public static Order submit(int days) {
        // Only the product, the pickup time and a driver name are filled in; the server supplies
        // the rest of the returned orderInfo (order number, amounts, steps).
        OrderDetail d = new OrderDetail();
        d.productId = 101;
        d.orderInfo = new Order();
        // Callers pass distinct day counts that are at least two apart (600, 602, … 640, then 650,
        // 700, 702, 710, 800), so with one-day windows no two orders of a user overlap.
        d.orderInfo.getTime = System.currentTimeMillis() + days * DateUtils.DAY;
        d.driver = new Driver();
        d.driver.name = "张三";
        // blockingFirst waits for the first answer, so the order exists on the server before the
        // test goes on.
        return api().submitOrder(d).blockingFirst().data.orderInfo;
    }

    /** The cancel reason the backend keeps for an order (read from the running stand-in). */
    private static String backendReason(String orderNo) throws Exception {
        // StubServer is loaded through the class loader of the object kept under the
        // "stubserver.instance" system property. The static store read below is then the running
        // server's own, not that of a copy the test's class loader might load.
        Class<?> server = System.getProperties().get("stubserver.instance").getClass().getClassLoader().loadClass("stubserver.StubServer");
        // sStore is static, so the target passed is null.
        Object store = field(server, null, "sStore");
        for (Object o : (List<?>) field(store.getClass(), store, "orders")) {
            if (orderNo.equals(field(o.getClass(), o, "orderNo"))) {
                Object reason = field(o.getClass(), o, "reason");
                return (String) field(reason.getClass(), reason, "reasonDescription");
            }
        }
        // Returned when no stored order has that number.
        return null;
    }

    private static Object field(Class<?> cls, Object target, String name) throws Exception {
        // getDeclaredField finds only fields declared on cls itself, not inherited ones, and
        // setAccessible lets private fields be read.
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    private static OrderStatusFragment page(OrderActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.mViewPager);
        return (OrderStatusFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(position);
    }

    private static RecycleStateView tab(OrderActivity activity, int position) {
        // Valid only once the page fragment has created its view; getView is null before that.
        return page(activity, position).getView().findViewById(R.id.mRecycleStateView);
    }

    private static int rows(RecycleStateView list) {
        return list.getRecyclerView().getAdapter().getItemCount();
    }

    /** Taps the first reason of the cancel sheet that is showing. */
    private static void pickFirstReason() {
        // Assumes the cancel sheet is the most recent dialog. Its ll_content holds one child per
        // reason, and child 0 is the reason the tests later expect to be stored as 行程有变.
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout reasons = sheet.findViewById(R.id.ll_content);
        reasons.getChildAt(0).performClick();
    }

    @Test
    public void tabsListTheirOrdersPageOnAndShowEmpty() throws Exception {
        Backend.signIn("13800001201");
        // Twenty-one orders are one more than the 20 rows of the first page the wait below
        // expects, so a second page holds exactly one order.
        for (int i = 0; i < 21; i++) {
            submit(600 + 2 * i);
        }
        Reason reason = new Reason();
        // A 22nd order is cancelled at once with reason id 2, so the cancelled tab has one row and
        // the in-progress tab still shows 21.
        reason.orderNo = submit(650).orderNo;
        reason.reasonId = 2;
        assertEquals(200, api().cancledOrder(reason).blockingFirst().code);

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecycleStateView ing = tab(activity, 0), finished = tab(activity, 1), cancelled = tab(activity, 2);
        // The finished tab gets no orders, so its loading view shows the empty state instead of
        // rows.
        Backend.waitFor(() -> rows(ing) == 20 && rows(cancelled) == 1 && finished.getLoadingView().getVisibility() == View.VISIBLE);
        // the second page comes when the list is scrolled to its end, also after a load-more that failed
        CarRoomGarageTest.loadMoreAfterAFailedOne(ing, ing.getRecyclerView(), 20);
        assertEquals(21, rows(ing));
        // a later page answered without data (which the presenter passes on as success) ends the list
        page(activity, 0).onLoadMore(null, new LoadingResult(LoadingState.STATE_SUCCESS, "empty"));
        assertEquals(21, rows(ing));
        // nothing finished: the empty state shows instead of the list
        assertEquals(View.GONE, finished.getRefreshLayout().getVisibility());
        // The empty page's text sits at child 1 of the loading view's first child. The same layout
        // puts the retry button at child 2, as the next test uses.
        TextView emptyText = (TextView) ((ViewGroup) finished.getLoadingView().getChildAt(0)).getChildAt(1);
        assertEquals(activity.getString(R.string.loading_empty), emptyText.getText().toString());
    }

    @Test
    public void withoutNetworkTheTabShowsItsPageAndRetryLoads() throws Exception {
        Backend.signIn("13800001204");
        submit(800);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online info is kept so it can be restored after the offline part.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A disconnected Wi-Fi network becomes the active one before the screen is built, so the
        // very first load sees no network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecycleStateView ing = tab(activity, 0);
        final ViewGroup page = (ViewGroup) ing.getLoadingView().getChildAt(0);
        Backend.waitFor(() -> ing.getLoadingView().getVisibility() == View.VISIBLE && activity
                .getString(R.string.loading_no_network).equals(((TextView) page.getChildAt(1)).getText().toString()));
        // No rows may have been shown while offline.
        assertEquals(0, rows(ing));
        // back online, the page's button loads the list
        shadowOf(cm).setActiveNetworkInfo(online);
        // Child 2 of the loading page is the retry button; with the network back it reloads the
        // tab.
        page.getChildAt(2).performClick();
        Backend.waitFor(() -> rows(ing) == 1);
    }

    @Test
    public void rowPaysUnpaidOrderAndCancelsPaidOne() throws Exception {
        Backend.signIn("13800001202");
        Order paid = submit(700);
        // markPaid must report that it found the order; otherwise the paid-row checks below would
        // test an unpaid order.
        assertTrue(StubServer.markPaid(paid.orderNo));
        Order unpaid = submit(702);
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        final RecyclerView list = tab(activity, 0).getRecyclerView();
        // A bound holder at position 1 means both orders are listed.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);

        // newest first: the unpaid order offers 立即支付, which opens the pay screen with it
        TextView pay = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel_order);
        assertEquals("立即支付", pay.getText().toString());
        pay.performClick();
        Intent payIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(unpaid.orderNo, ((Order) payIntent.getSerializableExtra("Order")).orderNo);

        // the paid one: 取消订单 -> reason sheet -> cancelled, row gone, tip shown, order in 取消 with its reason
        TextView cancel = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_cancel_order);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        pickFirstReason();
        // Cancelling removes only the paid order's row, leaving the unpaid one.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        TextView tip = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(tip.getText().toString().startsWith("订单已取消"));
        // The first record of the cancelled list's page 1 (size 20) must be the order just
        // cancelled.
        List<Order> gone = api().getCancledOrder(1, 20).blockingFirst().data.records;
        assertEquals(paid.orderNo, gone.get(0).orderNo);
        assertEquals("行程有变", backendReason(paid.orderNo));

        // a cancel answered without a tip (the presenter's empty result) also takes the row away
        page(activity, 0).onCancleOrder((Order) ((BaseAdapter) list.getAdapter()).getData(0),
                new LoadingResult(LoadingState.STATE_EMPTY, "success"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab(activity, 0).getLoadingView().getVisibility());
    }

    @Test
    public void detailShowsFiguresAndStepsAndCancelsUnpaidOrder() throws Exception {
        Backend.signIn("13800001203");
        final Order order = submit(710);
        // The detail screen is opened by order number alone and fetches the rest itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderNo", order.orderNo);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        final TextView type = detail.findViewById(R.id.tv_order_type);
        // Waiting for the status text ensures the detail has loaded before the figures are read.
        Backend.waitFor(() -> "进行中".equals(type.getText().toString()));
        // Each amount row must show ¥ followed by StringUtils.formatMoney of the amount returned
        // at submit.
        assertEquals("¥" + StringUtils.formatMoney(order.actualAmount), right(detail, R.id.yl_actualAmount));
        assertEquals("¥" + StringUtils.formatMoney(order.totalFee), right(detail, R.id.yl_order_totalFee));
        assertEquals("¥" + StringUtils.formatMoney(order.poundage), right(detail, R.id.yl_order_poundage));
        // The pay button shows because the order was never paid.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_pay).getVisibility());

        detail.findViewById(R.id.tv_order_moreState).performClick();
        RecyclerView steps = ShadowDialog.getLatestDialog().findViewById(R.id.mRecyclerView);
        // The steps dialog lists one row per entry of the order's orderResume.
        assertEquals(order.orderResume.size(), steps.getAdapter().getItemCount());

        detail.findViewById(R.id.tv_cancle_order).performClick();
        pickFirstReason();
        // The cancel flow ends with the status reloaded as 已取消, and the first reason is stored on
        // the server.
        Backend.waitFor(() -> "已取消".equals(type.getText().toString()));
        assertEquals("行程有变", backendReason(order.orderNo));
        // the reload replaces the one (requisite) service row; the ensure list keeps its header
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.ll_order_service_list)).getChildCount());
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.ll_car_ensure)).getChildCount());

        // a detail whose order info has no steps is still shown
        OrderDetail noSteps = api().getOrderDetail(order.orderNo).blockingFirst().data;
        // With orderResume null and totalFee 12300, the detail must still render. The expected
        // "¥123" shows that formatMoney turns 12300 into 123.
        noSteps.orderInfo.orderResume = null;
        noSteps.orderInfo.totalFee = 12300;
        detail.onOrderDetail(noSteps, new LoadingResult(LoadingState.STATE_SUCCESS, "success"));
        assertEquals("¥123", right(detail, R.id.yl_order_totalFee));
    }

    private static String right(OrderDetailActivity activity, int id) {
        // Each amount row is a ViewGroup whose child 1 holds the value shown beside its label.
        return ((TextView) ((ViewGroup) activity.findViewById(id)).getChildAt(1)).getText().toString();
    }
}
