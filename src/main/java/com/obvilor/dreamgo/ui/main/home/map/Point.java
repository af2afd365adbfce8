/*
 * Serializable, cloneable place with title, snippet, city, coordinates and a status code. clone is
 * Object's shallow field copy, so the clone shares the same String references.
 */
package com.obvilor.dreamgo.ui.main.home.map;

import java.io.Serializable;

/**
 * 地点，也是定位结果的 EventBus 事件
 */
public class Point implements Serializable, Cloneable {
    public String title;
    public String snippet;
    public String city;
    public String cityCode;
    public double lat;
    public double lng;
    /**
     * 0：无，1：当前城市，2：城市已变化，需询问用户
     */
    public int status;

    @Override
    public Point clone() {
        try {
            return (Point) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot be reached because the class implements Cloneable; it is wrapped in an
            // AssertionError so callers need no checked exception.
            throw new AssertionError(e);
        }
    }
}
