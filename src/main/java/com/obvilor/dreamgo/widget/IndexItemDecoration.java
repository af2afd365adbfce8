/*
 * RecyclerView decoration that draws a header band above the first row of each group. A group is a
 * run of adjacent positions whose callback text is equal. getItemOffsets reserves mHeight pixels
 * above such rows, and onDraw paints the band and text into that gap. Both decide through
 * isGroupFirst, so they always agree on which rows carry a band. The callback is asked for text by
 * adapter position, up to twice per row per call.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

/**
 * 分组标题：在每组第一行上方画一条带组名的色带，组名由 ObtainTextCallback 提供
 */
public class IndexItemDecoration extends RecyclerView.ItemDecoration {
    private ObtainTextCallback mCallback;
    private Paint mBgPaint = new Paint();
    private Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mHeight;
    private int mPaddingLeft;

    public IndexItemDecoration(Context context, ObtainTextCallback callback) {
        mCallback = callback;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The band height (30 dp) and text inset (15 dp) are converted to pixels once; the int
        // cast drops any fraction.
        mHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
        mPaddingLeft = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, dm);
        mBgPaint.setColor(Color.parseColor("#F5F5F5"));
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm));
    }

    /**
     * 该位置是否为一组的第一行
     */
    private boolean isGroupFirst(int position) {
        // A view with no adapter position gets neither an offset nor a band.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        String text = mCallback.getText(position);
        // Rows with null or empty text never start a group, so they get no band even when they
        // follow a row of another group.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        // Position 0 starts a group whenever it has text. Any later row starts one when its text
        // differs from the previous row's; for example, texts A, A, B mark positions 0 and 2.
        return position == 0 || !text.equals(mCallback.getText(position - 1));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(0, isGroupFirst(parent.getChildAdapterPosition(view)) ? mHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!isGroupFirst(position)) {
                continue;
            }
            // The band's bottom is placed above the child's top margin, so it fills the offset
            // that getItemOffsets reserved outside the margin.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            int top = bottom - mHeight;
            c.drawRect(left, top, right, bottom, mBgPaint);
            // Centres the text vertically in the band. Because ascent is negative, subtracting
            // half of ascent + descent moves the baseline below the band's middle.
            float baseline = top + mHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(mCallback.getText(position), left + mPaddingLeft, baseline, mTextPaint);
        }
    }

    public interface ObtainTextCallback {
        String getText(int position);
    }
}
