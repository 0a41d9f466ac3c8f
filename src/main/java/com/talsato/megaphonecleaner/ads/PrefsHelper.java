/*
 * Wraps one app-private SharedPreferences file, named after the package with a .preference suffix,
 * in static helpers for strings and booleans. init must run before any other method, because the
 * prefs field stays null until then.
 */
package com.talsato.megaphonecleaner.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    private static SharedPreferences prefs = null;

    public static void init(Context context) {
        prefs = context.getSharedPreferences(context.getPackageName() + ".preference", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String default_val) {
        return prefs.getString(key, default_val);
    }

    /**
     * commit writes synchronously on the calling thread; its success result is ignored.
     */
    public static void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * The Boolean default is unboxed, so passing null throws a NullPointerException.
     */
    public static Boolean getBoolean(String key, Boolean default_val) {
        return prefs.getBoolean(key, default_val);
    }

    public static void putBoolean(String key, Boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
}
