package app.util;

import android.content.Context;

import io.branch.referral.util.BranchEvent;

public class AppUtils {

    // Logs the named event, the same way the fragments log theirs.
    public static void logEvent(Context context, String name) {
        new BranchEvent(name).addCustomDataProperty("type", name).logEvent(context);
    }

    // The status bar height in pixels, 0 when the system has no such dimension.
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
