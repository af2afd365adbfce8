package com.obvilor.dreamgo.ui.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.ui.splash.SplashActivity;
import com.obvilor.dreamgo.util.SPUtils;

/**
 * Launcher and push target: the first launch opens the three-page guide, every later one the main
 * screen straight away.
 */
public class WelcomeActivity extends BaseActivity {

    /**
     * Set to "1" once the guide has been opened.
     */
    public static final String FIRST_RUN = "first_run";

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        Intent mIntent;
        // The flag is written before the guide starts, so a guide closed or killed early is not
        // shown again.
        if (TextUtils.isEmpty(SPUtils.getString(FIRST_RUN, ""))) {
            SPUtils.saveString(FIRST_RUN, "1");
            mIntent = new Intent(this, SplashActivity.class);
        } else {
            mIntent = new Intent(this, MainActivity.class);
        }
        startActivity(mIntent);
        // Finished so that back from the next screen does not return to this blank launcher.
        finish();
    }
}
