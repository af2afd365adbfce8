/*
 * Keeps recent search keywords, newest first and at most 30, in one lazily created instance. The
 * list is loaded from a JSON string in SPUtils when the instance is built and written back on
 * every save.
 */
package com.obvilor.dreamgo.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HistoryKeywordManager {
    private List<String> mKeys;
    private static HistoryKeywordManager mInstance;

    public static HistoryKeywordManager getInstance() {
        if (mInstance == null)
            mInstance = new HistoryKeywordManager();
        return mInstance;
    }

    private static final String SEARCH_HISTORY = "search_history_keyword";

    private HistoryKeywordManager() {
        String searchHistory = SPUtils.getString(SEARCH_HISTORY, "");
        if (TextUtils.isEmpty(searchHistory)) {
            mKeys = new ArrayList<>();
        } else {
            mKeys = new Gson().fromJson(searchHistory, new TypeToken<List<String>>() {
            }.getType());
            if (mKeys == null)
                mKeys = new ArrayList<>();
        }
    }

    public List<String> getHistory() {
        return mKeys;
    }

    /**
     * A repeated keyword moves to the front: [a, b, c] with b saved becomes [b, a, c]. Entries
     * past index 29 are cut from the end.
     */
    public void saveHistory(String keyword) {
        if (mKeys.contains(keyword))
            mKeys.remove(keyword);
        mKeys.add(0, keyword);
        final int MAX = 30;
        if (mKeys.size() > MAX) {
            for (int i = mKeys.size() - 1; i > MAX - 1; i--)
                mKeys.remove(i);
        }
        SPUtils.saveString(SEARCH_HISTORY, new Gson().toJson(mKeys));
    }

    /**
     * Stores an empty string so the next constructor starts empty, and drops the instance so
     * getInstance rebuilds it; any list returned earlier by getHistory is emptied too.
     */
    public void clear(){
        SPUtils.saveString(SEARCH_HISTORY, "");
        mKeys.clear();
        mKeys = null;
        mInstance = null;
    }

}
