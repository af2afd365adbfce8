// Stand-in for Android-PickerView's WheelView (com.contrarywind): a vertical wheel of the adapter's items, dragged
// (or tapped above/below the centre) to move the selection; the centre row is the current item.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mTouchSlop;
    private WheelAdapter mAdapter;
    private int mCurrent, mDownItem;
    private float mOffset, mDownY, mLastY, mLineSpacing = 1.6f;
    private String mLabel = "";
    private boolean mCenterLabel = true;
    private int mCenterColor = 0xFF2A2A2A, mOuterColor = 0xFFA8A8A8, mDividerColor = 0xFFD5D5D5;
    private OnItemSelectedListener mListener;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(15);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        setCurrentItem(mCurrent);
    }

    public WheelAdapter getAdapter() { return mAdapter; }

    public int getCurrentItem() { return mCurrent; }

    public void setCurrentItem(int index) {
        int count = mAdapter == null ? Integer.MAX_VALUE : mAdapter.getItemsCount();
        mCurrent = Math.max(0, Math.min(index, count - 1));
        mOffset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) { mListener = listener; }

    /** The label follows the centre item only, or every item. */
    public void setLabel(String label, boolean centerOnly) {
        mLabel = label == null ? "" : label;
        mCenterLabel = centerOnly;
        invalidate();
    }

    public void setTextSize(float sp) {
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColorCenter(int color) { mCenterColor = color; }

    public void setDividerColor(int color) { mDividerColor = color; }

    public void setLineSpacingMultiplier(float multiplier) {
        mLineSpacing = multiplier;
        requestLayout();
    }

    private float itemHeight() { return mPaint.getTextSize() * mLineSpacing; }

    private int count() { return mAdapter == null ? 0 : mAdapter.getItemsCount(); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) mPaint.measureText("0000" + mLabel) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float cy = getHeight() / 2f;
        mPaint.setColor(mDividerColor);
        canvas.drawLine(0, cy - h / 2, getWidth(), cy - h / 2, mPaint);
        canvas.drawLine(0, cy + h / 2, getWidth(), cy + h / 2, mPaint);
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrent + i;
            if (index < 0 || index >= count()) continue;
            float y = cy + i * h + mOffset;
            boolean centre = Math.abs(y - cy) < h / 2;
            mPaint.setColor(centre ? mCenterColor : mOuterColor);
            String text = mAdapter.getItem(index) + (centre || !mCenterLabel ? mLabel : "");
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        float h = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = y;
                mDownItem = mCurrent;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += y - mLastY;
                mLastY = y;
                while (mOffset > h / 2 && mCurrent > 0) {
                    mCurrent--;
                    mOffset -= h;
                }
                while (mOffset < -h / 2 && mCurrent < count() - 1) {
                    mCurrent++;
                    mOffset += h;
                }
                if ((mCurrent == 0 && mOffset > 0) || (mCurrent == count() - 1 && mOffset < 0)) mOffset = 0;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(y - mDownY) < mTouchSlop) {
                    setCurrentItem(mCurrent + Math.round((y - getHeight() / 2f) / h));
                } else {
                    setCurrentItem(mCurrent);
                }
                if (mCurrent != mDownItem && mListener != null) mListener.onItemSelected(mCurrent);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
