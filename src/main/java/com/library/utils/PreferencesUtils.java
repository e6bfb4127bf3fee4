/*
 * Reads and writes boolean and string values in the default SharedPreferences. Reads return the
 * given default for absent keys, and writes return commit's success flag.
 */
package com.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's default SharedPreferences. Writes are committed at once, since some callers end the
 * process right after.
 */
public class PreferencesUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        // commit writes to disk synchronously on the calling thread.
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
