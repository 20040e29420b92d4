// Stand-in for the Play Store's in-app billing service (com.android.vending): a binder a test registers in its place.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInStore extends Binder {
    public static volatile StandInStore current;
    private final Context context;
    private final Map<String, JSONObject> skus = new HashMap<>();
    private final Map<String, List<JSONObject>> history = new HashMap<>();
    private boolean pay;
    private String pendingSku;
    private String pendingType;
    private String pendingAccount;
    private int orders;

    public StandInStore(Context context) {
        this.context = context;
        current = this;
    }

    public synchronized void setPay(boolean pay) {
        this.pay = pay;
    }

    /** SKU details JSON with at least productId and type. */
    public synchronized void addSkuDetails(String json) throws JSONException {
        JSONObject details = new JSONObject(json);
        skus.put(details.getString("productId"), details);
    }

    public synchronized void addPurchase(String type, String json) throws JSONException {
        history.computeIfAbsent(type, t -> new ArrayList<>()).add(new JSONObject(json));
    }

    public synchronized Bundle getSkuDetails(String type, List<String> ids) {
        ArrayList<String> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject details = skus.get(id);
            if (details != null && type.equals(details.optString("type"))) {
                found.add(details.toString());
            }
        }
        Bundle bundle = result(0, "");
        bundle.putStringArrayList("DETAILS_LIST", found);
        return bundle;
    }

    public synchronized Bundle getPurchaseHistory(String type) {
        return purchases(history.getOrDefault(type, new ArrayList<>()));
    }

    public synchronized Bundle getBuyIntent(String sku, String type, Bundle extras) {
        JSONObject details = skus.get(sku);
        if (details == null || !type.equals(details.optString("type"))) {
            return result(4, "Item is not available for purchase.");
        }
        pendingSku = sku;
        pendingType = type;
        pendingAccount = extras == null ? null : extras.getString("accountId");
        Intent intent = new Intent("com.android.vending.billing.PURCHASE")
                .setPackage("com.android.vending").putExtra("sku", sku);
        Bundle bundle = result(0, "");
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The outcome of the pending buy, as the PURCHASES_UPDATED extras. */
    public synchronized Bundle buy(PendingIntent buyIntent) {
        String sku = pendingSku;
        pendingSku = null;
        if (buyIntent == null || sku == null) {
            return result(5, "No purchase in progress.");
        }
        // No purchase screen asks the user here: the pay flag set by the test alone decides, and
        // while it is false every buy ends with code 1 (user cancelled).
        if (!pay) {
            return result(1, "User cancelled.");
        }
        JSONObject purchase = new JSONObject();
        try {
            purchase.put("orderId", "GPA.0000-" + ++orders).put("packageName", context.getPackageName())
                    .put("productId", sku).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", UUID.randomUUID().toString()).put("acknowledged", false)
                    .put("autoRenewing", "subs".equals(pendingType));
            if (pendingAccount != null) {
                purchase.put("obfuscatedAccountId", pendingAccount);
            }
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
        history.computeIfAbsent(pendingType, t -> new ArrayList<>()).add(purchase);
        return purchases(List.of(purchase));
    }

    public synchronized int acknowledge(String token) {
        for (List<JSONObject> records : history.values()) {
            for (JSONObject record : records) {
                if (token.equals(record.optString("purchaseToken"))) {
                    try {
                        record.put("acknowledged", true);
                    } catch (JSONException ex) {
                        throw new IllegalStateException(ex);
                    }
                    return 0;
                }
            }
        }
        return 8;
    }

    public static Bundle result(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private static Bundle purchases(List<JSONObject> records) {
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (JSONObject record : records) {
            data.add(record.toString());
            // Each signature is an empty string, unlike the Play Store, which returns a signature
            // for every purchase's data.
            signatures.add("");
        }
        Bundle bundle = result(0, "");
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return bundle;
    }
}
