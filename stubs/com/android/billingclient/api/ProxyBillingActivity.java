// Stand-in for com.android.billingclient.api.ProxyBillingActivity: ends a buy through the store and PURCHASES_UPDATED.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import com.android.vending.billing.StandInStore;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        // Settles the buy at once; Play Billing launches BUY_INTENT and awaits its result.
        StandInStore store = StandInStore.current;
        Bundle outcome = store != null ? store.buy(buyIntent) : StandInStore.result(3, "Billing service unavailable on device.");
        sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED").setPackage(getPackageName()).putExtras(outcome));
        finish();
    }
}
