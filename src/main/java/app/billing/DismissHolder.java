/*
 * Pairs a BillingManager with a dismiss listener so that PurchaseHistoryResponder can reach both
 * through one PurchaseTarget.
 */
package app.billing;

import android.content.DialogInterface;

public class DismissHolder implements PurchaseTarget {

    public final BillingManager manager;
    public final DialogInterface.OnDismissListener dismissListener;

    public DismissHolder(BillingManager billingManager, DialogInterface.OnDismissListener onDismissListener) {
        this.manager = billingManager;
        this.dismissListener = onDismissListener;
    }

}
