package com.obvilor.dreamgo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, in creation order; BaseActivity adds and removes itself.
 */
public class ActivityStackManager {
    private static final ActivityStackManager sInstance = new ActivityStackManager();
    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        // Removes only the first matching entry.
        mActivities.remove(activity);
    }

    /**
     * Whether an unfinished activity of this class is alive.
     */
    public boolean checkActivity(Class<?> cls) {
        for (Activity activity : mActivities) {
            // The class must match exactly: subclasses do not count, and activities already
            // finishing are skipped.
            if (activity.getClass() == cls && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes every activity of this class.
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy, so the list changing while activities finish cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == cls) {
                activity.finish();
            }
        }
    }
}
