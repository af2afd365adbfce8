// Part of the AMap stand-ins (com.amap.api.location / com.amap.api.services): the small place table that the
// location and search stand-ins answer from, in place of AMap's servers. Not an AMap class.
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {
    public static final class Place {
        public final String name;
        public final String address;
        public final String city;
        public final String cityCode;
        public final double lat;
        public final double lng;

        Place(String name, String address, String city, String cityCode, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.city = city;
            this.cityCode = cityCode;
            this.lat = lat;
            this.lng = lng;
        }

        public LatLonPoint getPoint() {
            return new LatLonPoint(lat, lng);
        }
    }

    public static final List<Place> PLACES = Collections.unmodifiableList(Arrays.asList(
            new Place("首都机场T3航站楼", "顺义区首都机场T3航站楼", "北京市", "010", 40.0530, 116.6140),
            new Place("北京南站", "丰台区永外大街车站路12号", "北京市", "010", 39.8650, 116.3790),
            new Place("天安门", "东城区东长安街", "北京市", "010", 39.9087, 116.3975),
            new Place("北京西站", "丰台区莲花池东路118号", "北京市", "010", 39.8947, 116.3220),
            new Place("上海虹桥站", "闵行区申贵路1500号", "上海市", "021", 31.1945, 121.3205),
            new Place("浦东国际机场", "浦东新区启航路900号", "上海市", "021", 31.1443, 121.8083),
            new Place("人民广场", "黄浦区人民大道", "上海市", "021", 31.2304, 121.4737),
            new Place("广州南站", "番禺区南站北路", "广州市", "020", 22.9880, 113.2690),
            new Place("白云国际机场", "白云区机场路", "广州市", "020", 23.3924, 113.2988),
            new Place("中山纪念堂", "越秀区东风中路259号", "广州市", "020", 23.1335, 113.2713),
            new Place("深圳北站", "龙华区致远中路", "深圳市", "0755", 22.6094, 114.0291),
            new Place("宝安国际机场", "宝安区航站四路", "深圳市", "0755", 22.6393, 113.8107),
            new Place("深圳市民中心", "福田区福中三路", "深圳市", "0755", 22.5431, 114.0595)));

    private PlaceTable() {
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /**
     * The places sorted by distance from the point, nearest first.
     */
    public static List<Place> byDistance(final double lat, final double lng) {
        List<Place> places = new ArrayList<>(PLACES);
        Collections.sort(places, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        return places;
    }

    public static Place nearest(double lat, double lng) {
        return byDistance(lat, lng).get(0);
    }

    /**
     * True when city is empty, the place's city code, or its city name (with or without 市).
     */
    public static boolean inCity(Place place, String city) {
        return city == null || city.isEmpty() || city.equals(place.cityCode) || place.city.startsWith(city);
    }

    /**
     * True when keyword is empty or in the place's name or address.
     */
    public static boolean matches(Place place, String keyword) {
        return keyword == null || keyword.isEmpty() || place.name.contains(keyword) || place.address.contains(keyword);
    }
}
