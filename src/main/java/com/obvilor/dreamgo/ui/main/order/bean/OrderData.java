/*
 * Paged result wrapper: page counters, the Order records on that page, cancel reasons and a
 * hotline.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.util.List;

public class OrderData {

    public Integer current;
    public Integer size;
    public Integer total;
    public Integer pages;
    public List<Order> records;
    public List<Reason> cancelReasons;

    public String hotline;
}
