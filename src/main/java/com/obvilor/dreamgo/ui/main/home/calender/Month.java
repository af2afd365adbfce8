/*
 * One month of the price calendar; PriceCalenderAdapter draws its monthInYear and mDatas cells.
 */
package com.obvilor.dreamgo.ui.main.home.calender;

import java.io.Serializable;
import java.util.List;

public class Month implements Serializable {
    public int monthInYear;
    public int year;
    //日期
    public long month;
    public List<Date> prices;
    public List<Date> mDatas;
}
