// Stand-in for Android-PickerView's NumericWheelAdapter (com.bigkoo.pickerview): the integers minValue..maxValue.
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

public class NumericWheelAdapter implements WheelAdapter {
    private final int mMinValue;
    private final int mMaxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        return mMaxValue - mMinValue + 1;
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < getItemsCount() ? mMinValue + index : 0;
    }

    @Override
    public int indexOf(Object o) {
        return o instanceof Integer && (Integer) o >= mMinValue && (Integer) o <= mMaxValue ? (Integer) o - mMinValue : -1;
    }
}
