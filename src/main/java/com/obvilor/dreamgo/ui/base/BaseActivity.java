/*
 * Fixes the order of setup and teardown for every screen, so subclasses only supply a presenter, a
 * layout and bindView. Each screen is also registered in ActivityStackManager while it lives.
 */
package com.obvilor.dreamgo.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.obvilor.dreamgo.util.ActivityStackManager;

/**
 * Base screen: sets the content view, joins the activity stack, reads the intent, creates and
 * attaches the presenter, then lets the subclass bind its views.
 */
public abstract class BaseActivity<T> extends AppCompatActivity {
    protected T mPresenter;

    public abstract T getPresenter();

    public abstract int getContentLayout();

    public abstract void bindView(Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first so bindView's findViewById calls find the inflated views.
        setContentView(getContentLayout());
        ActivityStackManager.getInstance().addActivity(this);
        // Runs before getPresenter, so a subclass can use intent values when it builds its
        // presenter.
        getIntentValue();
        mPresenter = getPresenter();
        // The cast to BaseView throws ClassCastException if a subclass returns a BasePresenter
        // without implementing BaseView.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).attach((BaseView) this);
        }
        bindView(savedInstanceState);
    }

    protected void getIntentValue() {
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    protected void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches before super.onDestroy so late network answers see the view as detached and are
        // dropped.
        if (mPresenter instanceof BasePresenter) {
            ((BasePresenter) mPresenter).detachView();
        }
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
