/*
 * Item decoration that gives every RecyclerView item the same margins and paints a coloured bar
 * under each visible child. Margins are given in dp and converted to pixels once in the
 * constructor, and the colour is a resource id resolved through ContextUtils. The Builder collects
 * these values and passes them to the constructor.
 */
package com.obvilor.dreamgo.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.ColorRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obvilor.dreamgo.util.ContextUtils;

/**
 * 分隔线颜色, 推荐使用背景，点击尽量无叠加点击效果
 */

public class YLItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint = new Paint();

    private int left, top, right, bottom;

    public YLItemDecoration(@ColorRes int color, int left, int top, int right,
                            int bottom) {
        paint.setAntiAlias(true);
        // 设置线条颜色
        paint.setColor(ContextUtils.res.getColor(color));

        this.left = ContextUtils.dpToPx(left);
        this.top = ContextUtils.dpToPx(top);
        this.right = ContextUtils.dpToPx(right);
        this.bottom = ContextUtils.dpToPx(bottom);
    }

    /**
     * The same offsets apply to every item, including the last one.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Only the currently attached children are painted.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            // 在每个子项下方画分隔线
            Rect rect = new Rect(0, view.getTop() + view.getHeight(),
                    view.getWidth(),
                    view.getBottom() + bottom);
            c.drawRect(rect, paint);
        }
    }

    /**
     * Unset margins default to 0 dp.
     */
    public static class Builder {
        private int color = 0;//分割线的颜色
        private int leftDP, topDP, rightDP, bottomDP;//分隔线所占dp

        public YLItemDecoration build() {
            return new YLItemDecoration(color, leftDP, topDP, rightDP, bottomDP);
        }

        public Builder setLeftDP(int leftDP) {
            this.leftDP = leftDP;
            return this;
        }

        public Builder setTopDP(int topDP) {
            this.topDP = topDP;
            return this;
        }

        public Builder setRightDP(int rightDP) {
            this.rightDP = rightDP;
            return this;
        }

        public Builder setBottomDP(int bottomDP) {
            this.bottomDP = bottomDP;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }
    }

}
