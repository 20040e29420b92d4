/*
 * Drives PayActivity and BillingManager against the store from Device: price text, purchase
 * results, subscription status checks at startup, refetching SKU details, disconnecting on destroy
 * and the account hash. setUp waits until App.advertisingId holds the device's advertising id, so
 * the asynchronous lookup has finished before a test overwrites or relies on that value.
 * openWithStore installs the store and waits for the formatted price, which shows that SKU details
 * arrived; its array parameter hands the store back to the caller. State is read from "purchased"
 * and the int "subscription-status" in the default preferences.
 */
package com.beltatia.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;

import b.a.a.a.d;

import com.android.vending.billing.StandInStore;
import com.beltatia.cd.activity.HomeActivity;
import com.beltatia.cd.activity.PayActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaywallTest {
    static final String PRICE = "3 days free, then $1.99/month";
    static final String FIX = "There is a problem with your subscription. Click here to go to the Google Play subscription settings to fix your payment method.";
    static final String RECOVERED = "Your form of payment was updated, and your subscription has been recovered.";
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        StandInStore.current = null;
        String deviceId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        Device.waitFor(() -> deviceId.equals(App.advertisingId));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Throws a NullPointerException when nothing was started, so callers use it only where a start
     * is expected.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    PayActivity openWithStore(StandInStore[] store) throws Exception {
        store[0] = Device.installStore(app);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        Device.waitFor(() -> PRICE.equals(activity.priceText.getText().toString()));
        return activity;
    }

    /**
     * Without a store the price keeps its unformatted placeholder and the buy button starts
     * nothing. The repay dialog hides its close button for 3 seconds while its countdown runs,
     * after which the seconds field reads 55 to 57 to allow for timing. Each dismissal is followed
     * by a new dialog, and only the third dismissal starts HomeActivity and finishes the activity.
     */
    @Test
    public void noStoreRepayDialogAndThirdDismissalOpensHome() {
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        assertEquals("3 days free, then %s/month", activity.priceText.getText().toString());
        activity.tryFreeButton.performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.button_close).getVisibility());
        idleFor(3);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.button_close).getVisibility());
        assertTrue(((TextView) dialog.findViewById(R.id.second)).getText().toString().matches("5[5-7]"));
        click(dialog, R.id.button_close);
        assertFalse(dialog.isShowing());

        // i counts dismissals: the first happened above, so the loop does the second and the
        // third, and nothing may start after the second.
        for (int i = 2; i <= 3; i++) {
            activity.closeButton.performClick();
            idle();
            Dialog again = ShadowDialog.getLatestDialog();
            assertTrue(again != dialog && again.isShowing());
            if (i == 2) {
                assertNull(shadowOf(activity).getNextStartedActivity());
            }
            click(again, R.id.button_close);
        }
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paidPurchaseIsStoredAcknowledgedLoggedAndOpensHome() throws Exception {
        App.advertisingId = "0a1b-2c3d";
        StandInStore[] store = {null};
        PayActivity activity = openWithStore(store);
        assertTrue(activity.billingManager.billingClient.b());
        store[0].setPay(true);
        activity.tryFreeButton.performClick();
        idle();
        Device.finishBuy(activity);
        JSONObject record = new JSONObject(store[0].getPurchaseHistory("subs").getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0));
        assertEquals("A:ChssPQ", record.getString("obfuscatedAccountId"));
        Device.waitFor(() -> store[0].getPurchaseHistory("subs").getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0).contains("\"acknowledged\":true"));

        assertTrue(prefs.getBoolean("purchased", false));
        assertEquals(1, prefs.getInt("subscription-status", 0));
        String events = ShadowLog.getLogsForTag("BranchEvent").toString();
        assertTrue(events, events.contains("START_TRIAL {") && events.contains("PURCHASE {"));
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertEquals("You are successfully Subscribed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The first buy returns unpaid, so the repay dialog opens with the loaded price and nothing
     * starts. Its buy button closes it and launches a second buy, after which HomeActivity opens
     * although nothing was purchased and the history stays empty.
     */
    @Test
    public void unpaidResultShowsRepayDialogThenHome() throws Exception {
        StandInStore[] store = {null};
        PayActivity activity = openWithStore(store);
        activity.tryFreeButton.performClick();
        idle();
        Device.finishBuy(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(PRICE, ((TextView) dialog.findViewById(R.id.price_text)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(dialog, R.id.button_try_free_for_3_days);
        assertFalse(dialog.isShowing());
        Device.finishBuy(activity);
        assertEquals(HomeActivity.class.getName(), next(activity));
        assertFalse(prefs.getBoolean("purchased", false));
        assertTrue(store[0].getPurchaseHistory("subs").getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
    }

    /**
     * Each pair is the stored status before the activity is created and the status expected after,
     * with "purchased" preset to true and no store to connect to. Status 0 stays 0 with no dialog;
     * 1 and 2 become 7, clear "purchased" and show the payment fix dialog; 7 stays 7, keeps
     * "purchased" and shows that dialog too. Example: {1, 7} expects status 7, purchased false and
     * the FIX text.
     */
    @Test
    public void historyCheckWithoutConnectionMarksLapsedSubscription() {
        int[][] statusBeforeAfter = {{0, 0}, {1, 7}, {2, 7}, {7, 7}};
        for (int[] rule : statusBeforeAfter) {
            prefs.edit().putInt("subscription-status", rule[0]).putBoolean("purchased", true).commit();
            // Saved so that a new dialog can be told apart from one left by an earlier round.
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(PayActivity.class).setup();
            assertEquals(rule[1], prefs.getInt("subscription-status", -1));
            assertEquals(rule[0] == 0 || rule[0] == 7, prefs.getBoolean("purchased", false));
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (rule[1] == 0) {
                assertTrue(dialog == before);
            } else {
                assertTrue(dialog != before && dialog.isShowing());
                assertEquals(FIX, ((TextView) dialog.findViewById(R.id.text_view_desc)).getText().toString());
            }
        }
    }

    /**
     * The store holds one unacknowledged subscription, and binding calls onServiceConnected
     * directly. From status 0 the history check sets status 1 and "purchased", shows no dialog and
     * acknowledges the purchase; from status 7 it sets status 2 and shows the recovered-payment
     * dialog, whose confirm button opens HomeActivity.
     */
    @Test
    public void historyFoundMarksPurchasedOrRecoversAndAcknowledges() throws Exception {
        StandInStore store = Device.installStore(app);
        store.addPurchase("subs", "{\"productId\":\"com.petpal.month199\",\"purchaseToken\":\"tok-1\",\"acknowledged\":false}");
        shadowOf(app).setBindServiceCallsOnServiceConnectedDirectly(true);

        prefs.edit().putInt("subscription-status", 0).commit();
        Robolectric.buildActivity(PayActivity.class).setup();
        Device.waitFor(() -> prefs.getInt("subscription-status", 0) == 1);
        assertTrue(prefs.getBoolean("purchased", false));
        assertNull(ShadowDialog.getLatestDialog());
        Device.waitFor(() -> store.getPurchaseHistory("subs").getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(0).contains("\"acknowledged\":true"));

        prefs.edit().putInt("subscription-status", 7).commit();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class).setup().get();
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(2, prefs.getInt("subscription-status", 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(RECOVERED, ((TextView) dialog.findViewById(R.id.text_view_desc)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(dialog, R.id.button_confirm);
        assertEquals(HomeActivity.class.getName(), next(activity));
    }

    /**
     * Emptying the SKU map makes the buy button show the billing error toast and start nothing;
     * the manager is then expected to fetch the details again until the monthly product is back.
     */
    @Test
    public void missingSkuDetailsAreFetchedAgainWithToast() throws Exception {
        PayActivity activity = openWithStore(new StandInStore[1]);
        BillingManager manager = activity.billingManager;
        manager.skuDetailsLiveData.setValue(new HashMap<>());
        activity.tryFreeButton.performClick();
        idle();
        assertEquals("Something went wrong with Billing, Please Try Again.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Device.waitFor(() -> manager.skuDetailsLiveData.getValue().containsKey("com.petpal.month199"));
    }

    /**
     * The service connection is read from the client while connected; after pause, stop and
     * destroy, the manager's billingClient must be null and that connection must be among those
     * the application has unbound.
     */
    @Test
    public void destroyEndsTheConnection() throws Exception {
        Device.installStore(app);
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class).setup();
        d client = (d) controller.get().billingManager.billingClient;
        Device.waitFor(client::b);
        d.a_2 connection = client.h;
        controller.pause().stop().destroy();
        assertEquals(3, client.a);
        assertFalse(client.b());
        assertNull(controller.get().billingManager.billingClient);
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    /**
     * Every call passes null, so the result depends on App.advertisingId: a mixed-case id and a
     * lower-case id each map to a fixed string, while an empty or null id yields null.
     */
    @Test
    public void accountHashEncodesHexIdBytes() {
        App.advertisingId = "0A1b-2c3D";
        assertEquals("A:ChssPQ", BillingManager.buildAccountHash(null));
        App.advertisingId = "a-bc";
        assertEquals("A:q8A", BillingManager.buildAccountHash(null));
        App.advertisingId = "";
        assertNull(BillingManager.buildAccountHash(null));
        App.advertisingId = null;
        assertNull(BillingManager.buildAccountHash(null));
    }
}
