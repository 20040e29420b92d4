// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (obfuscated b.a.a.a.b).
package b.a.a.a;

public interface b_2 {
    void a(g result);
}
