/*
 * Horizontal row of two text views built in code. The left view takes all leftover width through a
 * weight of 1, which pushes the wrap-content right view against the end edge. The layout's
 * android:text is read into the left view, and setLeftText and setRightText replace each side
 * afterwards.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 一行两段文字：左侧标签，右侧靠右的值。布局中的 android:text 作为左侧标签
 */
public class YLJustifyTextView extends LinearLayout {
    private TextView mLeftView;
    private TextView mRightView;

    public YLJustifyTextView(Context context) {
        this(context, null);
    }

    public YLJustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mLeftView = createText(context, Color.parseColor("#666666"), Gravity.START);
        mRightView = createText(context, Color.parseColor("#333333"), Gravity.END);
        addView(mLeftView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Reads android:text straight from the attribute set, because LinearLayout does not
        // display that attribute itself. The TypedArray is recycled immediately after reading.
        TypedArray t = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mLeftView.setText(t.getText(0));
        t.recycle();
    }

    private TextView createText(Context context, int color, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(gravity);
        return tv;
    }

    public void setLeftText(String text) {
        mLeftView.setText(text);
    }

    public void setRightText(String text) {
        mRightView.setText(text);
    }
}
