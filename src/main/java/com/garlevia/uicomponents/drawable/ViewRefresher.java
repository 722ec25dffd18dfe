/*
 * Wraps a single SharedPreferences file named after the package plus "_preferences", held in a
 * static field. The overloads of set and get pick the typed put or get from the static type of the
 * value or default.
 */
package com.garlevia.uicomponents.drawable;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings kept in the app's default shared preferences. init must run once (from the
 * Application) before any get or set.
 */
public class ViewRefresher {

    /**
     * Null until init, so any get or set before that throws NullPointerException.
     */
    private static SharedPreferences preferences;

    public static void init(Context context) {
        // Takes the application context so the static field does not keep an Activity alive.
        preferences = context.getApplicationContext()
                .getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void set(String key, String value) {
        // apply writes to disk in the background, but get sees the new value immediately.
        preferences.edit().putString(key, value).apply();
    }

    public static void set(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void set(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void set(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The overload is chosen by the default's type. set("k", 5) stores an int, and a later
     * get("k", 5L) calls getLong, which throws ClassCastException.
     */
    public static String get(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static boolean get(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public static int get(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static long get(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }
}
