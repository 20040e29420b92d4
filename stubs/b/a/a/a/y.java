// Stand-in for Play Billing's PURCHASES_UPDATED receiver (obfuscated b.a.a.a.y).
package b.a.a.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zza;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

public class y extends BroadcastReceiver {
    public final j a;
    public boolean b;
    public final x c;

    public y(x manager, j listener) {
        c = manager;
        a = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        g.a_2 builder = g.a();
        builder.a = zza.zza(extras, "BillingBroadcastManager");
        builder.b = zza.zzb(extras, "BillingBroadcastManager");
        a.c(builder.a(), purchases(extras));
    }

    private static List<Purchase> purchases(Bundle extras) {
        // Reads only the list keys; Play Billing also takes a single INAPP_PURCHASE_DATA entry
        // when the list is missing.
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        if (data == null) {
            return null;
        }
        ArrayList<String> sigs = extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        List<Purchase> list = new ArrayList<>();
        for (int n = 0; n < data.size(); n++) {
            try {
                list.add(new Purchase(data.get(n), sigs != null && n < sigs.size() ? sigs.get(n) : ""));
            } catch (JSONException ex) {
                zza.zzb("BillingBroadcastManager", "Got an exception trying to decode the purchase: " + ex);
                return null;
            }
        }
        return list;
    }
}
