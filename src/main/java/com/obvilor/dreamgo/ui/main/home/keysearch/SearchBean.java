/*
 * Search conditions for a booking: the city, the pick-up and return places with their map points,
 * optional times, and the chosen product and activity ids.
 */
package com.obvilor.dreamgo.ui.main.home.keysearch;

import com.obvilor.dreamgo.ui.main.home.map.Point;

import java.io.Serializable;

/**
 * 搜索条件，页面间用 extra "SearchBean" 传递，也直接作为请求体（字段名即接口字段）
 */
public class SearchBean implements Serializable {
    public String cityNo;
    public String getLocation;
    public String returnLocation;
    /**
     * 取车、还车时间（毫秒），未选时为 null
     */
    public Long getTime;
    public Long returnTime;
    public Point mGetPoint;
    public Point mReturnPoint;
    public int productId;
    public int activityId;
}
