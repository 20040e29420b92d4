/*
 * Runs at process start, before any activity is created. It sets up AppPrefs and Branch, then
 * reads the advertising ID on a background thread into the static advertisingId.
 */
package com.beltatia.cd;

import android.app.Application;
import android.os.AsyncTask;

import app.prefs.AppPrefs;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.branch.referral.Branch;

import java.io.IOException;

public class App extends Application {
    /**
     * Stays "" if the lookup throws, and becomes null if no info comes back, so readers must
     * handle "", null and a real ID.
     */
    public static String advertisingId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        AppPrefs.init(this);
        Branch.getAutoInstance(this);
        // getAdvertisingIdInfo blocks, so it must not run on the main thread.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(App.this);
                    App.advertisingId = adInfo != null ? adInfo.getId() : null;
                } catch (GooglePlayServicesNotAvailableException | IOException | GooglePlayServicesRepairableException e) {
                }
            }
        });
    }
}
