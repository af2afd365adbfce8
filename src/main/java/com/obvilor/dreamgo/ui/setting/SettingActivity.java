/*
 * Runs the settings screen. bindView fills the header and version label and routes five views
 * through one RxView click listener into onClick. onClick opens the user-info, contact or web
 * page, or asks the user to confirm logout. Confirming calls the presenter's logout, which later
 * calls logoutSuccess on this view once the server accepts it.
 */
package com.obvilor.dreamgo.ui.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.my.MyActivity;
import com.obvilor.dreamgo.ui.main.my.contact.ContactActivity;
import com.obvilor.dreamgo.ui.main.my.userinfo.UserInfoActivity;
import com.obvilor.dreamgo.ui.web.WebActivity;
import com.obvilor.dreamgo.util.ActivityStackManager;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

public class SettingActivity extends BaseActivity<SettingContract.Presenter> implements SettingContract.View,
		RxView.Action1 {
	
	/**
	 * Typed as plain View because most of these are only click targets; iv_back is cast to
	 * ImageView where its icon is set.
	 */
	private View    iv_back, rl_userinfo, rl_contact, rl_contact_me, tv_logout;
	private TextView tv_version;
	private TextView tv_title;
	
	@Override
	public SettingContract.Presenter getPresenter() {
		return new SettingPresenter();
	}
	
	@Override
	public void bindView(Bundle savedInstanceState) {
		iv_back = findViewById(R.id.iv_back);
		((ImageView) iv_back).setImageResource(R.mipmap.ic_back_white);
		tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("版本号V1.0.2");
		iv_back.setVisibility(View.VISIBLE);
		tv_logout = findViewById(R.id.tv_logout);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setTextColor(ContextUtils.getColor(R.color.white));
		tv_title.setText("设置");
		rl_userinfo = findViewById(R.id.rl_userinfo);
		rl_contact = findViewById(R.id.rl_contact);
		rl_contact_me = findViewById(R.id.rl_contact_me);
		// All five views share this activity as their listener, so any view added here also needs
		// a matching id case in onClick.
		RxView.setOnClickListeners(this, iv_back, rl_userinfo, rl_contact, rl_contact_me, tv_logout);
	}
	
	@Override
	public int getContentLayout() {
		return R.layout.activity_setting;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				onBackPressed();
				break;
			case R.id.rl_userinfo:
				Intent mUserInfoIntent = new Intent(this, UserInfoActivity.class);
				startActivity(mUserInfoIntent);
				break;
			case R.id.rl_contact:
				Intent mContactIntent = new Intent(this, ContactActivity.class);
				startActivity(mContactIntent);
				break;
			case R.id.rl_contact_me:
				Intent mWebIntent = new Intent(this, WebActivity.class);
				// WebActivity reads this "url" extra; the current time in milliseconds is appended
				// as the v parameter, so each opening requests a distinct URL.
				mWebIntent.putExtra("url", "https://h5.app.example/m/our.html?v=" + System.currentTimeMillis());
				startActivity(mWebIntent);
				break;
			case R.id.tv_logout: {
				AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
				mBuilder.setTitle("提示");
				mBuilder.setMessage("确定要退出登录嘛?");
				mBuilder.setCancelable(true);
				mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						// The network call finishes later; the screen only closes when the
						// presenter calls logoutSuccess.
						mPresenter.logout();
					}
				});
				// A null listener means the negative button only dismisses the dialog.
				mBuilder.setNegativeButton("取消", null);
				AlertDialog show = mBuilder.show();
				
				// Button colours are set after show() because AlertDialog.getButton returns the
				// buttons only once the dialog has been created.
				show.getButton(AlertDialog.BUTTON_NEGATIVE)
						.setTextColor(getResources().getColor(R.color.common_blue));
				show.getButton(AlertDialog.BUTTON_POSITIVE)
						.setTextColor(getResources().getColor(R.color.gray_a3));
			}
			break;
		}
	}
	
	@Override
	public void logoutSuccess() {
		
		// MyActivity is finished from the activity stack first, then this screen closes itself.
		ActivityStackManager.getInstance().finishActivity(MyActivity.class);
		onBackPressed();
	}
	
}
