/*
 * Holds the booking data that the order-place screen receives from getReseveBooks: the chosen car,
 * the order info, a price calendar, the selected service items, tips, discount groups, a
 * recommended item and a fee.
 */
package com.obvilor.dreamgo.ui.main.home.orderplace;

import com.obvilor.dreamgo.ui.main.home.calender.Month;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.ServiceItem;

import java.util.List;

public class BooKData {
    public Car product;
    public Order orderInfo;
    public PriceCalendar priceCalendar;//费用日历
    public List<ServiceItem> serviceItems;//选中的车辆装备列表
    public List<Tip> tips;
    public int checkCommand;//是否要下单或修改订单,全局只存在一个下单
    public List<Car.Discount> availableActivities;//标签:即可用的优惠策略组
    public Car.Discount optimalActivity;//标签:选中的优惠组中的最优组;
    public RecommendServiceItem recommendServiceItem;//推荐装备
    public int poundage;//手续费

    /**
     * This is a non-static inner class, so Java code that creates one needs an enclosing BooKData
     * instance.
     */
    public class PriceCalendar {
        public long today;
        public List<Month> priceList;//费用日历
    }

    public class RecommendServiceItem {
        public int recommendServiceItemId;
        public String recommendTitle;
        public String recommendMessage;
        /**
         * Starts false on each new instance.
         */
        public boolean isHandClosed = false;
    }
}
