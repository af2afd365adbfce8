/*
 * Frame holding a centred column of icon, message and retry button, whose contents are chosen by
 * the current LoadingState. Every with*() setter stores one setting and calls build(), which
 * repaints the page for mState, so settings given after a state is shown take effect at once.
 * setState changes the state, rebuilds and hides the whole view on success. withOnRetryListener is
 * the one setter that does not rebuild, since the button only forwards clicks to it.
 */
package com.obvilor.dreamgo.widget.loadingview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中/空/出错/无网络页面，成功时隐藏自己。
 * with*() 只保存配置并立即刷新当前页面，所以在 build() 之后调用也会生效
 */
public class LoadingView extends FrameLayout {
    private ImageView mIcon;
    private TextView mText;
    private Button mButton;

    /**
     * Icon resource ids, one per state; 0 means no icon, and show() then hides the image view.
     */
    private int mLoadingIco, mEmptyIco, mErrorIco, mNoNetIco;
    private String mLoadingText, mEmptyText, mErrorText, mNoNetText;
    private String mBtnErrorText, mBtnNoNetText;
    /**
     * Defaults to true, so an empty page shows a retry button unless it is turned off.
     */
    private boolean mBtnEmptyEnable = true;
    private OnRetryListener mOnRetryListener;
    /**
     * Starts as loading, so the build() call at the end of the constructor shows the loading page
     * before any setState.
     */
    private LoadingState mState = LoadingState.STATE_LOADING;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER_HORIZONTAL);
        mIcon = new ImageView(context);
        page.addView(mIcon);
        mText = new TextView(context);
        mText.setTextColor(Color.parseColor("#999999"));
        mText.setTextSize(14);
        mText.setGravity(Gravity.CENTER);
        // Padding is computed from density: on a density-2 screen, 10 and 15 become 20 and 30 px.
        mText.setPadding(0, (int) (10 * density), 0, (int) (15 * density));
        page.addView(mText);
        mButton = new Button(context);
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRetryListener != null) {
                    mOnRetryListener.onRetry();
                }
            }
        });
        page.addView(mButton);
        // The column is the only child (index 0) and holds the icon, text and button in that
        // order.
        addView(page, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        build();
    }

    public LoadingView withLoadingIco(@DrawableRes int ico) {
        mLoadingIco = ico;
        return build();
    }

    public LoadingView withLoadingText(String text) {
        mLoadingText = text;
        return build();
    }

    public LoadingView withEmptyIco(@DrawableRes int ico) {
        mEmptyIco = ico;
        return build();
    }

    public LoadingView withLoadedEmptyText(String text) {
        mEmptyText = text;
        return build();
    }

    public LoadingView withLoadedEmptyText(@StringRes int text) {
        // Resolves the string resource and delegates, so both overloads rebuild in the same way.
        return withLoadedEmptyText(getContext().getString(text));
    }

    /**
     * 空页面是否显示重试按钮
     */
    public LoadingView withBtnEmptyEnnable(boolean enable) {
        mBtnEmptyEnable = enable;
        return build();
    }

    public LoadingView withErrorIco(@DrawableRes int ico) {
        mErrorIco = ico;
        return build();
    }

    public LoadingView withLoadedErrorText(String text) {
        mErrorText = text;
        return build();
    }

    public LoadingView withbtnErrorText(String text) {
        mBtnErrorText = text;
        return build();
    }

    public LoadingView withNoNetIco(@DrawableRes int ico) {
        mNoNetIco = ico;
        return build();
    }

    public LoadingView withLoadedNoNetText(String text) {
        mNoNetText = text;
        return build();
    }

    public LoadingView withbtnNoNetText(String text) {
        mBtnNoNetText = text;
        return build();
    }

    public LoadingView withOnRetryListener(OnRetryListener listener) {
        mOnRetryListener = listener;
        return this;
    }

    /**
     * 按当前配置刷新当前页面（不改变显示/隐藏）
     */
    public LoadingView build() {
        // Stops any running animation from the previous page first, so switching away from loading
        // leaves no icon spinning.
        Drawable old = mIcon.getDrawable();
        if (old instanceof Animatable) {
            ((Animatable) old).stop();
        }
        mIcon.clearAnimation();
        switch (mState) {
            case STATE_SUCCESS:
                // Success leaves the page untouched; setState hides the whole view instead.
                break;
            case STATE_LOADING:
                show(mLoadingIco, mLoadingText, null);
                Drawable d = mIcon.getDrawable();
                // An animatable drawable runs its own animation. Any other non-null drawable is
                // rotated about its centre, once per second, linearly and forever. With no icon,
                // nothing animates.
                if (d instanceof Animatable) {
                    ((Animatable) d).start();
                } else if (d != null) {
                    RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotate.setDuration(1000);
                    rotate.setRepeatCount(Animation.INFINITE);
                    rotate.setInterpolator(new LinearInterpolator());
                    mIcon.startAnimation(rotate);
                }
                break;
            case STATE_EMPTY:
                // The empty page's button label comes from the error button text, defaulting to
                // 重试. The button is hidden when the empty button is disabled.
                show(mEmptyIco, mEmptyText, mBtnEmptyEnable ? (mBtnErrorText == null ? "重试" : mBtnErrorText) : null);
                break;
            case STATE_ERROR:
                show(mErrorIco, mErrorText, mBtnErrorText == null ? "重试" : mBtnErrorText);
                break;
            case STATE_NO_NET:
                show(mNoNetIco, mNoNetText, mBtnNoNetText == null ? "重试" : mBtnNoNetText);
                break;
        }
        return this;
    }

    /**
     * 显示对应状态的页面，成功时隐藏自己
     */
    public void setState(LoadingState state) {
        mState = state;
        build();
        // Visibility is set after build(), so the page content is already current when the view
        // appears.
        setVisibility(state == LoadingState.STATE_SUCCESS ? GONE : VISIBLE);
    }

    private void show(int ico, String text, String btnText) {
        if (ico != 0) {
            mIcon.setImageResource(ico);
        } else {
            mIcon.setImageDrawable(null);
        }
        mIcon.setVisibility(ico != 0 ? VISIBLE : GONE);
        mText.setText(text);
        // Null or empty text hides the message. The button, by contrast, hides only for null, so
        // an empty label still shows a blank button.
        mText.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        mButton.setText(btnText);
        mButton.setVisibility(btnText == null ? GONE : VISIBLE);
    }
}
