/*
 * Serializable optional service line with a fee; ChargeActivity charges it per day when unit is 1,
 * and once otherwise.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;

public class ServiceItem implements Serializable {

    public int fee;
    public int requisite;
    public int serviceTermId;
    public int unit;

    public String termContent;
    public String termDescription;

    /**
     * 是否选中
     */
    public boolean isCheck;
    public int productId;
}
