// Stand-in for Play Billing's BillingFlowParams (obfuscated b.a.a.a.f).
package b.a.a.a;

import com.android.billingclient.api.SkuDetails;
import java.util.ArrayList;

public class f {
    public boolean a;
    public String b;
    public String c;
    public String d;
    public String e;
    public int f;
    public ArrayList<SkuDetails> g;
    public boolean h;

    public f(Object unused) {
    }
}
