/*
 * Drives HomeActivity under Robolectric to check the bottom navigation, the one-time intro
 * overlay, back handling and the exit paywall's buy flow. Each test opens a fresh activity through
 * open(), which idles the main looper so fragment transactions posted during setup have run before
 * any assertion reads a container. shown() finds the fragment attached to a container, and prefs()
 * reads a boolean from the default preferences, where "purchased" and "isintro" are kept. Store
 * tests call Device.installStore before opening, because the paywall binds to the store when it is
 * created.
 */
package com.beltatia.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.paywall.IntroFragment;
import app.paywall.PayFragment;
import app.paywall.TranslateFragment;
import app.paywall.VolumeFragment;

import com.android.vending.billing.StandInStore;
import com.beltatia.cd.activity.HomeActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void reset() {
        // The store field is static, so clearing it keeps a store from an earlier test from
        // carrying over.
        StandInStore.current = null;
    }

    private static HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle();
    }

    /**
     * A fragment counts only when it is attached to that container id and its view currently sits
     * inside that container, so fragments with destroyed views or views held elsewhere are
     * skipped; returns null when none matches.
     */
    private static Fragment shown(HomeActivity home, int containerId) {
        ViewGroup container = home.findViewById(containerId);
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getId() == containerId && f.getView() != null && f.getView().getParent() == container) {
                return f;
            }
        }
        return null;
    }

    private static boolean prefs(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean(key, false);
    }

    /**
     * Expects one VolumeFragment at first, a TranslateFragment after the translate tab with the
     * old board's view destroyed, and a new board instance after switching back, with a single
     * child in the container each time.
     */
    @Test
    public void navigationSwapsSoundBoardAndTranslator() {
        HomeActivity home = open();
        Fragment first = shown(home, R.id.fragment_container);
        assertTrue(first instanceof VolumeFragment);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildCount());

        click(home.bottomNavigation, R.id.nav_translate);
        assertTrue(shown(home, R.id.fragment_container) instanceof TranslateFragment);
        assertEquals(R.id.nav_translate, home.bottomNavigation.getSelectedItemId());
        assertNull(first.getView());

        click(home.bottomNavigation, R.id.nav_volume);
        Fragment again = shown(home, R.id.fragment_container);
        assertTrue(again instanceof VolumeFragment);
        assertNotSame(first, again);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.fragment_container)).getChildCount());
    }

    /**
     * The first tap hides intro step one and shows step two; the second tap stores "isintro",
     * removes the fragment and empties its container. The last line opens a second activity to
     * check that the stored flag keeps the intro away.
     */
    @Test
    public void introShowsOnceUntilSkipped() {
        HomeActivity home = open();
        Fragment intro = shown(home, R.id.fragment_child_container);
        assertTrue(intro instanceof IntroFragment);
        View overlay = intro.getView();
        click(overlay, R.id.tv_showcase_1);
        assertEquals(View.GONE, overlay.findViewById(R.id.lay_intro_1).getVisibility());
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.lay_intro_2).getVisibility());

        click(overlay, R.id.tv_showcase_2);
        assertTrue(prefs("isintro"));
        assertNull(home.getSupportFragmentManager().findFragmentByTag("IntroFragment"));
        assertEquals(0, ((ViewGroup) home.findViewById(R.id.fragment_child_container)).getChildCount());

        assertNull(open().getSupportFragmentManager().findFragmentByTag("IntroFragment"));
    }

    /**
     * The first back press puts PayFragment on the back stack and hides the navigation; the second
     * pops back to the same board instance instead of finishing the activity.
     */
    @Test
    public void backOpensExitPaywallAndBackClosesIt() {
        HomeActivity home = open();
        Fragment board = shown(home, R.id.fragment_container);
        home.onBackPressed();
        idle();
        assertTrue(shown(home, R.id.fragment_container) instanceof PayFragment);
        assertEquals(1, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, home.bottomNavigation.getVisibility());

        home.onBackPressed();
        idle();
        assertSame(board, shown(home, R.id.fragment_container));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
        assertFalse(home.isFinishing());
    }

    /**
     * The pay dialog from cat_two lives in the board's child fragment manager, and back must pop
     * that child entry first, so no exit paywall opens and the activity stays open.
     */
    @Test
    public void backPopsTheBoardsPayDialogFirst() {
        HomeActivity home = open();
        VolumeFragment board = (VolumeFragment) shown(home, R.id.fragment_container);
        click(board.getView(), R.id.cat_two);
        assertNotNull(board.getChildFragmentManager().findFragmentByTag("StartFreeTrialDialog"));
        assertEquals(View.GONE, home.bottomNavigation.getVisibility());

        home.onBackPressed();
        idle();
        assertNull(board.getChildFragmentManager().findFragmentByTag("StartFreeTrialDialog"));
        assertEquals(0, ((ViewGroup) board.getView().findViewById(R.id.frame_container)).getChildCount());
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
        assertSame(board, shown(home, R.id.fragment_container));
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertFalse(home.isFinishing());
    }

    /**
     * Three back presses open the exit paywall, close it and open it again, so the buy runs on a
     * paywall shown a second time. The price turns into the formatted offer only after SKU details
     * load on the billing worker, hence waitFor instead of idle.
     */
    @Test
    public void exitPaywallOpenedAgainBuysAndGoesBack() throws Exception {
        StandInStore store = Device.installStore(RuntimeEnvironment.getApplication());
        HomeActivity home = open();
        home.onBackPressed();
        idle();
        home.onBackPressed();
        idle();
        home.onBackPressed();
        PayFragment paywall = (PayFragment) shown(home, R.id.fragment_container);
        TextView price = paywall.getView().findViewById(R.id.tv_price);
        Device.waitFor(() -> price.getText().toString().equals("3 days free, then $1.99/month"));

        store.setPay(true);
        click(paywall.getView(), R.id.button_try_free_for_3_days);
        Device.finishBuy(home);
        Device.waitFor(() -> prefs("purchased"));
        assertEquals("You are successfully Subscribed", ShadowToast.getTextOfLatestToast());
        // Right after the purchase the paywall is still shown; the 200 ms idle lets the delayed
        // return run, after which the board is back and the back stack is empty.
        assertSame(paywall, shown(home, R.id.fragment_container));

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(shown(home, R.id.fragment_container) instanceof VolumeFragment);
        assertEquals(0, home.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
    }

    /**
     * Without setPay the purchase is not paid, so "purchased" stays false, yet the paywall still
     * returns to the board after the same 200 ms.
     */
    @Test
    public void cancelledBuyStoresNothingButStillGoesBack() throws Exception {
        Device.installStore(RuntimeEnvironment.getApplication());
        HomeActivity home = open();
        home.onBackPressed();
        PayFragment paywall = (PayFragment) shown(home, R.id.fragment_container);
        Device.waitFor(() -> paywall.billingManager.skuDetailsLiveData.getValue() != null);
        click(paywall.getView(), R.id.button_try_free_for_3_days);
        Device.finishBuy(home);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(prefs("purchased"));
        assertTrue(shown(home, R.id.fragment_container) instanceof VolumeFragment);
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
    }
}
