// Stand-in for Play Billing's SKU query parameter (obfuscated b.a.a.a.v).
package b.a.a.a;

public class v {
    public final String a;

    public v(String sku, Object unused) {
        a = sku;
    }
}
