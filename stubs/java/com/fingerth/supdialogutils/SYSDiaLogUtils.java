// Stand-in for SupDialogUtils (com.fingerth.supdialogutils.SYSDiaLogUtils): a platform ProgressDialog with a message,
// or a horizontal numeric one for setProgressBar; dismissProgress closes whichever is showing.
package com.fingerth.supdialogutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class SYSDiaLogUtils {
    public enum SYSDiaLogType {
        DefaultTpye, RoundWidthNumberProgressBar
    }

    private static ProgressDialog sDialog;

    public static void showProgressDialog(Activity activity, SYSDiaLogType type, String msg, boolean cancelable,
                                          DialogInterface.OnCancelListener listener) {
        ProgressDialog dialog = create(activity, ProgressDialog.STYLE_SPINNER, msg);
        if (dialog == null) return;
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(listener);
        dialog.show();
    }

    public static void showProgressBar(Activity activity, SYSDiaLogType type, String msg) {
        ProgressDialog dialog = create(activity, ProgressDialog.STYLE_HORIZONTAL, msg);
        if (dialog == null) return;
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void setProgressBar(int progress) {
        if (sDialog != null) sDialog.setProgress(progress);
    }

    public static void dismissProgress() {
        ProgressDialog dialog = sDialog;
        sDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // its activity's window is already gone
            }
        }
    }

    private static ProgressDialog create(Activity activity, int style, String msg) {
        dismissProgress();
        if (activity == null || activity.isFinishing()) return null;
        sDialog = new ProgressDialog(activity);
        sDialog.setProgressStyle(style);
        sDialog.setMessage(msg);
        return sDialog;
    }
}
