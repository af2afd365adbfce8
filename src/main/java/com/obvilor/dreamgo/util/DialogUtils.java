/*
 * Builds the app's Android dialogs as static helpers. Plain AlertDialogs cover dialing a number,
 * notices, the update prompt and a cancel confirmation that stays locked for five seconds, driven
 * by an RxJava countdown. The update prompt either downloads an APK through FileDownloader with a
 * progress dialog, or opens an app store or web page. A bottom-anchored TimePickerView offers
 * date, hour and half-hour choices. Three CustomDialog-based dialogs share the static
 * mCustomDialog slot: each one writes it on creation, reads it inside click handlers and clears it
 * on dismiss.
 */
package com.obvilor.dreamgo.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.fingerth.supdialogutils.SYSDiaLogUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obvilor.dreamgo.R;
import com.obvilor.dreamgo.ui.main.VersionInfo;
import com.obvilor.dreamgo.ui.main.home.OnTimeListener;
import com.obvilor.dreamgo.ui.main.home.select.Car;
import com.obvilor.dreamgo.ui.main.order.bean.Order;
import com.obvilor.dreamgo.ui.main.order.bean.Reason;
import com.obvilor.dreamgo.ui.main.order.bean.ServiceItem;
import com.obvilor.dreamgo.util.rxjava.RxView;
import com.obvilor.dreamgo.widget.CustomDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogUtils {

    /**
     * Non-cancelable two-button prompt: the negative button opens the dialer prefilled with tel
     * through ACTION_DIAL, which only fills in the number and places no call; the positive button
     * just closes the dialog.
     */
    public static void showCall(final Activity mActivity, final String tel) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle("温馨提示");
        mBuilder.setMessage("此订单只能通过拨打官方客服电话进行取消");
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("稍后再说", null);
        mBuilder.setNegativeButton("拨打电话", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                mActivity.startActivity(dialIntent);
            }
        });
        // Button colours are set after show() because AlertDialog's getButton has buttons to
        // return only once the dialog is created.
        AlertDialog show = mBuilder.show();
        show.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.common_blue));
        show.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_a3));
    }

    /**
     * Same as showCall with the button roles swapped: here the positive button dials and the
     * negative one only closes, and the message is the number itself.
     */
    public static void callClient(final Activity mActivity, final String tel) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle("");
        mBuilder.setMessage(tel);
        mBuilder.setCancelable(false);
        mBuilder.setNegativeButton("取消", null);
        mBuilder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                mActivity.startActivity(dialIntent);
            }
        });
        AlertDialog show = mBuilder.show();
        show.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.common_blue));
        show.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color.gray_a3));
    }

    /**
     * Single-button, non-cancelable notice showing the given message.
     */
    public static void showCancleInfo(Activity mActivity, String message) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mActivity);
        mBuilder.setTitle("");
        mBuilder.setMessage(message);
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("确定", null);
        AlertDialog mDialog = mBuilder.show();
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color.common_blue));
    }

    /**
     * An empty or null packageName falls back to a fixed default package id; if no app handles the
     * market: URI, startActivity throws ActivityNotFoundException, a RuntimeException, which
     * showUpdateDilaog catches to fall back to goToWeb.
     */
    private static void goToMarket(Context mContext, String packageName) throws RuntimeException {
        Uri uri = Uri.parse("market://details?id=" + (TextUtils.isEmpty(packageName) ? "com.obvilor.dreamgo" : packageName));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(goToMarket);
    }

    /**
     * An empty or null webUrl falls back to a fixed default site.
     */
    private static void goToWeb(Context mContext, String webUrl) {
        Uri uri = Uri.parse(TextUtils.isEmpty(webUrl) ? "https://www.app-website.example" : webUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    /**
     * The message is rendered from HTML in updateContet; the dialog is non-cancelable, so only its
     * buttons close it.
     */
    public static void showUpdateDilaog(final Activity mContext, final VersionInfo mVersionInfo) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle("发现新版本");
        mBuilder.setMessage(Html.fromHtml(mVersionInfo.updateContet));
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // updataType picks the route: 0 downloads in-app, 1 tries the store and then the
                // web page if the store launch throws, 2 goes straight to the web page, and any
                // other value opens nothing.
                if (mVersionInfo.updataType == 0) {
                    showDownLoadDialog(mContext, mVersionInfo);
                } else {
                    if (mVersionInfo.updataType == 1) {
                        try {
                            goToMarket(mContext, mVersionInfo.marketPackage);
                        } catch (RuntimeException e) {
                            goToWeb(mContext, mVersionInfo.webUrl);
                        }
                    } else if (mVersionInfo.updataType == 2) {
                        goToWeb(mContext, mVersionInfo.webUrl);
                    }

                    // For the store and web routes a forced update closes the activity right after
                    // launching; the download route finishes it later, in the completed callback
                    // instead.
                    if (mVersionInfo.forceUpdate) {
                        mContext.finish();
                    }
                }
            }
        });

        // With forceUpdate there is no dismiss button, so upgrading is the only way out of this
        // dialog.
        if (!mVersionInfo.forceUpdate) {
            mBuilder.setNegativeButton("稍后再说", null);
        }
        AlertDialog mDialog = mBuilder.show();
        mDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(mContext.getResources().getColor(R.color.gray_a3));
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(mContext.getResources().getColor(R.color.common_blue));

    }

    /**
     * The file name is the md5 of apkUrl plus ".apk" in the app-specific external files dir, so
     * the same URL always maps to the same path. pending opens the progress dialog at 0, completed
     * and error close it, and paused and warn only log.
     */
    private static void showDownLoadDialog(final Activity mContext, final VersionInfo mVersionInfo) {
        final File mFile = new File(mContext.getExternalFilesDir(null), Coder.md5(mVersionInfo.apkUrl) + ".apk");
        FileDownloader.getImpl().create(mVersionInfo.apkUrl).setPath(mFile.getAbsolutePath()).setListener(new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i("FileDownloader-pending", "soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes);
                SYSDiaLogUtils.showProgressBar(mContext, SYSDiaLogUtils.SYSDiaLogType.RoundWidthNumberProgressBar, "下载中...");
                SYSDiaLogUtils.setProgressBar(0);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i("FileDownloader-progress", "soFarBytes:" + soFarBytes + ",totalBytes:" + totalBytes);
                // Percent is computed in float before the int cast, e.g. 512000 of 2048000 bytes
                // gives 25; with totalBytes 0 the division yields Infinity, or NaN for 0/0, which
                // the cast turns into Integer.MAX_VALUE or 0.
                SYSDiaLogUtils.setProgressBar((int) ((soFarBytes * 100.f) / totalBytes));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.i("FileDownloader-complete", "completed");
                SYSDiaLogUtils.dismissProgress();
                // The installer is opened only after the progress dialog is dismissed; with
                // forceUpdate the activity is then finished.
                FileUtils.openApk(mContext, mFile);
                if (mVersionInfo.forceUpdate) {
                    mContext.finish();
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i("FileDownloader-paused", "paused");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Log.i("FileDownloader-error", String.valueOf(e.getMessage()));
                SYSDiaLogUtils.dismissProgress();
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.i("FileDownloader-warn", "warn");
            }
        }).start();
    }

    /**
     * All three times are epoch milliseconds; they are unboxed by new Date(long), so a null Long
     * throws NullPointerException here.
     */
    public static void showChooseTime(Context mContext, String mTitle, Long currentTime, Long startTime, Long endTime, final OnTimeListener mOnTimeSelectListener) {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(new Date(currentTime));

        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(startTime));

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(endTime));

        // The same listener is passed to the builder as the select callback, so it holds the
        // allowed range before any selection can happen.
        if (mOnTimeSelectListener != null) {
            mOnTimeSelectListener.setStartTime(startTime).setEndTime(endTime);
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(mContext, mOnTimeSelectListener)
                .setType(new boolean[]{true/*年*/, true/*月*/, true/*日*/, true/*时*/, true/*分*/, false/*秒*/})
                .setCancelText("取消")
                .setSubmitText("确定")
                .setContentTextSize(15)
                .setTitleSize(15)
                .setTitleText(mTitle)
                .setOutSideCancelable(true)
                .isCyclic(false)
                .setDividerColor(ContextUtils.getColor(R.color.white_15A))
                .setTextColorCenter(ContextUtils.getColor(R.color.white))
                .setTitleColor(Color.WHITE)
                .setSubmitColor(Color.RED)
                .setCancelColor(Color.WHITE)
                .setTitleBgColor(Color.BLACK)
                .setBgColor(Color.BLACK)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .isDialog(true)
                .setLineSpacingMultiplier(2.5f)
                .build();

        // The picker was built with isDialog(true), so getDialog supplies the Dialog, which the
        // listener keeps before show().
        Dialog mDialog = pvTime.getDialog();
        if (mOnTimeSelectListener != null)
            mOnTimeSelectListener.setDialog(mDialog);

        // minute wheel shows only 0 and 30
        WheelView mWheelView = pvTime.getDialogContainerLayout().findViewById(R.id.min);
        // The adapter still counts just two items, 0..1, so the wheel index is 0 or 1 while the
        // displayed value is index times 30.
        mWheelView.setAdapter(new NumericWheelAdapter(0, 1) {
            @Override
            public Object getItem(int index) {
                return ((Integer) super.getItem(index)) * 30;
            }
        });

        if (mDialog != null) {

            // The container is stretched to full width with no side margins and pinned to the
            // bottom, and the window gravity and slide animation match, so the picker appears as a
            // bottom sheet.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        pvTime.show();
    }

    /**
     * Holds the latest CustomDialog from showServiceItemDialog, showCancleDialog or
     * showDiscountsDialog; click handlers read it when clicked, not when created, and each
     * dialog's dismiss listener sets it back to null.
     */
    private static CustomDialog mCustomDialog;

    /**
     * Centered dialog showing a service term's title and description, sized to the screen width
     * minus 32dp.
     */
    public static void showServiceItemDialog(Context mContext, ServiceItem mServiceItem) {
        View mView = ContextUtils.inflate(mContext, R.layout.activity_car_orderplace_dialog);
        TextView tv_title = mView.findViewById(R.id.tv_title);
        tv_title.setText(mServiceItem.termContent);

        TextView tv_content = mView.findViewById(R.id.tv_content);
        tv_content.setText(mServiceItem.termDescription);

        ImageView iv_closed = mView.findViewById(R.id.iv_closed);

        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                if (mCustomDialog != null && mCustomDialog.isShowing())
                    mCustomDialog.dismiss();
            }
        }, iv_closed);

        mCustomDialog = new CustomDialog(mContext, mView, Gravity.CENTER,
                ContextUtils.getSreenWidth() - ContextUtils.dip2px(mContext, 32), WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog);
        // Not cancelable, so back and outside taps are ignored and only the close icon, through
        // the shared slot, dismisses it.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();

    }

    /**
     * Bottom sheet listing cancel reasons. A single click action serves the cancel text and every
     * reason row; only rows carry a Reason tag, so tapping the cancel text just dismisses.
     */
    public static void showCancleDialog(final Context mContext, List<Reason> mCancleReasons, final Order mOrder, final OnCancleOrderListener mAction) {
        View inflate = ContextUtils.inflate(mContext, R.layout.fragment_order_list_cancle_dialog);

        LinearLayout ll_content = inflate.findViewById(R.id.ll_content);
        TextView tv_cancle = inflate.findViewById(R.id.tv_cancle);

        RxView.Action1 mOnClickListener = new RxView.Action1() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();

                if (mCustomDialog != null && mCustomDialog.isShowing()) {
                    mCustomDialog.dismiss();
                }

                // The order number is written into the caller's Reason object and the order and
                // reason are stored on the listener before getCancleInfo runs, so the listener's
                // fields are set when that call needs them.
                if (tag != null) {
                    Reason mReasonTag = (Reason) tag;
                    mReasonTag.orderNo = mOrder.orderNo;
                    mAction.setmOrder(mOrder);
                    mAction.setmReasonTag(mReasonTag);
                    mAction.getCancleInfo(mOrder.orderNo);
                }
            }
        };

        RxView.setOnClickListeners(mOnClickListener, tv_cancle);

        // An empty reason list leaves the sheet with only the cancel text.
        for (Reason mReason : mCancleReasons) {
            View item = ContextUtils.inflate(mContext, R.layout.fragment_order_list_cancle_dialog_item);
            item.setTag(mReason);
            RxView.setOnClickListeners(mOnClickListener, item);

            TextView tv_reason = item.findViewById(R.id.tv_reason);
            tv_reason.setText(mReason.reasonDescription);
            ll_content.addView(item);
        }

        mCustomDialog = new CustomDialog(mContext, inflate, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, R.style.sheetdialog);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }

    /**
     * Non-cancelable confirmation whose negative button stays disabled for a five-second countdown
     * before onCancle can be reached; the positive button just closes.
     */
    public static void showTakeMoneyDialog(Context mContext, String message, final OnCancleOrderListener mAction) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.setTitle("");
        mBuilder.setMessage(message);
        mBuilder.setCancelable(false);
        // The initial label already shows 5s, matching the first countdown value so the text does
        // not jump.
        mBuilder.setNegativeButton("确认有损取消(5s)", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                mAction.onCancle();
            }
        });

        mBuilder.setPositiveButton("再想想", null);
        AlertDialog mDialog = mBuilder.show();
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.common_blue));

        final Button button = mDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

        // A one-element array lets the anonymous observer store the Disposable, which arrives only
        // in onSubscribe, and lets the dismiss listener read it later.
        final Disposable[] mDisposable = new Disposable[1];

        // Emits 5, 4, 3, 2, 1 one second apart on an io thread and completes about five seconds
        // after subscribing; values are delivered on the main thread because they change the
        // button.
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                for (int i = 5; i >= 1; i--) {
                    emitter.onNext(i);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable[0] = d;
                        // onSubscribe runs during subscribe, before the first value, so the button
                        // is disabled and greyed out at once.
                        button.setEnabled(false);
                        button.setTextColor(mContext.getResources().getColor(R.color.gray_a3));
                    }

                    @Override
                    public void onNext(Integer integer) {
                        button.setText("确认有损取消(" + integer + "s)");
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        button.setText("确认有损取消");
                        button.setEnabled(true);
                        button.setTextColor(mContext.getResources().getColor(R.color.gray_24));
                    }
                });

        // Dismissing the dialog disposes the countdown, so no label updates reach a closed dialog.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                //解除订阅
                if (mDisposable.length > 0 && mDisposable[0] != null && !mDisposable[0].isDisposed()) {
                    mDisposable[0].dispose();
                    mDisposable[0] = null;
                }
            }
        });

    }

    /**
     * Callback for the cancel flow: showCancleDialog fills mReason and mCancleOrder through the
     * setters and then calls getCancleInfo, and showTakeMoneyDialog calls onCancle once its
     * unlocked button is pressed. If the same instance is used for both, onCancle still sees the
     * reason and order from the latest selection.
     */
    public abstract static class OnCancleOrderListener {
        protected Reason mReason;
        protected Order mCancleOrder;

        public abstract void getCancleInfo(String orderNo);

        public abstract void onCancle();

        public void setmReasonTag(Reason mReasonTag) {
            mReason = mReasonTag;
        }

        public void setmOrder(Order mOrder) {
            mCancleOrder = mOrder;
        }
    }

    /**
     * Centered, cancelable dialog showing a discount description; with a null listener the
     * immediate action button and its separator line are hidden, so only closing is offered.
     */
    public static void showDiscountsDialog(Context mContext, Car.Discount discount, final OnImmediateClickListener listener) {
        View mView = ContextUtils.inflate(mContext, R.layout.dialog_discounts);

        TextView tv_content = mView.findViewById(R.id.tv_content);

        ImageView iv_closed = mView.findViewById(R.id.iv_close);

        View viewLine2 = mView.findViewById(R.id.viewLine2);

        TextView tv_immediate = mView.findViewById(R.id.tv_immediate);
        viewLine2.setVisibility(listener == null ? View.GONE : View.VISIBLE);
        tv_immediate.setVisibility(listener == null ? View.GONE : View.VISIBLE);

        tv_content.setText(discount.activityDescription);

        RxView.setOnClickListeners(new RxView.Action1() {
            @Override
            public void onClick(View mView) {
                // Views are told apart by id because one action handles both the close icon and
                // the immediate button.
                switch (mView.getId()) {
                    case R.id.iv_close:
                        if (mCustomDialog != null && mCustomDialog.isShowing()) {
                            mCustomDialog.dismiss();
                        }
                        break;
                    case R.id.tv_immediate:
                        // The listener runs only while this dialog is still showing, and before
                        // the dismiss, so a late click after closing does nothing.
                        if (mCustomDialog != null && mCustomDialog.isShowing() && listener != null) {
                            listener.onImmediateClick(mView);
                            mCustomDialog.dismiss();
                        }
                        break;
                }
            }
        }, iv_closed, tv_immediate);

        mCustomDialog = new CustomDialog(mContext, mView, Gravity.CENTER,
                ContextUtils.getSreenWidth() - ContextUtils.dip2px(mContext, 32), WindowManager.LayoutParams.WRAP_CONTENT, R.style.dialog);
        mCustomDialog.setCancelable(true);
        mCustomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mCustomDialog = null;
            }
        });
        mCustomDialog.show();
    }

    /**
     * Called when the user taps the immediate action in showDiscountsDialog, with the tapped view.
     */
    public interface OnImmediateClickListener {
        void onImmediateClick(View mView);
    }
}
