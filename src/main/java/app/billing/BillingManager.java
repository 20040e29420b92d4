/*
 * Wraps a billing client for one activity. It connects to the store's billing service, loads
 * subscription SKU details into a LiveData map, fills price placeholders in text views, records
 * purchases and shows payment-status dialogs. startConnection drives the client's a field, where,
 * going by its log lines, 1 means connecting and 3 means closed; after each successful connect it
 * runs the given task and then queries subscriptions again. bindPrice and SkuDetailsQuery share
 * state through priceViews, listener and skuDetailsLiveData. Subscription status lives in the
 * default shared preferences and the purchased flag goes through PrefsHelper; endConnection must
 * be the last call because it nulls billingClient.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.MutableLiveData;

import app.prefs.PrefsHelper;
import app.util.StringFormatter;

import b.a.a.a.j;
import b.a.a.a.u;
import b.a.a.a.x;
import b.a.a.a.y;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zza;
import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.App;
import com.beltatia.cd.R;

import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.CurrencyType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class BillingManager {
    /**
     * Hex digit strings from which the static block builds HEX_VALUES.
     */
    public static final String[] HEX_DIGITS;
    /**
     * Maps a character code from 0 to 255 to its hex value, so 'A' and 'a' both give 10 and '7'
     * gives 7; every other character maps to 0.
     */
    public static final int[] HEX_VALUES;
    public final Activity activity;
    public b.a.a.a.c_2 billingClient;
    /**
     * Holds a PendingPriceListener while a price waits for details; SkuDetailsQuery clears it
     * after filling the views.
     */
    public PriceListener listener;
    /**
     * Text views waiting for a price; once the pending SKU's details arrive, SkuDetailsQuery
     * formats all of them and replaces the list with a new empty one.
     */
    public List<TextView> priceViews;
    public PrefsHelper queryHelper;
    /**
     * Latest SKU details keyed by details.a(), set by SkuDetailsQuery; its value stays null until
     * the first successful query.
     */
    public MutableLiveData<Map<String, SkuDetails>> skuDetailsLiveData;

    public interface PriceListener {
    }

    // Waits for SKU details so that SkuDetailsQuery can fill in the bound price views
    public static class PendingPriceListener implements PriceListener {
        public final BillingManager owner;
        /**
         * One-element array shared with bindPrice, so SkuDetailsQuery can write the details it
         * finds into the same slot.
         */
        public final SkuDetails[] skuDetails;
        public final String sku;

        public PendingPriceListener(BillingManager owner, SkuDetails[] skuDetails, String sku) {
            this.owner = owner;
            this.skuDetails = skuDetails;
            this.sku = sku;
        }
    }

    static {
        HEX_VALUES = new int[256];
        HEX_DIGITS = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        // Every slot starts at 0, so a non-hex character decodes as 0 instead of failing.
        Arrays.fill(HEX_VALUES, 0);
        int length = HEX_DIGITS.length;
        for (int i = 0; i < length; i++) {
            String str = HEX_DIGITS[i];
            // Each digit is stored under both its upper-case and lower-case character; for
            // example, index 'F' and index 'f' both get 15.
            HEX_VALUES[str.charAt(0)] = (byte) i;
            HEX_VALUES[str.toLowerCase().charAt(0)] = (byte) i;
        }
    }

    /**
     * Requires a non-null activity and starts connecting at once. The null runnable means a
     * successful connect only triggers querySubscriptions, which loads SKU details early.
     */
    public BillingManager(Activity activity2, j billingUpdatesListener) {
        this.listener = null;
        this.skuDetailsLiveData = new MutableLiveData<>();
        this.priceViews = new ArrayList();
        this.queryHelper = new PrefsHelper(activity2);
        this.activity = activity2;
        if (activity2 == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        this.billingClient = new b.a.a.a.d(true, activity2, billingUpdatesListener);
        startConnection(null);
    }

    /**
     * Queries details for a one-item list of subscription SKUs. If the client is connected,
     * startConnection runs the query straight away; otherwise it runs after connecting. After a
     * fresh connect the listener also calls querySubscriptions, so the query is issued twice.
     */
    public void querySubscriptions() {
        ArrayList arrayList = new ArrayList();
        arrayList.add("com.petpal.month199");
        startConnection(new SkuDetailsQuery(this, arrayList, "subs"));
    }

    /**
     * Status 7 becomes 2 without setting the purchased flag; any other status sets the flag and
     * becomes 1.
     */
    public void markPurchased() {
        if (getSubscriptionStatus() == 7) {
            setSubscriptionStatus(2);
            return;
        }
        this.queryHelper.putBoolean("purchased", true);
        setSubscriptionStatus(1);
    }

    /**
     * Does nothing unless the client exists and b() is true. Otherwise it tears down in order: it
     * clears the connection's callback under its lock, unbinds the service if bound, and shuts
     * down and drops the executor. billingClient is then null, so startConnection,
     * querySubscriptions and bindPrice must not be called again on this instance.
     */
    public void endConnection() {
        if (this.billingClient != null && this.billingClient.b()) {
            b.a.a.a.d client = (b.a.a.a.d) this.billingClient;
            try {
                client.d_3.a();
                b.a.a.a.d.a_2 connection = client.h;
                if (connection != null) {
                    synchronized (connection.a) {
                        connection.c = null;
                        connection.b_4 = true;
                    }
                }
                if (client.h != null && client.g != null) {
                    zza.zza("BillingClient", "Unbinding from service.");
                    client.f.unbindService(client.h);
                    client.h = null;
                }
                client.g = null;
                ExecutorService executor = client.r;
                if (executor != null) {
                    executor.shutdownNow();
                    client.r = null;
                }
            } catch (Exception e) {
                String error = String.valueOf(e);
                int capacity = error.length() + 48;
                zza.zzb("BillingClient",
                        new StringBuilder(capacity).append("There was an exception while ending connection: ").append(error)
                        .toString());
            } finally {
                // Runs even if teardown throws and sets state 3, which startConnection reports as
                // closed, so the client cannot be reused after any attempt to end it.
                client.a = 3;
            }
            this.billingClient = null;
        }
    }

    /**
     * Expects a non-empty list and already loaded SKU details for the purchased product, and uses
     * only the first purchase. The purchase is marked locally first, so the local status changes
     * even if a later step throws.
     */
    public void logPurchase(List<Purchase> list) {
        markPurchased();
        String optString = list.get(0).c.optString("token", list.get(0).c.optString("purchaseToken"));
        if (optString == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        b.a.a.a.a_2 ackParams = new b.a.a.a.a_2(null);
        ackParams.a = optString;
        Purchase purchase = list.get(0);
        SkuDetails skuDetails = this.skuDetailsLiveData.getValue().get(list.get(0).c.optString("productId"));
        // Takes the currency code from the SKU details and upper-cases it; an empty or missing
        // code falls back to "USD".
        String upperCase = (TextUtils.isEmpty(skuDetails.b.optString("price_currency_code")) ? "USD" : skuDetails.b.optString("price_currency_code")).toUpperCase();
        // Two events are logged with the same order id, currency and description: START_TRIAL
        // first, then PURCHASE.
        new BranchEvent(BRANCH_STANDARD_EVENT.START_TRIAL).setTransactionID(purchase.c.optString("orderId")).setCurrency(CurrencyType.getValue(upperCase)).setDescription(skuDetails.a()).logEvent(this.activity);
        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE).setTransactionID(purchase.c.optString("orderId")).setCurrency(CurrencyType.getValue(upperCase)).setDescription(skuDetails.a()).logEvent(this.activity);
        // The token params go to the client last, after both events are logged, together with an
        // EmptyAckListener.
        this.billingClient.a(ackParams, new EmptyAckListener(this));
    }

    /**
     * Treats the view's current text as a format string and fills in the SKU's price; for example,
     * "Then %s per month" becomes "Then $1.99 per month". If details are not loaded yet, it parks
     * a PendingPriceListener and starts a query, and SkuDetailsQuery later formats every view in
     * priceViews. The view is added to priceViews in both cases. A second pending call replaces
     * the first listener.
     */
    public void bindPrice(String str, TextView textView) {
        this.priceViews.add(textView);
        // A one-element array, so the pending listener and the later query share the same slot.
        SkuDetails[] skuDetailsArr = {null};
        if (this.skuDetailsLiveData.getValue() != null) {
            skuDetailsArr[0] = this.skuDetailsLiveData.getValue().get(str);
        }
        if (skuDetailsArr[0] == null) {
            this.listener = new PendingPriceListener(this, skuDetailsArr, str);
            querySubscriptions();
            return;
        }
        textView.setText(String.format(textView.getText().toString(), skuDetailsArr[0].b.optString("price")));
    }

    /**
     * Builds a full-window dialog whose text and banner depend on isRecovered; the confirm button
     * only dismisses it. The caller's dismiss listener is attached only when isRecovered is true,
     * so it never fires for the payment-problem variant.
     */
    public void showRetentionDialog(boolean isRecovered, final DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(this.activity, R.style.Theme_PetPal2);
        dialog.setContentView(R.layout.dialog_retention);
        TextView textView = (TextView) dialog.findViewById(R.id.text_view_desc);
        TextView textView2 = (MaterialTextView) dialog.findViewById(R.id.button_confirm);
        AppCompatImageView appCompatImageView = (AppCompatImageView) dialog.findViewById(R.id.image_view_banner);
        if (isRecovered) {
            textView.setText("Your form of payment was updated, and your subscription has been recovered.");
            appCompatImageView.setImageResource(R.mipmap.ic_recovered_payment);
        } else {
            textView.setText("There is a problem with your subscription. Click here to go to the Google Play subscription settings to fix your payment method.");
            appCompatImageView.setImageResource(R.mipmap.ic_fix_payment_method);
        }
        textView2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (isRecovered) {
            dialog.setOnDismissListener(onDismissListener);
        }
        // Color 0 is fully transparent, so only the layout's own drawing shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Showing is skipped when the activity is finishing, and the dismiss listener then never
        // runs.
        if (!this.activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Returns 0 when nothing has been stored; the value is read from the default shared
     * preferences, not through PrefsHelper.
     */
    public final int getSubscriptionStatus() {
        return PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("subscription-status", 0);
    }

    public final void setSubscriptionStatus(int subscriptionStatus) {
        // apply() writes to disk asynchronously, but getSubscriptionStatus sees the new value at
        // once.
        PreferenceManager.getDefaultSharedPreferences(this.activity).edit().putInt("subscription-status", subscriptionStatus).apply();
    }

    /**
     * Returns null when App.advertisingId is empty. Otherwise it strips the dashes, decodes the id
     * as hex into bytes and returns "A:" followed by Base64. For example, "ab-12" becomes the
     * bytes 0xAB 0x12 and then "A:qxI".
     */
    public static String buildAccountHash(BillingManager billingManager) {
        String str = null;
        String str2 = App.advertisingId;
        if (!TextUtils.isEmpty(str2)) {
            String replace = str2.replace("-", "");
            StringBuilder newBuilder = StringFormatter.newBuilder("A:");
            int length = replace == null ? 0 : replace.length();
            byte[] bArr = length == 0 ? new byte[0] : null;
            if (bArr == null) {
                // An odd digit count gets a trailing "0"; for example, "abc" is read as "abc0" and
                // gives two bytes.
                if (length % 2 != 0) {
                    replace = StringFormatter.concat(replace, "0");
                    length++;
                }
                bArr = new byte[(length >> 1)];
                for (int i = 0; i < length; i += 2) {
                    // Each pair of characters becomes one byte: the first digit is the high nibble
                    // and the second the low nibble.
                    bArr[i >> 1] = (byte) ((byte) (HEX_VALUES[replace.charAt(i)] << 4) | (byte) HEX_VALUES[replace.charAt(i + 1)]);
                }
            }
            // Flags 3 combines NO_PADDING and NO_WRAP, so the output has no trailing '=' and no
            // line breaks.
            str = newBuilder.append(Base64.encodeToString(bArr, 3)).toString();
        }
        return str;
    }

    /**
     * Runs the task now if b() is already true. Otherwise it starts a connect whose listener, on
     * result code 0, runs the task and then calls querySubscriptions; any other code drops the
     * task.
     */
    public final void startConnection(final Runnable runnable) {
        if (this.billingClient.b()) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        b.a.a.a.e stateListener = new b.a.a.a.e() {
            public void a(b.a.a.a.g result) {
                if (result.a == 0) {
                    if (runnable != null) {
                        runnable.run();
                    }
                    BillingManager.this.querySubscriptions();
                }
            }
        };
        b.a.a.a.d client = (b.a.a.a.d) this.billingClient;
        if (client.b()) {
            zza.zza("BillingClient", "Service connection is valid. No need to re-initialize.");
            stateListener.a(u.m);
            return;
        }
        // States 1 and 3 answer at once without connecting; any other state starts a new connect.
        int state = client.a;
        if (state == 1) {
            zza.zzb("BillingClient", "Client is already in the process of connecting to billing service.");
            stateListener.a(u.d);
        } else if (state == 3) {
            zza.zzb("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            stateListener.a(u.n);
        } else {
            // The client is marked as connecting before anything else, so a second call meanwhile
            // reports that a connect is in progress.
            client.a = 1;
            x receiverManager = client.d_3;
            y receiver = receiverManager.b;
            Context context = receiverManager.a;
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            // The purchases-updated receiver is registered at most once, guarded by receiver.b.
            if (!receiver.b) {
                context.registerReceiver(receiver.c.b, filter);
                receiver.b = true;
            }
            zza.zza("BillingClient", "Starting in-app billing setup.");
            client.h = client.new a_2(stateListener, null);
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            // Resolves the bind intent to a concrete service and accepts it only when it belongs
            // to the store package.
            List<ResolveInfo> services = client.f.getPackageManager().queryIntentServices(intent, 0);
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String name = serviceInfo.name;
                    if ("com.android.vending".equals(packageName) && name != null) {
                        ComponentName component = new ComponentName(packageName, name);
                        Intent explicitIntent = new Intent(intent);
                        explicitIntent.setComponent(component);
                        explicitIntent.putExtra("playBillingLibraryVersion", client.b_4);
                        // Flag 1 is Context.BIND_AUTO_CREATE. On success the method returns
                        // without calling the listener, which was handed to client.h above.
                        if (client.f.bindService(explicitIntent, client.h, 1)) {
                            zza.zza("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        zza.zzb("BillingClient", "Connection to Billing service is blocked.");
                    } else {
                        zza.zzb("BillingClient", "The device doesn't have valid Play Store.");
                    }
                }
            }
            // Every path that did not bind ends here: the state goes back to 0 so a later call can
            // try again, and the listener is told of the failure.
            client.a = 0;
            zza.zza("BillingClient", "Billing service unavailable on device.");
            stateListener.a(u.c);
        }
    }
}
