/*
 * Runs one purchase of a single product. It looks up the product's SkuDetails in the manager's
 * LiveData map and builds the flow parameters, including an account hash and an encoded ad
 * channel. It then checks the client's flags and submits a request task through clientImpl.d with
 * a 5000 ms limit. On a zero response code it starts ProxyBillingActivity with the returned
 * BUY_INTENT. Other codes, timeouts and exceptions are passed to clientImpl.c or the result
 * callback, and the method returns. run reads the manager's billingClient, activity and
 * skuDetailsLiveData; PayFragment hands this task to startConnection rather than running it
 * directly.
 */
package app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import b.a.a.a.k0;
import b.a.a.a.l0;
import b.a.a.a.m;
import b.a.a.a.u;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyFlowTask implements Runnable {

    public final BillingManager manager;
    /**
     * Key into the manager's SKU details map; PayFragment passes "com.petpal.month199".
     */
    public final String sku;

    public BuyFlowTask(BillingManager manager, String productId) {
        this.manager = manager;
        this.sku = productId;
    }

    @Override
    public void run() {
        SkuDetails skuDetails;
        // getValue() can be null before any query has filled the map, and a null map and a missing
        // key both lead to the same branch below.
        if(manager.skuDetailsLiveData.getValue() == null) {
            skuDetails = null;
        } else {
            skuDetails = manager.skuDetailsLiveData.getValue().get(sku);
        }
        if(skuDetails == null) {
            // Calls manager.querySubscriptions() and shows a short toast (duration 0 is
            // Toast.LENGTH_SHORT), then returns without starting any flow.
            manager.querySubscriptions();
            Toast.makeText(manager.activity,"Something went wrong with Billing, Please Try Again."
            ,0).show();
            return;
        }
        SkuDetails selectedDetails = manager.skuDetailsLiveData.getValue().get(sku);
        // The list holds only this one entry, so the checks below that need more than one item are
        // not taken on this path.
        ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
        skuDetailsList.add(selectedDetails);
        // Stored in params.b below; a null result also skips the ad channel, leaving params.e
        // null.
        String oId = BillingManager.buildAccountHash(manager);
        String adChannel = null;
        if(BillingManager.buildAccountHash(manager) == null) {
            adChannel = null;
        } else {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(manager.activity);
            // Falls back to the literal "NULL" when no ad channel is stored. The value is sent as
            // "C:" plus Base64 without padding or line breaks, so a stored "abc" becomes "C:YWJj".
            String adChannelDecoded = defaultSharedPreferences.getString("adChannel","NULL");
            adChannel = "C:" + Base64.encodeToString(adChannelDecoded.getBytes(),Base64.NO_PADDING | Base64.NO_WRAP);
        }

        // Same checks as the multi-item rules; with one non-null entry they all pass.
        if (skuDetailsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
        }

        for (SkuDetails details : skuDetailsList) {
            if (details == null) {
                throw new IllegalArgumentException("SKU cannot be null.");
            }
        }

        if (skuDetailsList.size() > 1) {
            SkuDetails firstSkuDetails = skuDetailsList.get(0);
            String skuType = firstSkuDetails.b();
            for (SkuDetails details : skuDetailsList) {
                // All SkuDetails must carry the same sku type.
                if (!skuType.equals(details.b())) {
                    throw new IllegalArgumentException("SKUs should have the same type.");
                }
            }
            String skuPackageName = firstSkuDetails.c();
            for (SkuDetails details : skuDetailsList) {
                // All SkuDetails must belong to the same package.
                if (!skuPackageName.equals(details.c())) {
                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                }
            }
        }

        // params.a is true when c() of the first details is non-empty, b holds the account hash, e
        // holds the ad channel, g holds the item list, and the remaining fields stay unset or
        // zero.
        b.a.a.a.f params = new b.a.a.a.f(null);
        params.a = !skuDetailsList.get(0).c().isEmpty();
        params.b = oId;
        params.e = adChannel;
        params.c = null;
        params.d = null;
        params.f = 0;
        params.g = skuDetailsList;
        params.h = false;

        //make a call to the billing client to get the flow started
        b.a.a.a.c_2 billingClient = manager.billingClient;
        Activity activity = manager.activity;
        b.a.a.a.d clientImpl = (b.a.a.a.d) billingClient;
        // When clientImpl.b() returns false, u.n is handed to clientImpl.c and nothing else runs.
        if (!clientImpl.b()) {
            clientImpl.c(u.n);
            return;
        }
        ArrayList purchaseList = new ArrayList();
        purchaseList.addAll(params.g);
        SkuDetails flowDetails = (SkuDetails) purchaseList.get(0);
        String skuType = flowDetails.b();
        // A "subs" skuType needs clientImpl.i; otherwise u.p is reported and the flow stops.
        if (skuType.equals("subs") && !clientImpl.i) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions.");
            clientImpl.c(u.p);
            return;
        }
        // isUpdate is 1 only when params.c is non-null, and that case then needs clientImpl.j.
        int isUpdate = params.c != null ? 1 : 0;
        if (isUpdate != 0 && !clientImpl.j) {
            zza.zzb("BillingClient", "Current client doesn't support subscriptions update.");
            clientImpl.c(u.q);
            return;
        }
        // True when any of h, a, a non-null b or e, or a non-zero f is set. A non-null account
        // hash in params.b alone makes it true, which then needs clientImpl.l.
        boolean hasExtraParams = (!params.h && params.b == null && params.e == null && params.f == 0 && !params.a) ? false : true;
        if (hasExtraParams && !clientImpl.l) {
            zza.zzb("BillingClient", "Current client doesn't support extra params for buy intent.");
            clientImpl.c(u.h);
            return;
        } else if (purchaseList.size() > 1 && !clientImpl.p) {
            zza.zzb("BillingClient", "Current client doesn't support multi-item purchases.");
            clientImpl.c(u.r);
            return;
        } else {
            // Joins each item's string form with ", " between entries, so items A and B give "A,
            // B"; the last index skips the concat, so there is no trailing separator.
            String skusText = "";
            for (int index = 0; index < purchaseList.size(); index++) {
                String prefix = String.valueOf(skusText);
                String item = String.valueOf(purchaseList.get(index));
                StringBuilder sb = new StringBuilder(prefix.length() + item.length());
                sb.append(prefix);
                sb.append(item);
                String joined = sb.toString();
                if (index < purchaseList.size() - 1) {
                    joined = String.valueOf(joined).concat(", ");
                }
                skusText = joined;
            }
            int length = skusText.length();
            // The extra 41 in the capacity is the length of the two fixed fragments: 28 for
            // "Constructing buy intent for " and 13 for ", item type: ".
            StringBuilder intentLog = new StringBuilder(length + 41 + String.valueOf(skuType).length());
            intentLog.append("Constructing buy intent for ");
            intentLog.append(skusText);
            intentLog.append(", item type: ");
            intentLog.append(skuType);
            zza.zza("BillingClient", intentLog.toString());
            Future future;
            // With clientImpl.l set, the request carries an extras Bundle built from params and
            // client flags. Otherwise a k0 task (when isUpdate is 1) or an m task is submitted
            // without extras.
            if (clientImpl.l) {
                Bundle extras = zza.zza(params, clientImpl.m, clientImpl.q, clientImpl.b_4);
                // Only the first item's token goes under "skuDetailsToken"; the loop below gathers
                // every item's non-empty token into "skuDetailsTokens".
                if (!flowDetails.d().isEmpty()) {
                    extras.putString("skuDetailsToken", flowDetails.d());
                }
                ArrayList<String> skuDetailsTokens = new ArrayList<>();
                ArrayList<String> offerIdTokens = new ArrayList<>();
                boolean hasOfferIdToken = false;
                for (Object item : purchaseList) {
                    SkuDetails details = (SkuDetails) item;
                    if (!details.d().isEmpty()) {
                        skuDetailsTokens.add(details.d());
                    }
                    // details.a is parsed as JSON. A missing key gives "" through optString and a
                    // parse failure leaves "", so offerIdTokens keeps one entry per item, in
                    // purchase order, even when some entries are empty.
                    String originalJson = details.a;
                    String offerIdToken = "";
                    try {
                        offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                    } catch (JSONException e) {
                        // No offer id token for this sku.
                    }
                    offerIdTokens.add(offerIdToken);
                    hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                }
                if (!skuDetailsTokens.isEmpty()) {
                    extras.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                }
                // The token list is sent only when at least one token is non-empty, and that
                // requires clientImpl.p; otherwise u.i is reported and the flow stops.
                if (hasOfferIdToken) {
                    if (!clientImpl.p) {
                        clientImpl.c(u.i);
                        return;
                    }
                    extras.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                }
                if (!TextUtils.isEmpty(flowDetails.c())) {
                    extras.putString("skuPackageName", flowDetails.c());
                }
                if (!TextUtils.isEmpty(null)) {
                    extras.putString("accountName", null);
                }
                // The first item travels as flowDetails, so only items from index 1 onward are
                // listed, each by its a() value.
                if (purchaseList.size() > 1) {
                    ArrayList<String> additionalSkus = new ArrayList<>(purchaseList.size() - 1);
                    for (int index = 1; index < purchaseList.size(); index++) {
                        additionalSkus.add(((SkuDetails) purchaseList.get(index)).a());
                    }
                    extras.putStringArrayList("additionalSkus", additionalSkus);
                }
                // Applies when the hosting activity was launched with a PROXY_PACKAGE extra. If
                // that package is not installed, the version is recorded as "package not found"
                // rather than failing the flow.
                if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                    String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                    extras.putString("proxyPackage", proxyPackage);
                    try {
                        extras.putString("proxyPackageVersion",
                                clientImpl.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        extras.putString("proxyPackageVersion", "package not found");
                    }
                }
                // Picks 9 when clientImpl.m is set, else 7 when params.h is set, else 6; with
                // params.h false and m unset this gives 6.
                int apiVersion = clientImpl.m ? 9 : params.h ? 7 : 6;
                // Each branch submits its task through clientImpl.d with 5000 ms, and the get
                // below waits up to another 5000 ms for the Bundle.
                future = clientImpl.d(new l0(clientImpl, apiVersion, flowDetails, skuType, params, extras), 5000L, null);
            } else {
                future = isUpdate != 0 ? clientImpl.d(new k0(clientImpl, params, flowDetails), 5000L, null)
                        : clientImpl.d(new m(clientImpl, flowDetails, skuType), 5000L, null);
            }
            try {
                Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                // Only response code 0 goes on to the purchase screen. Any other code is logged,
                // wrapped with the debug message into a result and delivered to
                // clientImpl.d_3.b.a.c with a null purchase list.
                int responseCode = zza.zza(bundle, "BillingClient");
                String debugMessage = zza.zzb(bundle, "BillingClient");
                if (responseCode != 0) {
                    StringBuilder errorLog = new StringBuilder(52);
                    errorLog.append("Unable to buy item, Error response code: ");
                    errorLog.append(responseCode);
                    zza.zzb("BillingClient", errorLog.toString());
                    b.a.a.a.g.a_2 builder = b.a.a.a.g.a();
                    builder.a = responseCode;
                    builder.b = debugMessage;
                    clientImpl.d_3.b.a.c(builder.a(), null);
                    return;
                }
                // ProxyBillingActivity receives the PendingIntent stored under the Bundle's
                // BUY_INTENT key and is started from the manager's activity.
                Intent intent = new Intent(activity, ProxyBillingActivity.class);
                intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                activity.startActivity(intent);
            } catch (TimeoutException | CancellationException e) {
                int length2 = skusText.length();
                StringBuilder timeoutLog = new StringBuilder(length2 + 68);
                timeoutLog.append("Time out while launching billing flow: ; for sku: ");
                timeoutLog.append(skusText);
                timeoutLog.append("; try to reconnect");
                zza.zzb("BillingClient", timeoutLog.toString());
                clientImpl.c(u.o);
                return;
            } catch (Exception e) {
                int length3 = skusText.length();
                StringBuilder exceptionLog = new StringBuilder(length3 + 69);
                exceptionLog.append("Exception while launching billing flow: ; for sku: ");
                exceptionLog.append(skusText);
                exceptionLog.append("; try to reconnect");
                zza.zzb("BillingClient", exceptionLog.toString());
                clientImpl.c(u.n);
                return;
            }
            b.a.a.a.g okResult = u.m;
        }
    }

}
