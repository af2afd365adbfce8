/*
 * One page of garage cars with its paging counters; CityFragment keeps load-more enabled while
 * current is below pages.
 */
package com.obvilor.dreamgo.ui.main.garage;

import com.obvilor.dreamgo.ui.main.home.select.Car;

import java.util.List;

/**
 * @description:车库数据
 */
public class GarageData {

    //参见car
    public List<Car> records;

    public int total;

    public int size;

    public int current;

    public int pages;

}
