/*
 * Wraps the private preferences file chebixia_shop in a lazily built singleton tied to the current
 * TApplication. Getters fall back to "" for strings and 0 for longs, and each put writes to disk
 * synchronously with commit.
 */
package com.ms.chebixia.shop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ms.chebixia.shop.app.TApplication;

/**
 * The app's one preferences file.
 */
public class SharedPreferencesUtil {

    private static final String PREFS_NAME = "chebixia_shop";
    private static SharedPreferencesUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPreferences;

    private SharedPreferencesUtil(Context context) {
        mContext = context;
        mPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that two threads can't both build an instance on first use.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        // Bound to the running application: a new application object gets a new instance.
        if (mInstance == null || mInstance.mContext != TApplication.getInstance()) {
            mInstance = new SharedPreferencesUtil(TApplication.getInstance());
        }
        return mInstance;
    }

    public String getString(String key) {
        return mPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // commit blocks until the value is written; its success flag is not passed on.
        mPreferences.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Returns 0 for a missing key, so an unset value and a stored 0 look the same.
     */
    public long getLong(String key) {
        return mPreferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }
}
