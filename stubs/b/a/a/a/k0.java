// Stand-in for Play Billing's subscription-update buy-intent call (obfuscated b.a.a.a.k0).
package b.a.a.a;

import android.os.Bundle;
import com.android.billingclient.api.SkuDetails;
import java.util.concurrent.Callable;

public class k0 implements Callable<Bundle> {
    private final d client;
    private final SkuDetails details;

    public k0(d client, f params, SkuDetails details) {
        this.client = client;
        this.details = details;
    }

    public Bundle call() {
        // Ignores params, and so any SKU to replace.
        return client.g.getBuyIntent(details.a(), details.b(), null);
    }
}
