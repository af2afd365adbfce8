package com.obvilor.dreamgo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvilor.dreamgo.pay.wx.WxPayManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's pay result target (the SDK finds it by this exact name): hands the answer to
 * WxPayManager and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent the SDK does not recognise brings no answer, so nothing would close the screen.
        if (!WxPayManager.getInstance().getWxapi().handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This keeps getIntent() pointing at the latest answer rather than the one that first
        // started the screen.
        setIntent(intent);
        // Unlike onCreate, an intent the SDK does not recognise here leaves the screen open.
        WxPayManager.getInstance().getWxapi().handleIntent(intent, this);
    }

    /**
     * Requests sent from WeChat are ignored. Only pay answers matter.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayManager.getInstance().onResp(this, resp);
        // Every answer closes the screen once WxPayManager has it.
        finish();
    }
}
