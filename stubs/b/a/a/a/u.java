// Stand-in for Play Billing's BillingResult constants (obfuscated b.a.a.a.u).
package b.a.a.a;

public class u {
    public static final g m = new g(0, "");
    public static final g n = new g(-1, "Service connection is disconnected.");
    public static final g c = new g(3, "Billing service unavailable on device.");
    public static final g o = new g(-3, "Timeout communicating with service.");
    public static final g p = new g(-2, "Client does not support subscriptions.");
    public static final g q = new g(-2, "Client does not support subscriptions update.");
    public static final g h = new g(-2, "Client does not support extra params.");
    public static final g i = new g(-2, "Play Store version installed does not support cross selling products.");
    public static final g r = new g(-2, "Client does not support multi-item purchases.");
    public static final g d = new g(5, "Client is already in the process of connecting to billing service.");
    public static final g g_3 = new g(5, "SKU type can't be empty.");
}
