/*
 * Handles a purchase-history reply. A non-empty record list marks the user as purchased and sends
 * each record's token through billingClient.a with a no-op listener. A null or empty list moves a
 * status of 1 or 2 to 7 and stores purchased=false. Afterwards, status 7 shows the retention
 * dialog with no listener, and status 2 shows it with the holder's dismiss listener.
 */
package app.billing;

import b.a.a.a.i;

import com.android.billingclient.api.PurchaseHistoryRecord;

import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class PurchaseHistoryResponder implements i {
    public final PurchaseTarget target;

    public PurchaseHistoryResponder(BillingManager billingManager, PurchaseTarget purchaseStoreTarget) {
        this.target = purchaseStoreTarget;
    }

    public void a(b.a.a.a.g billingResult, List<PurchaseHistoryRecord> list) {
        int responseCode = billingResult.a;
        // The target must be a DismissHolder; any other PurchaseTarget fails this cast.
        DismissHolder holder = (DismissHolder) this.target;
        Objects.requireNonNull(holder);
        if (list != null && list.size() > 0) {
            holder.manager.markPurchased();
            for (PurchaseHistoryRecord record : list) {
                BillingManager manager = holder.manager;
                Objects.requireNonNull(manager);
                JSONObject json = record.c;
                // Takes "token", falling back to "purchaseToken"; with a string fallback,
                // optString returns "" instead of null when both keys are missing.
                String token = json.optString("token", json.optString("purchaseToken"));
                if (token == null) {
                    throw new IllegalArgumentException("Purchase token must be set");
                }
                b.a.a.a.a_2 ackParams = new b.a.a.a.a_2(null);
                ackParams.a = token;
                manager.billingClient.a(ackParams, new EmptyConsumeListener(manager));
            }
        } else {
            BillingManager manager = holder.manager;
            int state = manager.getSubscriptionStatus();
            if (state == 1 || state == 2) {
                manager.setSubscriptionStatus(7);
                manager.queryHelper.putBoolean("purchased", false);
            }
        }
        // Status is read again here, so a 1 or 2 changed to 7 above leads to the dialog without a
        // listener.
        if (holder.manager.getSubscriptionStatus() == 7) {
            holder.manager.showRetentionDialog(false, null);
        } else if (holder.manager.getSubscriptionStatus() == 2) {
            holder.manager.showRetentionDialog(true, holder.dismissListener);
        }
    }
}
