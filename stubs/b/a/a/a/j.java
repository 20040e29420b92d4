// Stand-in for Play Billing's PurchasesUpdatedListener (obfuscated b.a.a.a.j).
package b.a.a.a;

import com.android.billingclient.api.Purchase;
import java.util.List;

public interface j {
    void c(g result, List<Purchase> purchases);
}
