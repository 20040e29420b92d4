// Stand-in for Play Billing's SKU-details call (obfuscated b.a.a.a.o), run on the client's executor.
package b.a.a.a;

import android.os.Bundle;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class o implements Callable<Void> {
    private final d client;
    private final String type;
    private final List<v> skus;
    private final k listener;

    public o(d client, String type, List<v> skus, Object unused, k listener) {
        this.client = client;
        this.type = type;
        this.skus = skus;
        this.listener = listener;
    }

    public Void call() {
        g result;
        List<SkuDetails> details = null;
        try {
            ArrayList<String> ids = new ArrayList<>();
            for (v sku : skus) {
                ids.add(sku.a);
            }
            // Sends all ids in one call, where Play Billing splits them into requests of 20.
            Bundle bundle = client.g.getSkuDetails(type, ids);
            result = new g(zza.zza(bundle, "BillingClient"), zza.zzb(bundle, "BillingClient"));
            if (result.a == 0) {
                details = new ArrayList<>();
                for (String json : bundle.getStringArrayList("DETAILS_LIST")) {
                    details.add(new SkuDetails(json));
                }
            }
        } catch (Exception ex) {
            zza.zzb("BillingClient", "querySkuDetailsAsync got an exception: " + ex);
            result = u.n;
            details = null;
        }
        g answer = result;
        List<SkuDetails> list = details;
        d.ui(() -> listener.a(answer, list));
        return null;
    }
}
