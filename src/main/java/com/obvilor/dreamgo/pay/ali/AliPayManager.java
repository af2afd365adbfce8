/*
 * Runs an Alipay payment on a worker thread and hands the SDK's result map to a Handler, which
 * opens the order-success screen and closes the payment screen when the status shows success.
 * pay() stores the order number in a field that the Handler later reads, so the success screen
 * gets the order of the most recent pay() call. The Handler also decodes authorization results,
 * but in this class only pay() posts messages, always with the pay flag.
 */
package com.obvilor.dreamgo.pay.ali;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.dreamgo.util.ActivityStackManager;

import java.util.Map;

public class AliPayManager {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static AliPayManager mInstance;
    private String orderNo;

    /**
     * Creates the single instance on the first call and returns it after that; mHandler is built
     * at that moment too.
     */
    public static AliPayManager getInstance() {
        if (mInstance == null) {
            mInstance = new AliPayManager();
        }
        return mInstance;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread creating it, so the first
     * getInstance() call must come from the main thread for the UI work below to run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The cast relies on pay() posting the Map that payV2 returned.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.i("AliPay", "支付成功" + payResult);
                        // The application context has no task of its own, so
                        // FLAG_ACTIVITY_NEW_TASK is needed to start the success screen; the
                        // payment screen is closed after it is started.
                        Intent mIntent = new Intent(AppApplication.getInstance(), PlaceSuccessActivity.class);
                        mIntent.putExtra("orderNo",orderNo);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AppApplication.getInstance().startActivity(mIntent);
                        ActivityStackManager.getInstance().finishActivity(PayActivity.class);
                    } else {
                        Log.i("AliPay", "支付失败" + payResult);
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Log.i("AliPay", "授权成功" + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        Log.i("AliPay", "授权失败" + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public void pay(final Activity mActivity, final Map<String, String> mPayStrs) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // The order number is saved before the blocking call so the Handler can pass it on
                // to the success screen.
                orderNo = mPayStrs.get("orderNo");
                PayTask alipay = new PayTask(mActivity);
                // payV2 blocks until the user leaves the Alipay screen, which is why pay() runs it
                // on a new thread.
                Map<String, String> result = alipay.payV2(mPayStrs.get("payStr"), true);
                Log.i("msp", result.toString());

                // Sending the result back through mHandler moves the result handling off the
                // worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
