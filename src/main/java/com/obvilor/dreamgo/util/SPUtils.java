/*
 * Reads and writes strings in one private preferences file, reached through ContextUtils, so
 * ContextUtils.init must have run first.
 */
package com.obvilor.dreamgo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences file.
 */
public class SPUtils {
    private static final String NAME = "dreamgo";

    private static SharedPreferences sp() {
        return ContextUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void saveString(String key, String value) {
        // apply writes to disk in the background; a getString right after this already sees the
        // new value.
        sp().edit().putString(key, value).apply();
    }
}
