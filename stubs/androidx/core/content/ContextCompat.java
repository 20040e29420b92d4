// Stand-in for androidx.core.content.ContextCompat (no registry serves it in a usable form here).
package androidx.core.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {
    // 0 granted, -1 denied.
    public static int checkSelfPermission(Context ctx, String permission) {
        return ctx.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
