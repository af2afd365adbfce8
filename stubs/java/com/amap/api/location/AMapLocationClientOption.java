// Stand-in for AMap location's AMapLocationClientOption (com.amap.api.location). The mode picks the platform
// providers asked; purpose and the once flags change nothing, as the stand-in always reports a single fix.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationPurpose { SignIn }

    public enum AMapLocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    private AMapLocationMode mMode = AMapLocationMode.Hight_Accuracy;

    public void setLocationPurpose(AMapLocationPurpose purpose) { }

    public AMapLocationMode getLocationMode() { return mMode; }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { mMode = mode; return this; }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) { return this; }

    public AMapLocationClientOption setOnceLocationLatest(boolean onceLocationLatest) { return this; }
}
