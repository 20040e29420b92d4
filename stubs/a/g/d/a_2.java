// Stand-in for androidx.core.app.ActivityCompat (obfuscated as a.g.d.a_2).
package a.g.d;

import android.app.Activity;

public class a_2 {
    // requestPermissions
    public static void d(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
