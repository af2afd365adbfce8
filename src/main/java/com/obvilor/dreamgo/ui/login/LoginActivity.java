/*
 * Reads and checks a phone number, then asks LoginPresenter to sign in; the presenter calls
 * loginSuccess when the server accepts it. The back arrow and the login button share one click
 * handler through RxView.
 */
package com.obvilor.dreamgo.ui.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.ToastUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

/**
 * Phone-number sign-in. On success the screen just finishes; its caller reloads in onResume.
 */
public class LoginActivity extends BaseActivity<LoginContract.Presenter> implements LoginContract.View, RxView.Action1 {

    private EditText et_phone;

    @Override
    public LoginContract.Presenter getPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        // The layout's shared title bar hides the back arrow by default, so it is shown here and
        // given the white icon.
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setImageResource(R.mipmap.ic_back_white);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        tv_title.setTextColor(ContextUtils.getColor(R.color.white));
        et_phone = (EditText) findViewById(R.id.et_phone);
        RxView.setOnClickListeners(this, iv_back, findViewById(R.id.tv_login));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_login:
                // Leading and trailing spaces are trimmed before both checks, so " 13812345678 "
                // is accepted.
                String phone = et_phone.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtils.showSingle("请输入手机号");
                } else if (!phone.matches("^(1[3-9])\\d{9}$")) {
                    ToastUtils.showSingle("请输入正确的手机号");
                } else {
                    // Hidden before the request starts, so the keyboard does not cover whatever
                    // the callback shows.
                    hideSoftKeyboard(et_phone);
                    mPresenter.login(phone);
                }
                break;
        }
    }

    @Override
    public void loginSuccess() {
        finish();
    }
}
