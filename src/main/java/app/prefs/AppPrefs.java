package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own preferences file (not the default one): "is_guide" and "flowType".
 */
public class AppPrefs {
    public static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }
}
