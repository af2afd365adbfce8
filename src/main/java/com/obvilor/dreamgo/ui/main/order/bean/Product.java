/*
 * Serializable product description with names, images and a nested Model of text attributes.
 */
package com.obvilor.dreamgo.ui.main.order.bean;

import java.io.Serializable;

public class Product implements Serializable {


    public long productId;
    public String productIcon;
    public String productName;
    public String productPicture;

    public Model model;

    public String description;
    public String picture;
}
