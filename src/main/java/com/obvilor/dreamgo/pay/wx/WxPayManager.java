/*
 * Wraps the WeChat SDK: the API object is created and registered once when the single instance is
 * built, pay() turns a server-supplied parameter map into a PayReq and sends it, and onResp
 * handles the response passed to it. pay() keeps the order number in a field, so a later
 * successful pay response opens the success screen for that order and closes the payment screen.
 * getWxapi() lets other code reach the same registered API object.
 */
package com.obvilor.dreamgo.pay.wx;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.ui.main.home.pay.PayActivity;
import com.obvilor.dreamgo.ui.main.home.success.PlaceSuccessActivity;
import com.obvilor.dreamgo.util.ActivityStackManager;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class WxPayManager {
    private static WxPayManager mInstance;
    public static String APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI mWxapi;
    private String orderNo;

    public static WxPayManager getInstance() {
        if (mInstance == null) {
            mInstance = new WxPayManager();
        }
        return mInstance;
    }

    /**
     * The app is registered under APP_ID at construction, so every request from this instance goes
     * out under that ID.
     */
    private WxPayManager() {
        mWxapi = WXAPIFactory.createWXAPI(AppApplication.getInstance(), null);
        mWxapi.registerApp(APP_ID);
    }

    public IWXAPI getWxapi() {
        return mWxapi;
    }

    public void pay(Map<String, String> mParams) {
        orderNo = mParams.get("orderNo");
        PayReq request = new PayReq();
        // Keys are read exactly as named, so a missing key leaves that PayReq field null.
        request.appId = mParams.get("appid");
        request.partnerId = mParams.get("partnerid");
        request.prepayId = mParams.get("prepayid");
        request.packageValue = mParams.get("package");
        request.nonceStr = mParams.get("noncestr");
        request.timeStamp = mParams.get("timestamp");
        request.sign = mParams.get("sign");
        mWxapi.sendReq(request);
    }

    /**
     * A pay response with ERR_OK opens the success screen, and a pay response with any other code
     * does nothing here; responses of other types are logged.
     */
    public void onResp(Context mContext, BaseResp resp) {
        Log.d("onResp", "onPayFinish, errCode = " + resp.errCode);
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.i("WxPay", "支付成功:" + resp.toString());
                Intent mIntent = new Intent(mContext, PlaceSuccessActivity.class);
                mIntent.putExtra("orderNo",orderNo);
                // No new-task flag is set, so mContext must be a context that can start activities
                // directly.
                mContext.startActivity(mIntent);
                ActivityStackManager.getInstance().finishActivity(PayActivity.class);
            }
        } else {
            Log.i("WxPay", "支付失败:" + resp.toString());
        }
    }
}
