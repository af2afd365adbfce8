/*
 * Screen where a city code, city name, latitude and longitude are typed in. Pressing the button
 * stores them in public static fields and closes the screen.
 */
package com.obvilor.dreamgo.ui.main.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.base.BaseActivity;
import com.obvilor.dreamgo.util.ToastUtils;

public class TestLocationActivity extends BaseActivity {

    private TextView tv_citycode;
    private Button btn_sure;
    private TextView tv_city;
    private TextView tv_lat;
    private TextView tv_lng;
    /**
     * These fields are static, so the values outlive this activity and can be read without an
     * instance. lat and lng start at 0.
     */
    public static String citycode;
    public static String city;
    public static double lat=0;
    public static double lng=0;

    @Override
    public Object getPresenter() {
        return null;
    }

    @Override
    public void bindView(Bundle savedInstanceState) {
        tv_citycode = (TextView) findViewById(R.id.tv_citycode);
        tv_city = (TextView) findViewById(R.id.tv_city);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        tv_lat = (TextView) findViewById(R.id.tv_lat);
        tv_lng = (TextView) findViewById(R.id.tv_lng);

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                citycode = tv_citycode.getText().toString().trim();
                city = tv_city.getText().toString().trim();
                String strLat = tv_lat.getText().toString().trim();
                // Text that is not a number is refused and the screen stays open.
                try {
                    // An empty field leaves the previous value; for example, an empty latitude
                    // keeps lat at 0 if it was never set.
                    if (!TextUtils.isEmpty(strLat))
                        lat = Double.parseDouble(strLat);
                    // citycode and city are stored first, then lat, before the longitude is
                    // parsed. A bad longitude therefore returns with those values already changed.
                    String strLng = tv_lng.getText().toString().trim();
                    if (!TextUtils.isEmpty(strLng))
                        lng = Double.parseDouble(strLng);
                } catch (NumberFormatException e) {
                    ToastUtils.showSingle("经纬度格式不正确");
                    return;
                }

                // Reached only when both numbers parsed or were empty.
                finish();
            }
        });

    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_test_location;
    }
}
