/*
 * Contract every view gives its presenter: a Context and, where there is one, the hosting
 * Activity.
 */
package com.obvilor.dreamgo.ui.base;

import android.app.Activity;
import android.content.Context;

public interface BaseView {

    Context getContext();

    Activity getActivity();
}
