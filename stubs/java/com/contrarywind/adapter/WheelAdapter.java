// Stand-in for Android-PickerView's WheelAdapter (com.contrarywind): the items a WheelView shows.
package com.contrarywind.adapter;

public interface WheelAdapter {
    int getItemsCount();

    Object getItem(int index);

    int indexOf(Object o);
}
