/*
 * Launch screen. It configures Firebase Remote Config, stores a flow type taken from
 * "app_flow_type", and two seconds later runs LaunchRunnable on the main thread. Branch sessions
 * start in onStart and restart in onNewIntent; a non-empty "~channel" from the referral data is
 * saved as "adChannel" in the default preferences. When permission request 2731 is granted, it
 * opens GuideOneActivity, HomeActivity or PayActivity according to "is_guide" and "purchased",
 * then finishes itself.
 */
package com.beltatia.cd.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import app.common.core.base.BaseActivity;
import app.startup.LaunchRunnable;
import app.startup.RemoteConfigListener;
import app.prefs.AppPrefs;
import app.prefs.PrefsHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.beltatia.cd.R;
import com.beltatia.cd.activity.guide.GuideOneActivity;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.validators.IntegrationValidator;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    public PrefsHelper prefsHelper;
    public FirebaseRemoteConfig remoteConfig;
    public static final int initialFlag = 0;

    /**
     * Called by Branch after init and after reInit. validate runs even on error, but
     * referringParams is read only when error is null.
     */
    public Branch.BranchReferralInitListener branchInitListener = new Branch.BranchReferralInitListener() {
        @Override
        public void onInitFinished(JSONObject referringParams, BranchError error) {
            IntegrationValidator.validate(MainActivity.this);
            if (error == null) {
                String channel = referringParams.optString("~channel", "");
                if (!TextUtils.isEmpty(channel)) {
                    try {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        // commit writes at once; any exception is swallowed so a storage failure
                        // does not break the callback.
                        preferences.edit().putString("adChannel", channel).commit();
                    } catch (Exception unused) {
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past screen decorations such as the status
        // bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        prefsHelper = new PrefsHelper(this);
        setContentView(R.layout.activity_main);
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3).build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Uses a 3-second cache expiry. Because the listener is registered with this activity, it
        // is removed when the activity stops.
        remoteConfig.fetch(3).addOnCompleteListener(this, new RemoteConfigListener(this));
        // Reads the values active now, not those from the fetch just started, which finishes
        // later; on a first run this gives the defaults. Any value other than exactly "flow_1",
        // including "", stores 2.
        String configType = remoteConfig.getString("app_flow_type");
        if (configType.equals("flow_1")) {
            AppPrefs.preferences.edit().putInt("flowType", 1).apply();
        } else {
            AppPrefs.preferences.edit().putInt("flowType", 2).apply();

        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The 2000 ms delay starts from onCreate, no matter whether the fetch has finished.
        handler.postDelayed(new LaunchRunnable(this) , 2000);
    }

    @Override
    public void onStart() {
        super.onStart();
        Branch.sessionBuilder(this).withCallback(branchInitListener)
                .withData(this.getIntent() != null ? this.getIntent().getData() : null).init();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so the restarted session sees the new link, not the old one.
        this.setIntent(intent);
        Branch.sessionBuilder(this).withCallback(branchInitListener).reInit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only request code 2731 is handled; any other code does nothing.
            case 2731:
                // An empty result array, as when the request is cancelled, gives neither
                // navigation nor a toast.
                if (grantResults.length > 0) {
                    // Only the first permission's result is checked.
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToRecord) {
                        // Until "is_guide" is true, the guide opens, whatever the purchase state.
                        if (!AppPrefs.preferences.getBoolean("is_guide", false)) {
                            Intent guideIntent = new Intent(MainActivity.this, GuideOneActivity.class);
                            guideIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(guideIntent);
                            finish();
                        } else {
                            if (prefsHelper.preferences.getBoolean("purchased", false)) {
                                Intent homeIntent = new Intent(MainActivity.this, HomeActivity.class);
                                homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(homeIntent);
                                finish();
                            } else {
                                Intent payIntent = new Intent(MainActivity.this, PayActivity.class);
                                payIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(payIntent);
                                finish();
                            }
                        }
                    } else {
                        // When denied, the user stays on this screen and nothing else happens.
                        Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
