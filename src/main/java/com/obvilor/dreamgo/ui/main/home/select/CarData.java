/*
 * Holds one page of Car records with the counters total, size, current and pages.
 */
package com.obvilor.dreamgo.ui.main.home.select;

import java.util.List;

// 车型
public class CarData {
    public int total;
    public List<Car> records;
    public int size;
    public int current;
    public int pages;
}
