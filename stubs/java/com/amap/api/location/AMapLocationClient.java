// Stand-in for AMap location's AMapLocationClient (com.amap.api.location), a device stand-in: startLocation asks the
// platform LocationManager for the newest last known location (providers by the option's mode) and reports ONE
// AMapLocation on the main looper, with the city, city code and address of the nearest PlaceTable place.
// Error 12 without location permission, 13 when no provider has a fix.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceTable;

public class AMapLocationClient {
    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private Runnable mPending;

    public AMapLocationClient(Context context) {
        mContext = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * The fix is read at once and one callback is posted, whatever the once-location options say;
     * the AMap client keeps reporting at an interval unless once-location is set.
     */
    public void startLocation() {
        stopLocation();
        final AMapLocation location = locate();
        mPending = new Runnable() {
            @Override
            public void run() {
                mPending = null;
                if (mListener != null) mListener.onLocationChanged(location);
            }
        };
        mHandler.post(mPending);
    }

    public void stopLocation() {
        if (mPending != null) mHandler.removeCallbacks(mPending);
        mPending = null;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private AMapLocation locate() {
        LocationManager manager = mContext == null ? null
                : (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return new AMapLocation(13, "定位服务不可用");
        AMapLocationClientOption.AMapLocationMode mode = mOption.getLocationMode();
        String[] providers = mode == AMapLocationClientOption.AMapLocationMode.Device_Sensors
                ? new String[]{LocationManager.GPS_PROVIDER}
                : mode == AMapLocationClientOption.AMapLocationMode.Battery_Saving
                ? new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
        Location best = null;
        for (String provider : providers) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            } catch (SecurityException e) {
                return new AMapLocation(12, "缺少定位权限");
            } catch (IllegalArgumentException ignored) {
                // no such provider on this device
            }
        }
        if (best == null) return new AMapLocation(13, "没有可用的定位结果");
        AMapLocation location = new AMapLocation(best);
        // City, code and address come from the nearest table place however far away it is, not
        // from AMap's own lookup.
        PlaceTable.Place place = PlaceTable.nearest(best.getLatitude(), best.getLongitude());
        location.mCity = place.city;
        location.mCityCode = place.cityCode;
        location.mAddress = place.address;
        location.mLocationType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 1
                : LocationManager.PASSIVE_PROVIDER.equals(best.getProvider()) ? 4 : 5;
        return location;
    }
}
