// Stand-in for Play Billing's purchase-history call (obfuscated b.a.a.a.c0), run on the client's executor.
package b.a.a.a;

import android.os.Bundle;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.google.android.gms.internal.play_billing.zza;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class c0 implements Callable<Void> {
    private final d client;
    private final String type;
    private final i listener;

    public c0(d client, String type, i listener) {
        this.client = client;
        this.type = type;
        this.listener = listener;
    }

    public Void call() {
        g result;
        List<PurchaseHistoryRecord> records = null;
        try {
            // Reads one page only; Play Billing repeats the call with INAPP_CONTINUATION_TOKEN and
            // keeps each record's signature, both absent here.
            Bundle bundle = client.g.getPurchaseHistory(type);
            result = new g(zza.zza(bundle, "BillingClient"), zza.zzb(bundle, "BillingClient"));
            if (result.a == 0) {
                records = new ArrayList<>();
                for (String json : bundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
                    records.add(new PurchaseHistoryRecord(json));
                }
            }
        } catch (Exception ex) {
            zza.zzb("BillingClient", "queryPurchaseHistoryAsync got an exception: " + ex);
            result = u.n;
            records = null;
        }
        g answer = result;
        List<PurchaseHistoryRecord> list = records;
        d.ui(() -> listener.a(answer, list));
        return null;
    }
}
