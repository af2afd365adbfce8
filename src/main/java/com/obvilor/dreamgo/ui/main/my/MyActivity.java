/*
 * Profile hub screen without a presenter: bindView fills the title bar and the phone number from
 * UserManager and binds the back icon and the two rows to this activity, whose onClick dispatches
 * by view id.
 */
package com.obvilor.dreamgo.ui.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.order.OrderActivity;
import com.obvilor.dreamgo.ui.setting.SettingActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

/**
 * 我的: the signed-in phone number and the entries to my orders and settings. Logout in settings
 * finishes this screen by class.
 */
public class MyActivity extends BaseActivity implements RxView.Action1 {

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_my;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_phone)).setText(UserManager.getInstance().getPhone());
        // Going through RxView drops a second tap on the same view within its interval, so a quick
        // double tap opens orders or settings only once.
        RxView.setOnClickListeners(this, iv_back, findViewById(R.id.rl_order), findViewById(R.id.rl_setting));
    }

    @Override
    public void onClick(View view) {
        // Ids not listed below are ignored.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.rl_order:
                startActivity(new Intent(this, OrderActivity.class));
                break;
            case R.id.rl_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
        }
    }
}
