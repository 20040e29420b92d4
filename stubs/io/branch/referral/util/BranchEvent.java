// Stand-in for io.branch.referral.util.BranchEvent (Branch SDK): events go to logcat, tag "BranchEvent".
package io.branch.referral.util;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class BranchEvent {
    private final String name;
    private final JSONObject properties = new JSONObject();

    public BranchEvent(String name) {
        this.name = name;
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this(event.name());
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        return put(key, value);
    }

    public BranchEvent setTransactionID(String id) {
        return put("transaction_id", id);
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        return put("currency", currency == null ? null : currency.name());
    }

    public BranchEvent setDescription(String description) {
        return put("description", description);
    }

    /**
     * The context is ignored and nothing leaves the device, unlike the SDK, which sends the event
     * to Branch.
     */
    public void logEvent(Context context) {
        Log.i("BranchEvent", name + " " + properties);
    }

    private BranchEvent put(String key, String value) {
        try {
            properties.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }
}
