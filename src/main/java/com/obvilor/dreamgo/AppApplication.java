package com.obvilor.dreamgo;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;
import com.obvilor.dreamgo.util.ContextUtils;

/**
 * Application entry; keeps the static instance the utilities and managers read their context from.
 */
public class AppApplication extends Application {
    private static AppApplication sInstance;

    public static AppApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any other initialisation; getInstance() returns null until onCreate has run,
        // so nothing may read it earlier.
        sInstance = this;
        ContextUtils.init(this);
        FileDownloader.setup(this);
    }
}
