/*
 * Shows one web page whose address arrives as the "url" intent extra. bindView configures the
 * WebView, shows the progress bar while a page loads, and puts the page title in the header. Back,
 * from the header icon or the system, makes sure MainActivity is in the activity stack before
 * leaving. onDestroy releases the WebView.
 */
package com.obvilor.dreamgo.ui.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.util.ActivityStackManager;
import com.obvilor.dreamgo.util.ContextUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;

public class WebActivity extends BaseActivity {
	private WebView     wv_web;
	private String      url;
	private ProgressBar pb_loading;
	private ImageView   iv_back;
	private TextView    tv_title;
	
	@Override
	public Object getPresenter() {
		return null;
	}
	
	@Override
	protected void getIntentValue() {
		super.getIntentValue();
		// Must run before bindView, which passes url to loadUrl; it is null if the extra was not
		// supplied.
		url = getIntent().getStringExtra("url");
	}
	
	@Override
	public void bindView(Bundle savedInstanceState) {
		wv_web = (WebView) findViewById(R.id.wv_web);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setVisibility(View.VISIBLE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The header stays blank until onReceivedTitle supplies the page's title.
		tv_title.setText("");
		RxView.setOnClickListeners(new RxView.Action1() {
			@Override
			public void onClick(View mView) {
				onBackPressed();
			}
		}, iv_back);
		WebSettings webSettings = wv_web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.supportMultipleWindows();
		webSettings.setAllowContentAccess(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSavePassword(true);
		webSettings.setSaveFormData(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		
		wv_web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				pb_loading.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				// INVISIBLE rather than GONE keeps the bar's space, so the page does not shift
				// when loading ends.
				pb_loading.setVisibility(View.INVISIBLE);
			}
			
		});
		
		wv_web.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
				// newProgress runs from 0 to 100 as the page loads.
				pb_loading.setProgress(newProgress);
			}
			
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tv_title.setText(title);
				tv_title.setTextColor(ContextUtils.getColor(R.color.black));
			}
			
		});
		wv_web.loadUrl(url);
	}
	
	@Override
	public void onBackPressed() {
		// If MainActivity is not in the stack, it is started first, so leaving this page lands on
		// the main screen instead of closing the app's task.
		if (!ActivityStackManager.getInstance().checkActivity(MainActivity.class)) {
			Intent mIntent = new Intent(this, MainActivity.class);
			startActivity(mIntent);
		}
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// The null check lets onDestroy skip the teardown when the WebView was never bound.
		// History is cleared and the view destroyed before the reference is dropped.
		if (wv_web != null) {
			wv_web.clearHistory();
			wv_web.destroy();
			wv_web = null;
		}
		super.onDestroy();
	}
	
	@Override
	public int getContentLayout() {
		return R.layout.activity_web;
	}
}
