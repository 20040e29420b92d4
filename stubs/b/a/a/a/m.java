// Stand-in for Play Billing's plain buy-intent call (obfuscated b.a.a.a.m).
package b.a.a.a;

import android.os.Bundle;
import com.android.billingclient.api.SkuDetails;
import java.util.concurrent.Callable;

public class m implements Callable<Bundle> {
    private final d client;
    private final SkuDetails details;
    private final String type;

    public m(d client, SkuDetails details, String type) {
        this.client = client;
        this.details = details;
        this.type = type;
    }

    public Bundle call() {
        return client.g.getBuyIntent(details.a(), type, null);
    }
}
