// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, no server).
package com.google.firebase.remoteconfig;

import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Application app;
    private final Map<String, String> defaults = new HashMap<>();

    private FirebaseRemoteConfig(Application app) {
        this.app = app;
    }

    // One instance per running application, found the way the app's NativeLoader finds it.
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application app;
        try {
            app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No application", e);
        }
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    // With no server there is no fetching to throttle.
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    public Task<Void> setDefaultsAsync(int xmlResId) {
        Map<String, String> parsed = new HashMap<>();
        try (XmlResourceParser parser = app.getResources().getXml(xmlResId)) {
            String key = null;
            String value = "";
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && parser.getName().equals("value")) {
                    value = parser.nextText();
                } else if (event == XmlPullParser.END_TAG && parser.getName().equals("entry") && key != null) {
                    parsed.put(key, value);
                    key = null;
                    value = "";
                }
            }
        } catch (Exception e) {
            return new Task<>(false);
        }
        defaults.clear();
        defaults.putAll(parsed);
        return new Task<>(true);
    }

    // There is no server: the fetch succeeds and brings no values.
    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return new Task<>(true);
    }

    // Nothing was fetched, so nothing new becomes active.
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true);
    }

    // No fetched value is ever active, so the default answers, else "".
    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
