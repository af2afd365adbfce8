package com.obvilor.dreamgo.util;

import android.text.TextUtils;
import android.widget.Toast;

/**
 * One reused short toast: a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void showSingle(String msg) {
        // Null or empty messages, and calls made before ContextUtils.init, are dropped silently.
        if (TextUtils.isEmpty(msg) || ContextUtils.getContext() == null) {
            return;
        }
        if (sToast == null) {
            sToast = Toast.makeText(ContextUtils.getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            sToast.setText(msg);
        }
        sToast.show();
    }
}
