// Stand-in for Play Billing's BillingClient type (obfuscated b.a.a.a.c).
package b.a.a.a;

public interface c_2 {
    boolean b();

    void a(a_2 params, b_2 listener);
}
