/*
 * Read-only profile screen without a presenter: bindView wires the back icon through RxView, sets
 * the title and shows the phone number UserManager returns.
 */
package com.obvilor.dreamgo.ui.main.my.userinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.UserManager;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

/**
 * 个人信息: the signed-in user's details that UserManager holds (the phone number).
 */
public class UserInfoActivity extends BaseActivity {

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        // An anonymous action is used because this activity does not implement RxView.Action1 and
        // the back icon is the only view bound here.
        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                onBackPressed();
            }
        }, iv_back);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个人信息");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        ((TextView) findViewById(R.id.tv_phone)).setText(UserManager.getInstance().getPhone());
    }
}
