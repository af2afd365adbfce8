/*
 * Static helpers over one stored application context. init stores the context and its Resources,
 * after which colours, sizes, inflation, screen width, status bar height and rounded backgrounds
 * are available without passing a context. Methods that read sContext or res need init to have run
 * first.
 */
package com.obvilor.dreamgo.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Resource, size and shape helpers over the application context.
 */
public final class ContextUtils {
    public static Resources res;
    private static Context sContext;

    private ContextUtils() {
    }

    public static void init(Context context) {
        // The application context is kept so this static field does not hold an activity; the
        // passed context is used only when no application context is returned.
        sContext = context.getApplicationContext() == null ? context : context.getApplicationContext();
        res = sContext.getResources();
    }

    public static Context getContext() {
        return sContext;
    }

    public static int getColor(@ColorRes int color) {
        return ContextCompat.getColor(sContext, color);
    }

    public static View inflate(Context context, @LayoutRes int layout) {
        // With a null parent, the layout root's layout params are not applied until the view is
        // added somewhere.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    public static int dip2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(int dp) {
        return dip2px(sContext, dp);
    }

    public static int getSreenWidth() {
        return res.getDisplayMetrics().widthPixels;
    }

    public static float getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Uses the platform's status_bar_height dimension when it exists, and otherwise 24 dp
        // converted to pixels.
        return id > 0 ? context.getResources().getDimension(id) : dip2px(context, 24);
    }

    /**
     * The width a car picture is drawn at; before layout it falls back to what the view asks for, then
     * to the screen width, so it is never 0.
     */
    public static int getCarWidth(ImageView imageView) {
        int width = imageView.getWidth();
        if (width <= 0) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            width = params == null ? 0 : params.width;
        }
        return width > 0 ? width : getSreenWidth();
    }

    public static void setRadiusShape(View view, float radius, @ColorRes int color) {
        // Fill only: a stroke colour of 0 leaves out the stroke.
        setRadiusShape(view, radius, 0, 0, color);
    }

    public static void setRadiusShape(View view, float radius, float strokeWidth, @ColorRes int strokeColor) {
        // Stroke only: a fill colour of 0 leaves the inside unfilled.
        setRadiusShape(view, radius, strokeWidth, strokeColor, 0);
    }

    /**
     * Rounded background (radius and stroke in dp); a colour of 0 leaves out the stroke or the fill.
     */
    public static void setRadiusShape(View view, float radius, float strokeWidth, @ColorRes int strokeColor, @ColorRes int color) {
        float density = view.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius * density);
        if (strokeColor != 0) {
            // The stroke is at least 1 px so a thin one stays visible: 0.2 dp at density 2 gives
            // 0.9, which truncates to 0 and is raised to 1.
            drawable.setStroke(Math.max(1, (int) (strokeWidth * density + 0.5f)), getColor(strokeColor));
        }
        if (color != 0) {
            drawable.setColor(getColor(color));
        }
        view.setBackground(drawable);
    }
}
