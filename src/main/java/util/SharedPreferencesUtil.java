/*
 * Reads and writes one private preferences file. setParam stores an Integer as an int and anything
 * else as its toString text. getParam chooses getInt or getString by whether the default is an
 * Integer, so a key must be read with a default of the same type it was stored with.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved settings of the app; a value is read back with the type of its default.
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = get(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else {
            // A Long or Boolean is stored as text; for example, true becomes "true".
            editor.putString(key, object == null ? null : object.toString());
        }
        // apply writes to disk in the background, but the in-memory value is visible to the next
        // getParam at once.
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = get(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }

    public static void clear(Context context) {
        get(context).edit().clear().apply();
    }
}
