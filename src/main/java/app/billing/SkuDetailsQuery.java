/*
 * Runnable that asks the billing client for details of a list of SKUs of one type and publishes
 * them to the owner's skuDetailsLiveData as a map. When a price binding is pending, it also fills
 * the owner's waiting text views, or starts another query if the wanted SKU is still missing.
 * BillingManager.startConnection runs it once the client is connected.
 */
package app.billing;

import android.text.TextUtils;
import android.widget.TextView;

import b.a.a.a.k;
import b.a.a.a.o;
import b.a.a.a.u;
import b.a.a.a.v;
import b.a.a.a.z;

import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("all")
public class SkuDetailsQuery implements Runnable {
    public final BillingManager owner;
    public final List skus;
    public final String skuType;

    public SkuDetailsQuery(final BillingManager owner, final List skus, final String skuType) {
        super();
        this.owner = owner;
        this.skus = skus;
        this.skuType = skuType;
    }

    @Override
    public void run() {
        // The list is copied when the query runs, not when it is built.
        ArrayList<String> skuList = new ArrayList<String>(this.skus);
        String skuType = this.skuType;
        if (skuType == null) {
            throw new IllegalArgumentException("SKU type must be set");
        }
        k responseListener = new k() {
            public void a(b.a.a.a.g result, List<SkuDetails> detailsList) {
                // Only result code 0 publishes anything; on other codes the map and any pending
                // binding stay as they were.
                if (result.a == 0) {
                    if (detailsList == null) {
                        // A null details list publishes an empty map and leaves a pending binding
                        // untouched.
                        SkuDetailsQuery.this.owner.skuDetailsLiveData.setValue(Collections.emptyMap());
                    } else {
                        HashMap<String, SkuDetails> map = new HashMap<>();
                        for (SkuDetails details : detailsList) {
                            // Entries are keyed by details.a(); a repeated key keeps the last
                            // entry.
                            map.put(details.a(), details);
                        }
                        SkuDetailsQuery.this.owner.skuDetailsLiveData.setValue(map);
                        BillingManager.PriceListener listener = SkuDetailsQuery.this.owner.listener;
                        if (listener != null) {
                            // Fill in the prices that were waiting for these details
                            BillingManager.PendingPriceListener pending = (BillingManager.PendingPriceListener) listener;
                            if (pending.owner.skuDetailsLiveData.getValue() != null) {
                                pending.skuDetails[0] = pending.owner.skuDetailsLiveData.getValue().get(pending.sku);
                            }
                            // If the wanted SKU is absent from the new map, another subscription
                            // query starts and the views keep their placeholders.
                            if (pending.skuDetails[0] == null) {
                                pending.owner.querySubscriptions();
                            } else {
                                // Every waiting view is formatted with this one SKU's price,
                                // because priceViews holds views from all bindPrice calls; the
                                // list and listener are then reset.
                                for (TextView view : pending.owner.priceViews) {
                                    view.setText(String.format(view.getText().toString(),
                                            pending.skuDetails[0].b.optString("price")));
                                }
                                pending.owner.priceViews = new ArrayList<>();
                                pending.owner.listener = null;
                            }
                        }
                        map.size();
                    }
                }
            }
        };
        b.a.a.a.d client = (b.a.a.a.d) this.owner.billingClient;
        // Failures found before the request still go through responseListener, so every outcome
        // shares one result handler.
        if (!client.b()) {
            responseListener.a(u.n, null);
        } else if (TextUtils.isEmpty(skuType)) {
            zza.zzb("BillingClient", "Please fix the input params. SKU type can't be empty.");
            responseListener.a(u.g_3, null);
        } else {
            ArrayList skuParams = new ArrayList<>();
            for (String sku : skuList) {
                // An empty SKU throws before any request is made.
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuParams.add(new v(sku, null));
            }
            if (client.d(new o(client, skuType, skuParams, null, responseListener), 30000L, new z(responseListener)) == null) {
                responseListener.a(client.f(), null);
            }
        }
    }
}
