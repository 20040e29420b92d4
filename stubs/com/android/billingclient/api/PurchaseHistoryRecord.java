// Stand-in for com.android.billingclient.api.PurchaseHistoryRecord (Play Billing library).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseHistoryRecord {
    public final JSONObject c;

    /**
     * Takes no signature, unlike Play Billing's.
     */
    public PurchaseHistoryRecord(String json) throws JSONException {
        c = new JSONObject(json);
    }
}
