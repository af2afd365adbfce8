/*
 * Keeps the sign-in state as two strings in SharedPreferences through SPUtils, behind one lazily
 * created, synchronized singleton. Each getter reads the stored value again on every call, and a
 * missing value comes back as an empty string.
 */
package com.obvilor.dreamgo;

import android.text.TextUtils;

import com.obvilor.dreamgo.util.SPUtils;

/**
 * Sign-in state: the token and phone number kept in SharedPreferences under "token" and "phone".
 */
public class UserManager {
    private static final String TOKEN = "token";
    private static final String PHONE = "phone";
    private static UserManager sInstance;

    public static synchronized UserManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserManager();
        }
        return sInstance;
    }

    public boolean isLogin() {
        // Only the token decides this; after clear() the token is "", so the user counts as signed
        // out.
        return !TextUtils.isEmpty(getToken());
    }

    public void login(String token, String phone) {
        SPUtils.saveString(TOKEN, token);
        SPUtils.saveString(PHONE, phone);
    }

    public String getToken() {
        return SPUtils.getString(TOKEN, "");
    }

    public String getPhone() {
        return SPUtils.getString(PHONE, "");
    }

    /**
     * Writes empty strings instead of removing the keys; the getters and isLogin treat "" as
     * absent.
     */
    public void clear() {
        SPUtils.saveString(TOKEN, "");
        SPUtils.saveString(PHONE, "");
    }
}
