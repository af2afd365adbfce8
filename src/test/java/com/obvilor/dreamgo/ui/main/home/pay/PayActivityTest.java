/*
 * Tests the pay step for orders made through OrderActivityTest.submit: the pay screen's order
 * number, amount and deadline; an Alipay and a WeChat attempt that both leave the order unpaid;
 * and the success screen's money format under a German locale. The second test marks the order
 * paid on the server, sends WXPayEntryActivity a successful response, and follows the success
 * screen to the order detail and charges screens. payByWechat swaps the WeChat API held by
 * WxPayManager for a recording proxy and puts the real one back in a finally block.
 */
package com.obvilor.dreamgo.ui.main.home.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obvilor.dreamgo.Backend;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.network.RetrofitManager;
import com.obvilor.dreamgo.pay.wx.WxPayManager;
import com.obvilor.dreamgo.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.dreamgo.ui.main.order.OrderActivityTest;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.charge.ChargeActivity;
import com.obvilor.dreamgo.ui.main.order.detail.OrderDetailActivity;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.StringUtils;
import com.obvilor.dreamgo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import stubserver.StubServer;

/**
 * Paying a just-submitted order: the pay screen, both channels' SDKs (which answer unpaid), a paid
 * WeChat answer through WXPayEntryActivity, and the success screen's detail and charges.
 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    private static PayActivity open(Order order) {
        // Passes the order as the Order extra, the same extra the order form sends to this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("Order", order);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Pays by WeChat on the pay screen and returns the request the real WeChat SDK was handed (and refused). */
    private static PayReq payByWechat(PayActivity pay) throws Exception {
        // Keeps the real API so each call can be forwarded to it and the field restored
        // afterwards.
        final IWXAPI real = WxPayManager.getInstance().getWxapi();
        final List<Object> sent = new ArrayList<>();
        Field field = WxPayManager.class.getDeclaredField("mWxapi");
        field.setAccessible(true);
        // Replaces the private mWxapi field with a proxy that forwards each call to the real API
        // and, for sendReq, records the request and then its return value.
        field.set(WxPayManager.getInstance(), Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    Object result = method.invoke(real, args);
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                        sent.add(result);
                    }
                    return result;
                }));
        try {
            ((RadioButton) pay.findViewById(R.id.rb_wechat)).setChecked(true);
            pay.findViewById(R.id.tv_pay).performClick();
            // Waits until the pay request has reached sendReq, which happens only after the
            // backend returns the payment parameters.
            Backend.waitFor(() -> !sent.isEmpty());
        } finally {
            // Restored in finally, so a failed wait does not leave the proxy in the shared
            // WxPayManager instance.
            field.set(WxPayManager.getInstance(), real);
        }
        assertEquals(Boolean.FALSE, sent.get(1));   // WeChat is not installed
        // sent[0] is the request handed to sendReq.
        return (PayReq) sent.get(0);
    }

    @Test
    public void payScreenShowsOrderAndBothChannelsAnswerUnpaid() throws Exception {
        Backend.signIn("13800001101");
        Order order = OrderActivityTest.submit(500);
        PayActivity pay = open(order);
        // Two spaces separate the label from the number.
        assertEquals("订单号  " + order.orderNo, text(pay, R.id.tv_orderno));
        assertEquals("¥" + StringUtils.formatMoney(order.actualAmount), text(pay, R.id.tv_amount));
        // The deadline text must contain planPayTime formatted the way the order detail formats
        // it.
        assertTrue(text(pay, R.id.tv_deadline).contains(DateUtils.formatOrderDetail(order.planPayTime)));

        // Alipay (the default): the pay stand-in answers unpaid
        pay.findViewById(R.id.tv_pay).performClick();
        // The Alipay result is only logged, under tag AliPay, so the test waits for that log
        // entry.
        Backend.waitFor(() -> !ShadowLog.getLogsForTag("AliPay").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AliPay").get(0).msg.startsWith("支付失败"));

        // WeChat: the backend's parameters reach the SDK's request
        Thread.sleep(500);   // the pay button ignores a second tap within 500 ms
        PayReq request = payByWechat(pay);
        // Each field must equal what the backend sent, carried into the PayReq.
        assertEquals("YOUR_WX_APP_ID", request.appId);
        assertEquals("1900000109", request.partnerId);
        assertEquals("Sign=WXPay", request.packageValue);
        assertTrue(request.prepayId.startsWith("wx") && request.sign.startsWith("STUB") && !request.nonceStr.isEmpty());

        // After both unpaid answers, the pay screen stays open, nothing new is started anywhere in
        // the app, and the server still reports status 1.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Asks the server directly, blocking on the first emission of the Retrofit call.
        assertEquals(1, (int) RetrofitManager.getInstance().getApiService().getOrderDetail(order.orderNo).blockingFirst().data.orderInfo.status);

        // its success screen, still awaiting payment, on a device that writes decimal commas
        Locale locale = Locale.getDefault();
        // The German locale writes decimal commas; the default is process-wide, so it is restored
        // in finally.
        Locale.setDefault(Locale.GERMANY);
        try {
            final PlaceSuccessActivity waiting = Robolectric.buildActivity(PlaceSuccessActivity.class,
                    new Intent().putExtra("orderNo", order.orderNo)).setup().get();
            Backend.waitFor(() -> text(waiting, R.id.tv_pay_money).length() > 0);
            // The amount must still use a dot and two decimals, such as ¥158.00, whatever the
            // locale.
            assertTrue(text(waiting, R.id.tv_pay_money).matches("¥\\d+\\.\\d\\d"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void paidWechatAnswerOpensSuccessThenDetailAndCharges() throws Exception {
        Backend.signIn("13800001102");
        final Order order = OrderActivityTest.submit(520);
        PayActivity pay = open(order);
        payByWechat(pay);
        // markPaid must return true before the WeChat answer is delivered, so the success screen
        // later loads a paid order.
        assertTrue(StubServer.markPaid(order.orderNo));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // A PayResp with ERR_OK is delivered to the entry screen, as WeChat would after a
        // completed payment.
        entry.onResp(paid);

        Intent success = shadowOf(entry).getNextStartedActivity();
        assertEquals(PlaceSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals(order.orderNo, success.getStringExtra("orderNo"));
        // The paid answer also finishes the pay screen left open above.
        assertTrue(pay.isFinishing());

        final PlaceSuccessActivity done = Robolectric.buildActivity(PlaceSuccessActivity.class, success).setup().get();
        // The success screen loads the order by number, so the test waits until that number is
        // shown.
        Backend.waitFor(() -> text(done, R.id.tv_orderno).equals("订单号  " + order.orderNo));
        assertEquals("支付结果", text(done, R.id.tv_title));

        done.findViewById(R.id.tv_detail).performClick();
        Intent detailIntent = shadowOf(done).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
        Backend.waitFor(() -> text(detail, R.id.tv_order_id).contains(order.orderNo));
        // The actual-amount row is a ViewGroup whose second child holds the value.
        TextView actual = (TextView) ((android.view.ViewGroup) detail.findViewById(R.id.yl_actualAmount)).getChildAt(1);
        assertEquals("¥" + StringUtils.formatMoney(order.actualAmount), actual.getText().toString());
        // The detail also shows the keeper phone the server holds for this order.
        assertEquals("13800000001", text(detail, R.id.tv_get_kepper_phone));

        done.findViewById(R.id.rl_charge).performClick();
        Intent chargeIntent = shadowOf(done).getNextStartedActivity();
        assertEquals(ChargeActivity.class.getName(), chargeIntent.getComponent().getClassName());
        ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class, chargeIntent).setup().get();
        // Each charge line must equal the order's own amount formatted by StringUtils.formatMoney.
        assertEquals("¥" + StringUtils.formatMoney(order.actualAmount), text(charge, R.id.tv_actual));
        assertEquals("¥" + StringUtils.formatMoney(order.totalRentFee), text(charge, R.id.tv_rentfee));
        assertEquals("¥" + StringUtils.formatMoney(order.poundage), text(charge, R.id.tv_poundage));
    }
}
