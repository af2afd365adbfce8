/*
 * Binds one action to several views, each with its own listener and last-tap time, so each view is
 * debounced on its own.
 */
package com.obvilor.dreamgo.util.rxjava;

import android.view.View;

/**
 * Click binding that ignores a repeated tap on the same view within 500 ms.
 */
public class RxView {
    private static final long INTERVAL = 500;

    public interface Action1 {
        void onClick(View view);
    }

    public static void setOnClickListeners(final Action1 action, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                private long mLast;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Time counts from the last accepted tap: taps 300 ms and 600 ms after an
                    // accepted one see the first dropped and the second run.
                    if (now - mLast >= INTERVAL) {
                        mLast = now;
                        action.onClick(v);
                    }
                }
            });
        }
    }
}
