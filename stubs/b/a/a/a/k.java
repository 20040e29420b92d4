// Stand-in for Play Billing's SkuDetailsResponseListener (obfuscated b.a.a.a.k).
package b.a.a.a;

import com.android.billingclient.api.SkuDetails;
import java.util.List;

public interface k {
    void a(g result, List<SkuDetails> details);
}
