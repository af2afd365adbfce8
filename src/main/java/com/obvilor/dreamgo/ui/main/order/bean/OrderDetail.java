/*
 * Serializable bundle for one order, passed whole as the orderDetail intent extra to
 * ChargeActivity, so every nested type it holds must also be Serializable.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable {

    /**
     * 产品名称图片
     */
    public Product product;

    public Order orderInfo;

    public List<ServiceItem> serviceItems;

    public long totalRentFee;

    public int productId;

    public String command;

    public Driver driver;

    /**
     * 取消原因列表
     */
    public List<Reason>cancelReasons;

    public String hotline;

}
