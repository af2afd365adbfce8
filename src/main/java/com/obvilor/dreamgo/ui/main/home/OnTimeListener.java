/*
 * Wraps the picker's time-select callback. It rounds the chosen date, checks it against optional
 * start and end bounds, and then either passes it to the subclass's onTimeSelect(Calendar) or
 * shows a toast and reopens the dialog. Bounds come from the constructor or the chained setters,
 * and a null bound is not checked. setDialog must be called beforehand for the reopen to happen.
 */
package com.obvilor.dreamgo.ui.main.home;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.obvilor.dreamgo.util.DateUtils;
import com.obvilor.dreamgo.util.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class OnTimeListener implements OnTimeSelectListener {
    protected View mView;
    protected Long mStartTime;
    protected Long mEndTime;
    protected Dialog mDialog;

    public OnTimeListener(View view, Long startTime, Long endTime) {
        mView = view;
        mStartTime = startTime;
        mEndTime = endTime;
    }

    public OnTimeListener(View view) {
        mView = view;
    }

    public OnTimeListener setStartTime(Long startTime) {
        mStartTime = startTime;
        return this;
    }

    public OnTimeListener setEndTime(Long endTime) {
        mEndTime = endTime;
        return this;
    }

    public void setDialog(Dialog dialog){
        mDialog = dialog;
    }
    /**
     * Called only with a time that has already been rounded and has passed both bounds.
     */
    public abstract void onTimeSelect(Calendar mDate);

    @Override
    public void onTimeSelect(Date date, View v) {
        //选择之后转化时间回调
        Calendar mDate = Calendar.getInstance();
        mDate.setTime(date);
        // Multiplies the minute by 30. A minute of 1 becomes 30; a minute of 2 becomes 60, which
        // the lenient Calendar rolls into the next hour.
        mDate.set(Calendar.MINUTE, 30 * mDate.get(Calendar.MINUTE));
        mDate.set(Calendar.SECOND, 0);
        long t = mDate.getTimeInMillis();
        if (mStartTime != null && t < mStartTime) {
            ToastUtils.showSingle("设置的时间必须大于" + DateUtils.formatOrderDetail(mStartTime));
            // The posted check runs after this callback returns, and the isShowing test avoids
            // showing a dialog that is still open.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog != null && !mDialog.isShowing())
                        mDialog.show();
                }
            });

        } else if (mEndTime != null && t > mEndTime) {
            ToastUtils.showSingle("设置的时间必须小于" + DateUtils.formatOrderDetail(mEndTime));
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if(mDialog != null && !mDialog.isShowing())
                        mDialog.show();
                }
            });
        } else {
            onTimeSelect(mDate);

        }
    }
}
