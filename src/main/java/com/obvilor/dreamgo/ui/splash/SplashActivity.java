/*
 * Shows a three-page welcome pager with no presenter. Each page is inflated from the same item
 * layout and given its own background and image. tv_next stays hidden until the last page is
 * selected. Clicking it opens MainActivity and finishes this screen.
 */
package com.obvilor.dreamgo.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvilor.dreamgo.GlideApp;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.MainActivity;
import com.obvilor.dreamgo.util.rxjava.RxView;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity implements RxView.Action1, ViewPager.OnPageChangeListener {
    
    private ViewPager  mViewPager;
    /**
     * Holds the pages in display order; its size decides which position counts as the last page.
     */
    private List<View> viewContainter;
    private TextView   tv_next;
    
    
    private void initViewPager() {
        // 将要分页显示的View装入数组中
        viewContainter = new ArrayList<>();
        
        View view1 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg1 = (RelativeLayout) view1.findViewById(R.id.rl_bg);
        // The same drawable serves as the page background and is also loaded into the page's
        // ImageView through Glide.
        rl_bg1.setBackgroundResource(R.mipmap.splash_first);
        ImageView mImageView1 = (ImageView) view1.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash_first).into(mImageView1);
        
        
        // 每添加一页Viewpager实例化一个View视图
        View view2 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg2 = (RelativeLayout) view2.findViewById(R.id.rl_bg);
        rl_bg2.setBackgroundResource(R.mipmap.splash_second);
        ImageView mImageView2 = (ImageView) view2.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash_second).into(mImageView2);
        
        
        View view3 = LayoutInflater.from(this).inflate(R.layout.activity_spash_item, null);
        RelativeLayout rl_bg3 = (RelativeLayout) view3.findViewById(R.id.rl_bg);
        rl_bg3.setBackgroundResource(R.mipmap.splash_third);
        ImageView mImageView3 = (ImageView) view3.findViewById(R.id.mImageView);
        GlideApp.with(this).load(R.mipmap.splash_third).into(mImageView3);
        
        
        // The add order here is the order in which the pages appear in the pager.
        viewContainter.add(view1);
        viewContainter.add(view2);
        viewContainter.add(view3);
        // 加入Adapter
        WelcomPagerAdapter adapter = new WelcomPagerAdapter(viewContainter);
        mViewPager.setAdapter(adapter);
        // Selection callbacks follow page changes, so tv_next's visibility on the first page comes
        // from the layout.
        mViewPager.addOnPageChangeListener(this);
    }
    
    @Override
    public Object getPresenter() {
        // No presenter is used for this screen.
        return null;
    }
    
    @Override
    public void bindView(Bundle savedInstanceState) {
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        tv_next = (TextView) findViewById(R.id.tv_next);
        RxView.setOnClickListeners(this, tv_next);
        // Runs after tv_next is found, because onPageSelected changes its visibility.
        initViewPager();
        
    }
    
    @Override
    public int getContentLayout() {
        return R.layout.activity_spash;
    }
    
    @Override
    public void onClick(View view) {
        // Only tv_next is registered, so there is no id check. Finishing the activity keeps the
        // splash screen off the back stack.
        Intent mIntent = new Intent(this, MainActivity.class);
        startActivity(mIntent);
        finish();
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        // With three pages, position 2 shows tv_next and positions 0 and 1 hide it. GONE also
        // frees its layout space.
        if (position == viewContainter.size() - 1) {
            tv_next.setVisibility(View.VISIBLE);
        } else {
            tv_next.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
}
