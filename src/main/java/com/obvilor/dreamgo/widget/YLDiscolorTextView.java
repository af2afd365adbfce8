/*
 * Text view that shows a "before" part in the view's initial text colour and an "after" part in
 * grey, joined into one spannable string. The layout text is captured once as the fixed part. The
 * first setter call fills the other half with it, and later calls keep whatever the other half
 * already holds.
 */
package com.obvilor.dreamgo.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

/**
 * 两种颜色的文字：前半段用文字颜色，后半段灰色。
 * 布局中的 android:text 是固定部分：只设置前半段时它作后半段，只设置后半段时它作前半段。
 */
public class YLDiscolorTextView extends AppCompatTextView {
    private String mFixedText;
    private String mBeforeText;
    private String mAfterText;
    private int mBeforeColor;
    private int mAfterColor = Color.parseColor("#999999");

    public YLDiscolorTextView(Context context) {
        this(context, null);
    }

    public YLDiscolorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captured before any setter runs, because show() later replaces getText() with the
        // combined string.
        mFixedText = getText() == null ? "" : getText().toString();
        mBeforeColor = getCurrentTextColor();
    }

    public void setBeforeText(String before) {
        mBeforeText = before == null ? "" : before;
        if (mAfterText == null) {
            mAfterText = mFixedText;
        }
        show();
    }

    public void setAfterText(String after) {
        mAfterText = after == null ? "" : after;
        if (mBeforeText == null) {
            mBeforeText = mFixedText;
        }
        show();
    }

    private void show() {
        SpannableString text = new SpannableString(mBeforeText + mAfterText);
        // Split index example: with before "12" and after "km", the first colour covers 0–2 and
        // grey covers 2–4.
        int split = mBeforeText.length();
        text.setSpan(new ForegroundColorSpan(mBeforeColor), 0, split, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(mAfterColor), split, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
