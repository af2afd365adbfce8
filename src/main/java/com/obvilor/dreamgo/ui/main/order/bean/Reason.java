/*
 * Serializable cancel reason holding an id, its description text and an order number.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;

public class Reason implements Serializable {

    /**
     * 理由原因
     */
    public String reasonDescription;
    /**
     * 理由编号
     */
    public int reasonId;

    public String orderNo;
}
