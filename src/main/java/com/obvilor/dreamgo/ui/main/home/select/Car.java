/*
 * Car model entry with nested tag, discount and spec types; CarAdapter shows its picture, name,
 * description, daily average price and saleable state. The class and its nested types implement
 * Serializable, so a Car with its tags and discounts can be serialized as a whole.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import java.io.Serializable;
import java.util.List;

/**
 * 车型信息
 */
public class Car implements Serializable{

    /**
     * 车型ID
     */
    public int productId;

    /**
     * 车型名称
     */
    public String productName;

    /**
     * 车型描述
     */
    public String description;

    /**
     * 标签信息
     */
    public List<Tag> tags;

    /**
     * 车型热销状态(0-未知 1-正常 2-售罄)
     */
    public int saleable;

    /**
     * 车型正面图
     */
    public String productPicture;

    /**
     * 车型缩略图
     */
    public String productIcon;

    /**
     * 前言图
     */
    public String picture;
    /**
     * 车型状态(0-未知 1-在园区 2-维修)
     */
    public int productStatus;

    /**
     * 折扣信息
     */
    public List<Discount> activities;

    /**
     * 日均费用(单位 : 分)
     */
    public int dailyAvePrice;

    /**
     * 预计总费用(单位 : 分)
     */
    @Deprecated
    public int predictTotalPrice;
    public int collected;

    /**
     * CarAdapter passes impressionUrl to EventManager.sendShowEvent each time a row is bound.
     */
    public String clickUrl;
    public String impressionUrl;

    public static class Tag implements Serializable{
        /**
         * 标签ID
         */
        public int tagId;

        /**
         * 标签名
         */
        public String tagName;

        /**
         * 标签描述
         */
        public String description;
    }

    public static class Discount implements Serializable{
        /**
         * 活动ID
         */
        public int activityId;

        /**
         * 活动名称
         */
        public String activityName;

        /**
         * 活动描述
         */
        public String activityDescription;

        /**
         * 最优折扣金额(单位 : 分)
         */
        public long activityOptimalDiscount;

        /**
         * 活动编号
         */
        public String activityNo;
    }

    /**
     * As a non-static inner class, each CarModel needs an enclosing Car instance, and serializing
     * it serializes that Car as well.
     */
    public class CarModel implements Serializable{
        // 排量
        public String displacement;
        // 级别
        public String level;
        // 档位（自动 / 手动）
        public String gearbox;
        // 座位（座）
        public String seats;
    }
}
