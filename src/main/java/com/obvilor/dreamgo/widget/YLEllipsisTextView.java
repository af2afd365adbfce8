/*
 * Text view that hides itself after layout when its content area cannot fit a required number of
 * characters. The number comes from the ellipsisCount attribute or setmCount(), and 0 disables the
 * check.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.obvilor.dreamgo.R;

/**
 * 自定义，控制过长文字
 * 表示给定的TextView的字数。当剩余空间不够显示C个字（包括"..."），则TextView隐藏
 */

public class YLEllipsisTextView extends AppCompatTextView {
    /*至少要显示的字数*/
    private int mCount;

    /**
     * As the only constructor, it requires an attribute set, so the view is built from XML.
     */
    public YLEllipsisTextView(Context context, AttributeSet set) {
        super(context, set);

        TypedArray t = context.obtainStyledAttributes(set, R.styleable.YLEllipsisTextView);
        // 0 (the default) turns the hiding logic off.
        mCount = t.getInteger(R.styleable.YLEllipsisTextView_ellipsisCount, 0);
        t.recycle();
    }

    /**
     * Available space is the measured width minus both paddings, the left and right compound
     * drawables and one drawable padding. Example: width 200, paddings 10 each, left drawable 20,
     * padding 5 gives 155. Short text hides when its full width exceeds that space; longer text
     * hides when its first mCount characters plus "..." do not fit. The view is never made visible
     * again here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        CharSequence cs = getText();
        if (!TextUtils.isEmpty(cs) && mCount > 0) {
            TextPaint paint = getPaint();
            int len = cs.length();

            int totalWidth = (int) paint.measureText(cs.toString());

            int measureWidth = getMeasuredWidth();

            //计算剩余可用空间

            Drawable[] drawables = getCompoundDrawables();

            int dLeft = drawables[0] == null ? 0 : drawables[0].getIntrinsicWidth();
            int dRight = drawables[2] == null ? 0 : drawables[2].getIntrinsicWidth();

            int drawablePadding = getCompoundDrawablePadding();

            int leftSpace = measureWidth - getPaddingLeft() - getPaddingRight() - dLeft - dRight - drawablePadding;

            //省略号 占用空间
            int dotsWidth = (int) paint.measureText("...");
            if (len <= mCount) {
                if (leftSpace < totalWidth) {
                    setVisibility(GONE);
                }
            } else {
                // In this branch len is always greater than mCount, so mCount is chosen.
                len = len >= mCount ? mCount : len;
                int countWidth = (int) paint.measureText(cs, 0, len);
                if (leftSpace < dotsWidth + countWidth) {
                    setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Applies on the next layout pass.
     */
    public void setmCount(int mc) {
        mCount = mc;
    }
}
