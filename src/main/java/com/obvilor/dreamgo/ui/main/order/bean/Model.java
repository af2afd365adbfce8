/*
 * Serializable set of four text attributes, nested in Product's model field.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;

class Model implements Serializable {
    public String displacement;
    public String gearbox;
    public String level;
    public String seats;
}
