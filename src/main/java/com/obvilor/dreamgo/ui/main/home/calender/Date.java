/*
 * One calendar cell holding a timestamp, a price, a type, a status and its position in the month
 * and week. It is copied by clone and compared by formatted date.
 */
package com.obvilor.dreamgo.ui.main.home.calender;

import com.obvilor.dreamgo.util.DateUtils;

import java.io.Serializable;

public class Date implements Cloneable, Serializable {
    public long date;
    public int price; // 价格
    public int dateType;
    public int status;
    //在这个月的几号，0 表示空位
    public int dayInMonth;
    public int dayInWeek;

    @Override
    public Date clone() {
        Date o = null;
        try {
            // All fields are primitives, so the shallow copy is complete, and the class implements
            // Cloneable.
            o = (Date) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof Date) {
            // Equality goes by DateUtils.formatTime output, so cells whose timestamps format alike
            // are equal even if their price or status differ.
            String left = DateUtils.formatTime(date);
            String right = DateUtils.formatTime(((Date) obj).date);
            return left.equals(right);
        }
        return false;
    }
}
