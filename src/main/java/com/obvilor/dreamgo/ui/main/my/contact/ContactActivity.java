/*
 * Contact screen without a presenter: shows the hotline number and, when its row is tapped, hands
 * the same number to DialogUtils.callClient. The back icon returns.
 */
package com.obvilor.dreamgo.ui.main.my.contact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

/**
 * 联系客服: the service hotline the title bars' call icons use, dialled on tap.
 */
public class ContactActivity extends BaseActivity implements RxView.Action1 {

    /**
     * The shown text and the dialled number both read this constant, so they cannot drift apart;
     * change the number here only.
     */
    private static final String HOTLINE = "4001234567";

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_contact;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("联系人");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(HOTLINE);
        // Only the back icon and the phone row are bound, both through RxView, so a repeated tap
        // within its interval is ignored and the call dialog does not open twice.
        RxView.setOnClickListeners(this, iv_back, findViewById(R.id.rl_phone));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_phone:
                DialogUtils.callClient(this, HOTLINE);
                break;
        }
    }
}
