package com.beltatia.cd;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.StandInStore;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The device's part in the tests: a store app, playable media, and waiting for background work. */
public final class Device {

    /** Installs the stand-in store app, selling the monthly subscription at $1.99. */
    public static StandInStore installStore(Application app) throws Exception {
        StandInStore store = new StandInStore(app);
        store.addSkuDetails("{\"productId\":\"com.petpal.month199\",\"type\":\"subs\",\"price\":\"$1.99\"}");
        ComponentName service = new ComponentName("com.android.vending", StandInStore.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        shadowOf(app).setComponentNameAndServiceForBindService(service, store);
        return store;
    }

    /** Lets MediaPlayer.create prepare any clip, 300 ms long. */
    public static void playableMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** Runs the main looper until the condition holds, giving the billing worker time (5 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached");
    }

    /** Waits for the buy flow that the activity starts, then the store's purchase screen runs and answers. */
    public static void finishBuy(Activity activity) throws InterruptedException {
        Intent[] buy = {null};
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(ProxyBillingActivity.class.getName())) {
                buy[0] = next;
            }
            return buy[0] != null;
        });
        Robolectric.buildActivity(ProxyBillingActivity.class, buy[0]).create();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
