/*
 * Accepts a billing result and ignores it; PurchaseHistoryResponder passes one with each token
 * request.
 */
package app.billing;

public class EmptyConsumeListener implements b.a.a.a.b_2 {
    public EmptyConsumeListener(BillingManager billingManager) {
    }

    @Override
    public void a(b.a.a.a.g billingResult) {
    }
}
