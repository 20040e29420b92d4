// Stand-in for Play Billing's buy-intent-with-extras call (obfuscated b.a.a.a.l0).
package b.a.a.a;

import android.os.Bundle;
import com.android.billingclient.api.SkuDetails;
import java.util.concurrent.Callable;

public class l0 implements Callable<Bundle> {
    private final d client;
    private final SkuDetails details;
    private final String type;
    private final Bundle extras;

    public l0(d client, int apiVersion, SkuDetails details, String type, f params, Bundle extras) {
        this.client = client;
        this.details = details;
        this.type = type;
        this.extras = extras;
    }

    public Bundle call() {
        // Ignores apiVersion and params; only extras reach the store.
        return client.g.getBuyIntent(details.a(), type, extras);
    }
}
