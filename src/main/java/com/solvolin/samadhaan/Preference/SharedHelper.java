package com.solvolin.samadhaan.Preference;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's key-value store. Putting a null string removes the key, so getString returns the default. */
public class SharedHelper {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("samadhaan", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // Editor.putString with null is the same as remove.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }
}
