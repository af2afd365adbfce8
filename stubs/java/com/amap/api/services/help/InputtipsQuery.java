// Stand-in for AMap search's InputtipsQuery (com.amap.api.services.help): keyword, city (code or name), city limit.
package com.amap.api.services.help;

public class InputtipsQuery {
    private final String mKeyword, mCity;
    private boolean mCityLimit;

    public InputtipsQuery(String keyword, String city) {
        mKeyword = keyword;
        mCity = city;
    }

    public String getKeyword() { return mKeyword; }

    public String getCity() { return mCity; }

    public boolean getCityLimit() { return mCityLimit; }

    public void setCityLimit(boolean cityLimit) { mCityLimit = cityLimit; }
}
