// Stand-in for Play Billing's PurchaseHistoryResponseListener (obfuscated b.a.a.a.i).
package b.a.a.a;

import com.android.billingclient.api.PurchaseHistoryRecord;
import java.util.List;

public interface i {
    void a(g result, List<PurchaseHistoryRecord> records);
}
