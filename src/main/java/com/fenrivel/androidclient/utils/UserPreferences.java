/*
 * Keeps one static SharedPreferences file named UserPreferences, private to the app, and offers
 * typed get and set pairs over it. Reads return the given default when the key is absent. Writes
 * use apply, so new values are visible at once and written to disk in the background.
 */
package com.fenrivel.androidclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved values. init must run before any read or write.
 */
public class UserPreferences {

    private static SharedPreferences mPreferences;

    /**
     * Calling init again, as the tests do before each save, reopens the same named file, so
     * earlier values remain.
     */
    public static void init(Context context) {
        mPreferences = context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static int getInteger(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    public static void setInteger(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
}
