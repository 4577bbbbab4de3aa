/*
 * Saves and reads boolean flags in the private shared-preferences file named by prefsName.
 */
package com.uc.flashlight;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Shared preferences utility.
 */
public class Prefs {
    public static String prefsName = "flashlight";

    public static boolean saveBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously and returns whether the value reached storage, and
        // saveBoolean passes that result back.
        return editor.commit();
    }

    public static boolean loadBoolean(Context context, String key, boolean def) {
        SharedPreferences preferences = context.getSharedPreferences(
                prefsName, Context.MODE_PRIVATE);
        // def is returned when the key has never been saved.
        return preferences.getBoolean(key, def);
    }
}
