/*
 * Callback whose a method ignores the billing result it receives.
 */
package app.billing;

public class EmptyAckListener implements b.a.a.a.b_2 {
    public EmptyAckListener(BillingManager billingManager) {
    }

    @Override
    public void a(b.a.a.a.g billingResult) {
    }
}
