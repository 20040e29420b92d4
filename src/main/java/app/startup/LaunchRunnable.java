/*
 * Chooses the first screen after launch. Without the record-audio permission it asks for it and
 * stays on the current screen. With the permission, the user goes to the first guide screen until
 * is_guide is set, then to the home screen if purchased is set, and otherwise to the pay screen.
 * Each route finishes MainActivity, so back does not return to it.
 */
package app.startup;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.prefs.AppPrefs;

import com.beltatia.cd.activity.HomeActivity;
import com.beltatia.cd.activity.MainActivity;
import com.beltatia.cd.activity.PayActivity;
import com.beltatia.cd.activity.guide.GuideOneActivity;

public class LaunchRunnable implements Runnable {
    public final MainActivity activity;

    public LaunchRunnable(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean hasRecordPermission = ContextCompat.checkSelfPermission(this.activity, "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED;
        if (hasRecordPermission) {
            // is_guide is read from the shared AppPrefs store, while purchased comes from the
            // activity's PrefsHelper, under the same key name that BillingManager.markPurchased
            // writes.
            final boolean guideShown = AppPrefs.preferences.getBoolean("is_guide", false);
            if (!guideShown) {
                final Intent intent = new Intent(this.activity, GuideOneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
            else if (this.activity.prefsHelper.preferences.getBoolean("purchased", false)) {
                final Intent intent2 = new Intent(this.activity, HomeActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent2);
                this.activity.finish();
            }
            else {
                final Intent intent3 = new Intent(this.activity, PayActivity.class);
                intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.activity.startActivity(intent3);
                this.activity.finish();
            }
        }
        else {
            // 2731 is the request code Android passes back with the permission result.
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.RECORD_AUDIO"}, 2731);
        }
    }
}
