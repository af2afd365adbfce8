/*
 * Dialog that shows a caller-supplied view in a window placed by a gravity and sized by an
 * explicit width and height. All of this is applied in the constructor, so the window layout is
 * set before the dialog is first shown.
 */
package com.obvilor.dreamgo.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 自定义内容的对话框，指定窗口位置和宽高
 */
public class CustomDialog extends Dialog {

    /**
     * @param gravity 窗口位置，如 Gravity.CENTER / Gravity.BOTTOM
     * @param width   宽（px），或 MATCH_PARENT / WRAP_CONTENT
     * @param height  高（px），或 MATCH_PARENT / WRAP_CONTENT
     */
    public CustomDialog(Context context, View view, int gravity, int width, int height, @StyleRes int theme) {
        super(context, theme);
        setContentView(view);
        Window window = getWindow();
        // getWindow can return null; in that case the gravity and size are skipped, and the
        // theme's defaults remain.
        if (window != null) {
            window.setGravity(gravity);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }
}
