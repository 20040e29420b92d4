// Stand-in for io.branch.referral.validators.IntegrationValidator (Branch SDK).
package io.branch.referral.validators;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class IntegrationValidator {
    // Checks that the app's manifest can be read and whether it names a Branch key; logs the outcome.
    public static void validate(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            boolean hasKey = info.metaData != null && info.metaData.containsKey("io.branch.sdk.BranchKey");
            Log.i("BranchSDK", "Manifest readable; Branch key " + (hasKey ? "present" : "missing"));
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("BranchSDK", "Manifest not readable: " + e.getMessage());
        }
    }
}
