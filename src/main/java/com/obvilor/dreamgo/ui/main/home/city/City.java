package com.obvilor.dreamgo.ui.main.home.city;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class City implements Serializable{
    public String city, cityId, cityName, cityNo, cityPrefix, lat, lng;

    public boolean isHot;
    public List<City> mCities; //热门城市
    public String location;


    /**
     * Falls back to the city's own name when no address has been stored on this city.
     */
    public String getLocation() {
        return TextUtils.isEmpty(location) ? city : location;
    }
}
