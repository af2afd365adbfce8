/*
 * Subclass of the design library TabLayout that adds no behaviour. Its three constructors pass
 * straight to the matching superclass ones, so it can be referenced in layouts under this package
 * name.
 */
package com.obvilor.dreamgo.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签栏，沿用 design 库 TabLayout 的全部功能
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
