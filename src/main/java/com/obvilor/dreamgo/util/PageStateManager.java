/*
 * Keeps integer page states keyed by string, holding at most the 50 most recently saved keys in a
 * lazily created single instance.
 */
package com.obvilor.dreamgo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageStateManager {

    private static PageStateManager mInstance;
    private List<String> mKeys = new ArrayList<>();
    private Map<String, Integer> mStates = new HashMap<>();

    public static PageStateManager getInstance() {
        if (mInstance == null) mInstance = new PageStateManager();
        return mInstance;
    }

    private PageStateManager() {
    }

    /**
     * Returns 0 for an unknown key or a null stored state.
     */
    public int getPageState(String key) {
        if (mKeys.contains(key)) {
            Integer temp = mStates.get(key);
            if (temp != null) return temp;
        }
        return 0;
    }

    /**
     * The key moves to the front of the list. Example: saving a 51st distinct key places it at
     * index 0, and the loop removes index 50, the oldest, from both the list and the map.
     */
    public void savePageState(String key, Integer state) {
        if (mKeys.contains(key)) mKeys.remove(key);
        mKeys.add(0, key);
        mStates.put(key, state);
        if (mKeys.size() > 50) {
            for (int i = mKeys.size() - 1; i > 49; i--) {
                String temp = mKeys.remove(i);
                mStates.remove(temp);
            }

        }
    }


    /**
     * Drops the instance, so the next getInstance() builds an empty one.
     */
    public void clear() {
        mKeys.clear();
        mKeys = null;
        mStates.clear();
        mStates = null;
        mInstance = null;
    }
}
