/*
 * Requests a single high-accuracy location fix through the AMap client and keeps the latest
 * located city, city code, coordinates and location type in one shared instance. The listener
 * compares each successful fix with the user's selected city and the previously located code,
 * stores the new values, saves the code with SPUtils under CURRENT_CITY, and posts a Point on the
 * default EventBus only when it detects a first location or a city change. Callers use start() to
 * request a fix, and stop() to destroy the client and clear the instance so that the next
 * getInstance() builds a new client. Before any fix, the getters return empty strings or fixed
 * defaults.
 */
package com.obvilor.dreamgo.util;

import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obvilor.dreamgo.AppApplication;
import com.obvilor.dreamgo.ui.main.home.city.City;
import com.obvilor.dreamgo.ui.main.home.map.Point;

import org.greenrobot.eventbus.EventBus;

/**
 * 城市定位，单例模式
 */
public class LocationManager {
    public final static String CURRENT_CITY = "current_city";
    private AMapLocationClient mLocationClient = null;
    /**
     * Sets status 1 on the first fix when neither a selected city nor a located code exists, and
     * builds mSelectCity from that fix. Sets status 2 when a selected city exists whose code
     * differs from the fix and the fix also differs from the last located code (or none is known
     * yet). Otherwise status stays 0 and nothing is posted. Example: selected "A", last located
     * "A", new fix "B" gives status 2; a second fix "B" finds locationCode already "B", so no
     * event is sent.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation mLocation) {
            if (mLocation != null) {
                if (mLocation.getErrorCode() == 0) {
                    Point mPoint = new Point();

                    //初始化定位信息
                    if (TextUtils.isEmpty(locationCode) && mSelectCity == null) {
                        mPoint.status = 1;
                        mSelectCity = new City();
                        mSelectCity.cityNo = mLocation.getCityCode();
                        mSelectCity.city = mLocation.getCity();

                        mSelectCity.lat = String.valueOf(mLocation.getLatitude());
                        mSelectCity.lng = String.valueOf(mLocation.getLongitude());

                    } else if (mSelectCity != null && !mSelectCity.cityNo.equals(mLocation.getCityCode()) && !TextUtils.equals(locationCode, mLocation.getCityCode())) {//定位城市发生变化
                        mPoint.status = 2;
                    } else if (mSelectCity != null && TextUtils.isEmpty(locationCode) && !mSelectCity.cityNo.equals(mLocation.getCityCode())) {
                        mPoint.status = 2;
                    }

                    // These fields are overwritten on every successful fix, so the status checks
                    // above must run first; otherwise locationCode would already equal the new
                    // code and status 2 could not be reached.
                    locationCity = mLocation.getCity();
                    locationCode = mLocation.getCityCode();
                    SPUtils.saveString(CURRENT_CITY, locationCode);

                    //重置地址
                    lat = mLocation.getLatitude();
                    lng = mLocation.getLongitude();
                    geoType = mLocation.getLocationType();

                    //发送位置
                    if (mPoint.status != 0) {
                        mPoint.title = "";
                        mPoint.cityCode = mLocation.getCityCode();
                        mPoint.city = mLocation.getCity();
                        mPoint.snippet = mLocation.getAddress();
                        mPoint.lat = mLocation.getLatitude();
                        mPoint.lng = mLocation.getLongitude();
                        EventBus.getDefault().post(mPoint);
                    }

                } else {
                    // On a failed fix the error is only logged, and the last stored values stay in
                    // place.
                    Log.e("LocationManager", "location Error, ErrCode:" + mLocation.getErrorCode() + ", errInfo:" + mLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Returns "" until a successful fix has set lat; the same applies to getLng and getGeoType.
     */
    public String getLat() {
        return lat == null ? "" : String.valueOf(lat);
    }

    public String getLng() {
        return lng == null ? "" : String.valueOf(lng);
    }

    public String getGeoType() {
        return geoType == null ? "" : String.valueOf(geoType);
    }

    /**
     * 用户选择的城市
     */
    public City mSelectCity;

    /**
     * Prefers the user-chosen city and falls back to the located city, or to its fixed default.
     */
    public String getSelectCity() {
        return mSelectCity != null ? mSelectCity.city : getCurrentCity();
    }

    public String getSelectCityCode() {
        return mSelectCity != null ? mSelectCity.cityNo : getCurrentCode();
    }

    public void setSelectCity(City mSelectCity) {
        this.mSelectCity = mSelectCity;
    }


    /*************************************************************************
     * 地址
     *************************************************************************/
    private String locationCity;
    private String locationCode;
    private Double lat;
    private Double lng;
    private Integer geoType;

    /**
     * Returns a fixed default city name until a fix provides a non-empty city; getCurrentCode
     * likewise returns a fixed code.
     */
    public String getCurrentCity() {
        return TextUtils.isEmpty(locationCity) ? "\u5317\u4eac\u5e02" : locationCity;
    }

    public String getCurrentCode() {
        return TextUtils.isEmpty(locationCode) ? "010" : locationCode;
    }

    /**
     * Builds the client on the application context; with once-location set, each startLocation()
     * delivers one result to the listener.
     */
    private LocationManager() {
        mLocationClient = new AMapLocationClient(AppApplication.getInstance());
        mLocationClient.setLocationListener(mLocationListener);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位场景为签到
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果
        mLocationOption.setOnceLocation(true);
        //获取最近精度最高的一次定位结果
        mLocationOption.setOnceLocationLatest(true);
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * Clears the singleton, so the next getInstance() creates a new client.
     */
    public void stop() {
        mLocationClient.stopLocation();//停止定位
        mLocationClient.onDestroy();//销毁定位客户端。
        instance = null;
    }

    /**
     * Stops any running request before starting, so repeated calls restart the request.
     */
    public void start() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    /**
     * Created eagerly at class load; the null check in getInstance() only matters after stop().
     */
    private static LocationManager instance = new LocationManager();

    public static LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) instance = new LocationManager();
            }
        }
        return instance;
    }
}
