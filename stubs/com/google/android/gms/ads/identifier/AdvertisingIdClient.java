// Stand-in for com.google.android.gms.ads.identifier.AdvertisingIdClient (Play services ads identifier).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /**
     * Lacks isLimitAdTrackingEnabled, which Play services' Info has.
     */
    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    // The device's advertising id: a random UUID made once and kept in this stand-in's own prefs file.
    public static synchronized Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Runs on any thread; Play services throws IllegalStateException on the main thread.
        SharedPreferences prefs = context.getSharedPreferences("gms_advertising_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            if (!prefs.edit().putString("id", id).commit()) {
                throw new IOException("Could not store the advertising id");
            }
        }
        return new Info(id);
    }
}
