/*
 * Checks app start under Robolectric: what App readies, the launcher's delayed RECORD_AUDIO
 * request with code 2731, how a link's ~channel is stored, and routing to the guide, the paywall
 * or home, followed by the three guide pages. Two preference stores are in play.
 * AppPrefs.preferences, the "app_prefs" file, holds flowType and is_guide, and the default
 * preferences hold purchased and adChannel. Main-looper time is moved by hand through idle, and
 * next reads started activities while skipping permission intents.
 */
package com.beltatia.cd;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.prefs.AppPrefs;

import com.beltatia.cd.activity.HomeActivity;
import com.beltatia.cd.activity.MainActivity;
import com.beltatia.cd.activity.PayActivity;
import com.beltatia.cd.activity.guide.GuideOneActivity;
import com.beltatia.cd.activity.guide.GuideThreeActivity;
import com.beltatia.cd.activity.guide.GuideTwoActivity;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    private Application app;
    private SharedPreferences defaults;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        defaults = PreferenceManager.getDefaultSharedPreferences(app);
    }

    @Test
    public void appStartReadiesPrefsAndAdvertisingId() throws Exception {
        assertTrue(app instanceof App);
        // assertSame proves AppPrefs.preferences is the very object Android hands out for
        // "app_prefs", so writes by the test and by the app reach one store.
        assertSame(app.getSharedPreferences("app_prefs", Context.MODE_PRIVATE), AppPrefs.preferences);
        String id = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
        // Polled through Device.waitFor, so a value App sets some time after startup still passes.
        Device.waitFor(() -> id.equals(App.advertisingId));
    }

    @Test
    public void freshStartAsksForRecordAudioAfterTwoSeconds() {
        long created = SystemClock.uptimeMillis();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Subtracting the time setup already used puts the clock exactly 1999 ms after creation;
        // if setup took 30 ms, this idles 1969 ms. One more millisecond then makes the request
        // appear, which pins the delay at 2000 ms.
        idle(created + 1999 - SystemClock.uptimeMillis());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        idle(1);
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2731, request.requestCode);
        assertArrayEquals(new String[] {RECORD_AUDIO}, request.requestedPermissions);
        // A fresh start writes flowType 1 into AppPrefs only; the checks after it show that no
        // flowType, and no adChannel without a link, reach the default store.
        assertEquals(1, AppPrefs.preferences.getInt("flowType", 0));
        assertFalse(defaults.contains("flowType"));
        assertFalse(defaults.contains("adChannel"));
    }

    @Test
    public void branchLinkChannelIsStoredOnInitAndReInit() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                link("https://petpal.app.link/a?~channel=facebook")).setup();
        assertEquals("facebook", defaults.getString("adChannel", null));
        // A new intent to the running activity updates the channel too, and the next link, which
        // has no ~channel, leaves the last value, tiktok, in place.
        controller.newIntent(link("https://petpal.app.link/b?~channel=tiktok"));
        assertEquals("tiktok", defaults.getString("adChannel", null));
        controller.newIntent(link("https://petpal.app.link/c?~feature=none"));
        assertEquals("tiktok", defaults.getString("adChannel", null));
    }

    @Test
    public void launchAndPermissionResultRouteByGuideAndPurchase() {
        // The same three routes are checked twice: first with the grant delivered through
        // onRequestPermissionsResult, then with RECORD_AUDIO granted beforehand, where route
        // delivers no result and still expects the activity to finish and start the page.
        for (boolean viaResult : new boolean[] {true, false}) {
            if (!viaResult) {
                shadowOf(app).grantPermissions(RECORD_AUDIO);
            }
            // Both stores are cleared each pass, but the grant made at the start of the second
            // pass stays. The order matters: is_guide alone leads to PayActivity, and purchased
            // added on top leads to HomeActivity, so is_guide never has to be unset.
            AppPrefs.preferences.edit().clear().commit();
            defaults.edit().clear().commit();
            assertEquals(GuideOneActivity.class.getName(), route(viaResult));
            AppPrefs.preferences.edit().putBoolean("is_guide", true).commit();
            assertEquals(PayActivity.class.getName(), route(viaResult));
            defaults.edit().putBoolean("purchased", true).commit();
            assertEquals(HomeActivity.class.getName(), route(viaResult));
        }
    }

    @Test
    public void refusedPermissionToastsAndEmptyResultDoesNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        String[] asked = {RECORD_AUDIO};
        // An empty result array must give no toast; only an explicit -1 gives "Permission Denied",
        // and in neither case does the activity start anything or finish.
        activity.onRequestPermissionsResult(2731, asked, new int[0]);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.onRequestPermissionsResult(2731, asked, new int[] {-1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(next(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void guideRunsFromStartToPaywall() {
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        // Each page is built from the intent the previous page started, and each idle(1000) lets
        // that page's delayed move to the next run.
        GuideOneActivity one = Robolectric.buildActivity(GuideOneActivity.class, next(main)).setup().get();
        one.findViewById(R.id.button_dog).performClick();
        idle(1000);
        GuideTwoActivity two = Robolectric.buildActivity(GuideTwoActivity.class, next(one)).setup().get();
        two.findViewById(R.id.button_both).performClick();
        idle(1000);
        GuideThreeActivity three = Robolectric.buildActivity(GuideThreeActivity.class, next(two)).setup().get();
        // With no purchase stored, the last page records is_guide, starts PayActivity and finishes
        // itself.
        three.findViewById(R.id.button_access).performClick();
        assertTrue(AppPrefs.preferences.getBoolean("is_guide", false));
        assertEquals(PayActivity.class.getName(), next(three).getComponent().getClassName());
        assertTrue(three.isFinishing());
    }

    @Test
    public void guideChoicesHighlightAndPurchasedAccessOpensHome() {
        tapEach(Robolectric.buildActivity(GuideOneActivity.class).setup().get(), GuideTwoActivity.class,
                R.id.button_dog, R.id.button_cat, R.id.button_both);
        tapEach(Robolectric.buildActivity(GuideTwoActivity.class).setup().get(), GuideThreeActivity.class,
                R.id.button_human_to_pet, R.id.button_pet_to_human, R.id.button_both);
        // With purchased set, the last page goes to HomeActivity instead of the paywall and still
        // records is_guide.
        defaults.edit().putBoolean("purchased", true).commit();
        GuideThreeActivity three = Robolectric.buildActivity(GuideThreeActivity.class).setup().get();
        three.findViewById(R.id.button_access).performClick();
        assertEquals(HomeActivity.class.getName(), next(three).getComponent().getClassName());
        assertTrue(AppPrefs.preferences.getBoolean("is_guide", false));
    }

    /**
     * For each button in turn, taps it and checks that only that button is highlighted, with white
     * text on ic_fill_bg, while the rest show #ffb732 text on ic_transparent_bg. It then checks
     * that the next page starts exactly 1000 ms after the tap and not at 999. The same activity
     * serves every tap, so each tap must also clear the earlier highlight, and next drains the
     * started intent so each round starts empty.
     */
    private void tapEach(Activity activity, Class<?> nextPage, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            for (int other : ids) {
                TextView view = activity.findViewById(other);
                assertEquals(other == id ? Color.WHITE : Color.parseColor("#ffb732"), view.getCurrentTextColor());
                assertEquals(other == id ? R.drawable.ic_fill_bg : R.drawable.ic_transparent_bg,
                        shadowOf(view.getBackground()).getCreatedFromResId());
            }
            idle(999);
            assertNull(next(activity));
            idle(1);
            assertEquals(nextPage.getName(), next(activity).getComponent().getClassName());
        }
    }

    /**
     * Starts MainActivity, lets the 2000 ms delay pass and returns the class it then starts. With
     * viaResult, it first checks that the request went out and nothing has started, then delivers
     * a grant (0) for code 2731.
     */
    private String route(boolean viaResult) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(2000);
        if (viaResult) {
            assertEquals(2731, shadowOf(activity).getLastRequestedPermission().requestCode);
            assertNull(next(activity));
            activity.onRequestPermissionsResult(2731, new String[] {RECORD_AUDIO}, new int[] {0});
        }
        assertTrue(activity.isFinishing());
        return next(activity).getComponent().getClassName();
    }

    /** The next started activity, skipping permission-request intents (no component). */
    private static Intent next(Activity activity) {
        Intent intent;
        // Each call removes one intent from the shadow's queue, so the loop drops component-less
        // ones until a real start or null, an empty queue, is reached.
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static void idle(long millis) {
        // idleFor advances the paused main looper's clock by the span and runs every task falling
        // due in it, which lets tests step delayed posts down to one millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
