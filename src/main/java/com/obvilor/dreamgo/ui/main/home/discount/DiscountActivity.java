/*
 * Shows a list of discount activities, lets the user pick one, and returns the choice to the
 * caller. The static starter stores the list, the preselected activity and the request code in
 * static fields before launching, and bindView reads them back, so the starter must run first.
 * bindView adds a "no discount" entry with id -1 at the front when it is not already there. It
 * finds the index that matches the preselected activity's name and hands the list and that index
 * to DiscountAdapter. Row clicks come back through onItemClick, and onImmediateClick stores the
 * pick and finishes through initResult.
 */
package com.obvilor.dreamgo.ui.main.home.discount;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.ui.main.home.orderplace.OrderPlaceActivity;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.util.DialogUtils;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.YLItemDecoration;

import java.util.List;

public class DiscountActivity extends BaseActivity implements RxView.Action1, DiscountAdapter.OnItemClickListener, DialogUtils.OnImmediateClickListener {
    private RecyclerView recyclerView;
    private AppCompatImageView iv_back;
    private TextView tv_title;
    private DiscountAdapter discountAdapter;
    /**
     * Static, so the starter can pass data without the Intent. bindView changes this same list
     * object, so the caller's list also gains the placeholder row.
     */
    private static List<Car.Discount> mList;
    /**
     * Preselected when the screen opens and replaced by the user's pick; initResult returns
     * whatever it holds at that moment.
     */
    private static Car.Discount mOptimalActivity;//默认选中活动
    /**
     * Only the value 100 makes initResult set a result and finish.
     */
    private static int mRequestCode;
    /**
     * Index into mList of the highlighted row; it stays 0 when no entry name matches.
     */
    private int curSelect;

    /**
     * 优惠活动数据
     *
     * @param requestCode
     * @param list
     */
    public static void startDiscountActivityForResult(AppCompatActivity withActivity, int requestCode, List<Car.Discount> list, Car.Discount optimalActivity) {
        mList = list;
        mOptimalActivity = optimalActivity;
        mRequestCode = requestCode;
        Intent intent = new Intent(withActivity, DiscountActivity.class);
        withActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_discount;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {

        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setTextColor(getResources().getColor(R.color._333));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP,20f);
        tv_title.setText("优惠活动");
        recyclerView = findViewById(R.id.recyclerView);
        // Only index 0 is checked, so opening again with the same list does not add a second
        // placeholder; the list must be non-empty for get(0).
        if (!"不使用优惠活动".equals(mList.get(0).activityName)) {
            Car.Discount mNoDiscount = new Car.Discount();
            mNoDiscount.activityName = "不使用优惠活动";
            mNoDiscount.activityId = -1;
            mList.add(0, mNoDiscount);
        }
        int mListSize = mList.size();
        for (int i = 0; i < mListSize; i++) {
            // Matches by name, not id, so mOptimalActivity must be non-null with a name. For
            // example, a preselected third original entry is found at index 3 after the
            // placeholder is added.
            if (mOptimalActivity.activityName.equals(mList.get(i).activityName)) {
                curSelect = i;
                break;
            }
        }
        discountAdapter = new DiscountAdapter(this, mList, curSelect);
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(this);
        int itemDecorationCount = recyclerView.getItemDecorationCount();
        // Adds the divider only once, so decorations do not stack if bindView runs again on the
        // same RecyclerView.
        if (itemDecorationCount == 0) {
            recyclerView.addItemDecoration(new YLItemDecoration.Builder().setBottomDP(10).setColor(R.color._F2F2F2).build());
        }
        recyclerView.setLayoutManager(mLayoutmanager);
        recyclerView.setAdapter(discountAdapter);
        RxView.setOnClickListeners(this, iv_back);

        discountAdapter.setOnItemSelectListener(this);


    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.iv_back:
                initResult();
                break;
        }
    }

    /**
     * For request code 100, sends mOptimalActivity under OrderPlaceActivity.selectDiscount with
     * result code 301 and finishes. Any other code sets nothing and leaves the screen open.
     * Pressing back returns the preselected activity unless the user made a pick.
     */
    private void initResult() {
        switch (mRequestCode) {
            case 100:
                Intent mIntent = new Intent();
                mIntent.putExtra(OrderPlaceActivity.selectDiscount, mOptimalActivity);
                this.setResult(301, mIntent);
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Saves the row so that onImmediateClick uses the right entry, whether it is called
        // directly or from the dialog's confirm action.
        curSelect = position;
        // Row 0 is the placeholder added in bindView, so it skips the details dialog.
        if (position == 0) {
            onImmediateClick(view);
        } else {
            DialogUtils.showDiscountsDialog(this, mList.get(position), this);
        }

    }

    @Override
    public void onImmediateClick(View mView) {
        // The adapter has already moved its own checked index, so the refresh redraws the
        // checkboxes before the screen closes.
        mOptimalActivity = mList.get(curSelect);
        discountAdapter.notifyDataSetChanged();
        initResult();

    }
}
