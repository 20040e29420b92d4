// Stand-in for Play Billing's AcknowledgePurchaseParams (obfuscated b.a.a.a.a).
package b.a.a.a;

public class a_2 {
    public String a;

    public a_2(Object unused) {
    }
}
