/*
 * Vertical strip of index labels. Each label is drawn centred in an equal slice of the padded
 * height, and touch Y is mapped back to a label with the same slice arithmetic. onTouchEvent keeps
 * mTouchIndex, and onDraw reads it to highlight the touched label. The listener is called only
 * when that index changes, and lifting or cancelling the touch resets it to -1.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直字母索引条，触摸时回调当前索引
 */
public class IndexBar extends View {
    private List<String> mNavigators = new ArrayList<>();
    private OnIndexTouchedChangedListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /*当前触摸的索引位置，-1 表示未触摸*/
    private int mTouchIndex = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setNavigators(List<String> navigators) {
        // A null list becomes an empty one, so onDraw and onTouchEvent can call size() without a
        // null check. A non-null list is kept as the same reference.
        mNavigators = navigators == null ? new ArrayList<String>() : navigators;
        invalidate();
    }

    public void setOnIndexChangedListener(OnIndexTouchedChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = mNavigators.size();
        if (size == 0) {
            return;
        }
        // Each label gets an equal slice: a 260 px height with 10 px padding on each side and 24
        // labels gives 240 / 24 = 10 px per slice.
        float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) size;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < size; i++) {
            mPaint.setColor(i == mTouchIndex ? Color.parseColor("#26BC4D") : Color.parseColor("#666666"));
            // 文字在每格中垂直居中
            float y = getPaddingTop() + itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mNavigators.get(i), x, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int size = mNavigators.size();
        if (size == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) size;
                // Uses the same slice as onDraw. For example, Y 57 with top padding 10 and 10 px
                // slices gives (57 - 10) / 10 = 4.7, truncated to 4.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight);
                // The clamp keeps drags above or below the strip on the first or last label, so
                // get(index) stays in range.
                index = Math.max(0, Math.min(size - 1, index));
                // The listener fires only when the finger crosses into another slice, not on every
                // move event within the same one.
                if (index != mTouchIndex) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.onIndexChanged(mNavigators.get(index), index);
                    }
                }
                // Returning true for DOWN keeps this view receiving the MOVE and UP events that
                // follow.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchIndex = -1;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnIndexTouchedChangedListener {
        void onIndexChanged(String index, int position);
    }
}
