// Stand-in for Play Billing's BillingResult (obfuscated b.a.a.a.g).
package b.a.a.a;

public class g {
    public final int a;
    public final String b;

    g(int code, String message) {
        a = code;
        b = message;
    }

    public static a_2 a() {
        return new a_2();
    }

    public static class a_2 {
        public int a;
        public String b = "";

        public g a() {
            return new g(a, b);
        }
    }
}
