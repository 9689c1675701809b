/*
 * Thin static wrappers over the app's default SharedPreferences. Every read passes its own
 * default, which is returned when the key is absent. putString saves with apply, which updates the
 * in-memory values at once and writes them to disk in the background.
 */
package telugu.free.apps.android.wordsearch.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper {

    public static boolean getBoolean(Context c, String key, boolean defaultValue) {
        return getPreferences(c).getBoolean(key, defaultValue);
    }

    public static int getInt(Context c, String key, int defaultValue) {
        return getPreferences(c).getInt(key, defaultValue);
    }

    public static String getString(Context c, String key, String defaultValue) {
        return getPreferences(c).getString(key, defaultValue);
    }

    /**
     * Every helper goes through this one call, so all keys share a single preferences file.
     */
    private static SharedPreferences getPreferences(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c);
    }

    public static void putString(Context c, String key, String value) {
        SharedPreferences prefs = getPreferences(c);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }
}
