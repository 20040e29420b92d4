// Stand-in for Play Billing's BillingBroadcastManager (obfuscated b.a.a.a.x).
package b.a.a.a;

import android.content.Context;

public class x {
    public final Context a;
    public final y b;

    public x(Context context, j listener) {
        a = context;
        b = new y(this, listener);
    }

    public void a() {
        // Only unregisters; Play Billing's version also registers the receiver.
        if (b.b) {
            a.unregisterReceiver(b);
            b.b = false;
        }
    }
}
