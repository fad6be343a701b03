/*
 * A process-wide wrapper around one private SharedPreferences file. init() must run before
 * getInstance(), which otherwise returns null. Calling init() again swaps the instance but still
 * opens the same file.
 */
package lorvedor.test.com.gps.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in the SharedPreferences file "loginInfo".
 */
public class PrefsHelper {

    private static PrefsHelper instance;
    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        instance = new PrefsHelper(context.getApplicationContext());
    }

    public static PrefsHelper getInstance() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
