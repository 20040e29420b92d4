// Stand-in for androidx.core.content.ContextCompat (obfuscated as a.g.e.a_2).
package a.g.e;

import android.content.Context;
import android.os.Process;

public class a_2 {
    // checkSelfPermission: 0 granted, -1 denied.
    public static int a(Context ctx, String permission) {
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
