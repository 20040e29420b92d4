// Stand-in for com.android.billingclient.api.Purchase (Play Billing library).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject c;

    public Purchase(String json, String signature) throws JSONException {
        // The signature is dropped.
        c = new JSONObject(json);
    }
}
