/*
 * Drives VolumeFragment inside HomeActivity: tab switching, the collapsing app bar, free and
 * locked sounds, the pay dialog, the repay dialog with its countdown, and the rewarded ad that
 * unlocks a sound. open() clears the store and PayFragment.payHost, makes every clip playable for
 * 300 ms and takes the board from home.volumeFragment. A locked sound adds PayFragment as
 * "StartFreeTrialDialog" in the board's child fragment manager; closing it leads to the repay
 * dialog, whose close button, visible after 3 seconds, leads on to the ad. Private UnityAds fields
 * are read by reflection to reach its listeners and its ready set.
 */
package com.beltatia.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.ads.AdDialogListener;
import app.ads.AdManager;
import app.pay.PayFragment;
import app.paywall.VolumeFragment;

import com.android.vending.billing.StandInStore;
import com.beltatia.cd.activity.HomeActivity;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SoundBoardTest {
    private HomeActivity home;
    private VolumeFragment board;

    @Before
    public void open() {
        StandInStore.current = null;
        // payHost is static, so a host left by an earlier test is cleared here;
        // gatedSoundOpensPayDialogWhenNotPurchased checks that it is set again.
        PayFragment.payHost = null;
        Device.playableMedia();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        board = home.volumeFragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        board.getView().findViewById(id).performClick();
        idle();
    }

    private static void later(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static void setPurchased() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("purchased", true).commit();
    }

    private PayFragment payDialog() {
        return (PayFragment) board.getChildFragmentManager().findFragmentByTag("StartFreeTrialDialog");
    }

    /** Taps a locked sound and closes its pay dialog; returns the repay dialog that follows. */
    private Dialog closePayDialog(int sound) {
        tap(sound);
        payDialog().getView().findViewById(R.id.button_close).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The state once a sound is unlocked: pay dialog gone and its frame empty, navigation and ad
     * container visible again, the sound's indicator shown and the player running.
     */
    private void assertCompleted(View indicator) {
        assertNull(payDialog());
        assertEquals(0, ((ViewGroup) board.getView().findViewById(R.id.frame_container)).getChildCount());
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertTrue(board.mediaPlayer.isPlaying());
    }

    /**
     * Turns the countdown's minute and second fields into seconds; for example 4 and 58 give 298.
     */
    private static int secondsLeft(Dialog repay) {
        return 60 * Integer.parseInt(((TextView) repay.findViewById(R.id.minute)).getText().toString())
                + Integer.parseInt(((TextView) repay.findViewById(R.id.second)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static <T> T unityAds(String field) throws Exception {
        Field f = UnityAds.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(null);
    }

    /**
     * Takes the first registered Unity listener of the given class; get() throws if none is
     * registered.
     */
    private static <T> T listener(Class<T> type) throws Exception {
        List<IUnityAdsListener> listeners = unityAds("listeners");
        return type.cast(listeners.stream().filter(type::isInstance).findFirst().get());
    }

    /** Goes from a locked sound through both pay dialogs to the ad; returns the listener waiting for it. */
    private AdManager.AdListener showRewardedAd(int sound) throws Exception {
        Dialog repay = closePayDialog(sound);
        later(3000);
        repay.findViewById(R.id.button_close).performClick();
        return listener(AdManager.AdListener.class);
    }

    /** The same way while no ad is ready; returns the progress dialog that waits for one. */
    private Dialog waitForAd(int sound) throws Exception {
        // Emptying the ready set before the close press leaves no ad ready, so a progress dialog
        // opens instead; the assert checks that it is a new dialog.
        Dialog repay = closePayDialog(sound);
        later(3000);
        ((Collection<String>) unityAds("ready")).clear();
        repay.findViewById(R.id.button_close).performClick();
        assertTrue(ShadowDialog.getLatestDialog() != repay);
        return ShadowDialog.getLatestDialog();
    }

    private static boolean listening(IUnityAdsListener listener) throws Exception {
        return ((List<?>) unityAds("listeners")).contains(listener);
    }

    /**
     * Cat selected: cat banner, cat list and cat dash visible, cat title 36 and dog title 24,
     * white text on a filled cat tab and #ffb732 text on a transparent dog tab; dog selected
     * reverses all of it.
     */
    private void assertTab(boolean dog) {
        assertEquals(dog ? R.mipmap.ic_dog_banner : R.mipmap.ic_cat_banner,
                shadowOf(board.bannerImage.getDrawable()).getCreatedFromResId());
        assertEquals(dog ? View.GONE : View.VISIBLE, board.catCategory.getVisibility());
        assertEquals(dog ? View.VISIBLE : View.GONE, board.dogCategory.getVisibility());
        assertEquals(dog ? View.GONE : View.VISIBLE, board.catTabDash.getVisibility());
        assertEquals(dog ? View.VISIBLE : View.GONE, board.dogTabDash.getVisibility());
        assertEquals(dog ? 24f : 36f, board.catTitle.getTextSize(), 0.01);
        assertEquals(dog ? 36f : 24f, board.dogTitle.getTextSize(), 0.01);
        TextView on = dog ? board.dogTab : board.catTab;
        TextView off = dog ? board.catTab : board.dogTab;
        assertEquals(Color.WHITE, on.getCurrentTextColor());
        assertEquals(Color.parseColor("#ffb732"), off.getCurrentTextColor());
        assertEquals(R.drawable.ic_fill_tab_bg, shadowOf(on.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_transparent_tab_bg, shadowOf(off.getBackground()).getCreatedFromResId());
    }

    /**
     * Both tab rows, dog_tab/cat_tab and tab_dog/tab_cat, must select in the same way.
     */
    @Test
    public void tabsSelectCatOrDog() {
        assertTab(false);
        tap(R.id.dog_tab);
        assertTab(true);
        tap(R.id.cat_tab);
        assertTab(false);
        tap(R.id.tab_dog);
        assertTab(true);
        tap(R.id.tab_cat);
        assertTab(false);
    }

    /**
     * Calls the app bar's offset callback directly: half the range keeps the tall tab row, the
     * full range swaps to the simple row, and the next partial offset swaps back. range > 2 makes
     * half the range a nonzero offset short of full collapse.
     */
    @Test
    public void fullCollapseSwapsTabRowsUntilTheNextOffset() {
        int range = board.appBar.getTotalScrollRange();
        assertTrue(range > 2);
        board.appBar.onOffsetChanged(-range / 2);
        assertEquals(View.VISIBLE, board.tabHigh.getVisibility());
        assertEquals(View.GONE, board.tabSimple.getVisibility());
        board.appBar.onOffsetChanged(-range);
        assertEquals(View.GONE, board.tabHigh.getVisibility());
        assertEquals(View.VISIBLE, board.tabSimple.getVisibility());
        board.appBar.onOffsetChanged(-range / 2);
        assertEquals(View.VISIBLE, board.tabHigh.getVisibility());
        assertEquals(View.GONE, board.tabSimple.getVisibility());
    }

    /**
     * Clips last 300 ms, so later(300) reaches the end and hides the icon. Tapping cat_one and
     * then dog_one moves the indicator to the dog sound. With a provider returning null the clip
     * cannot be prepared, so no indicator stays on and no pay dialog opens.
     */
    @Test
    public void freeSoundsPlayUntilTheClipEndsOrFails() {
        tap(R.id.cat_one);
        assertEquals(View.VISIBLE, board.catVolumeIcon1.getVisibility());
        assertTrue(board.mediaPlayer.isPlaying());
        later(300);
        assertEquals(View.GONE, board.catVolumeIcon1.getVisibility());
        assertNull(payDialog());

        tap(R.id.cat_one);
        tap(R.id.dog_one);
        assertEquals(View.GONE, board.catVolumeIcon1.getVisibility());
        assertEquals(View.VISIBLE, board.dogVolumeIcon1.getVisibility());

        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        tap(R.id.cat_one);
        assertEquals(View.GONE, board.catVolumeIcon1.getVisibility());
        assertEquals(View.GONE, board.dogVolumeIcon1.getVisibility());
        assertNull(payDialog());
    }

    /**
     * dog_two is locked, but with "purchased" set it plays directly without a dialog.
     */
    @Test
    public void gatedSoundPlaysWhenPurchased() {
        setPurchased();
        tap(R.id.dog_two);
        assertEquals(View.VISIBLE, board.dogVolumeIcon2.getVisibility());
        assertTrue(board.mediaPlayer.isPlaying());
        assertNull(payDialog());
        assertEquals(View.VISIBLE, home.bottomNavigation.getVisibility());
    }

    /**
     * The dialog sits in frame_container with one child back-stack entry, navigation and ad
     * container are hidden, the sound stays off, and payHost becomes the board's MainHost.
     */
    @Test
    public void gatedSoundOpensPayDialogWhenNotPurchased() {
        tap(R.id.cat_four);
        Fragment dialog = payDialog();
        assertTrue(dialog instanceof PayFragment);
        assertEquals(R.id.frame_container, dialog.getId());
        assertSame(board.getView().findViewById(R.id.frame_container), dialog.getView().getParent());
        assertEquals(1, board.getChildFragmentManager().getBackStackEntryCount());
        assertEquals(View.GONE, home.bottomNavigation.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_container).getVisibility());
        assertEquals(View.GONE, board.catVolumeIcon4.getVisibility());
        assertTrue(PayFragment.payHost instanceof VolumeFragment.MainHost);
    }

    /**
     * The dialog is removed asynchronously after a paid purchase, hence waiting for payDialog() to
     * be null; the indicator expected afterwards is catVolumeIcon1.
     */
    @Test
    public void payDialogShowsPriceAndAPaidPurchaseCompletesTheSound() throws Exception {
        StandInStore store = Device.installStore(RuntimeEnvironment.getApplication());
        tap(R.id.cat_three);
        TextView price = payDialog().getView().findViewById(R.id.price_text);
        Device.waitFor(() -> price.getText().toString().equals("3 days free, then $1.99/month"));

        store.setPay(true);
        payDialog().getView().findViewById(R.id.button_try_free_for_3_days).performClick();
        Device.finishBuy(home);
        Device.waitFor(() -> payDialog() == null);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("purchased", false));
        assertCompleted(board.catVolumeIcon1);
    }

    /**
     * The first buy is unpaid, so the repay dialog opens over the pay dialog, which stays, and
     * shows the loaded price; its buy button closes it, and a second buy completes the sound
     * although "purchased" stays false.
     */
    @Test
    public void cancelledPurchaseOffersRepayThenTheRewardedAd() throws Exception {
        Device.installStore(RuntimeEnvironment.getApplication());
        tap(R.id.cat_seven);
        Device.waitFor(() -> payDialog().billing.skuDetailsLiveData.getValue() != null);
        payDialog().getView().findViewById(R.id.button_try_free_for_3_days).performClick();
        Device.finishBuy(home);
        Device.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog repay = ShadowDialog.getLatestDialog();
        TextView price = repay.findViewById(R.id.price_text);
        Device.waitFor(() -> price.getText().toString().equals("3 days free, then $1.99/month"));
        assertTrue(payDialog() != null);

        repay.findViewById(R.id.button_try_free_for_3_days).performClick();
        assertFalse(repay.isShowing());
        Device.finishBuy(home);
        Device.waitFor(() -> payDialog() == null);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(home).getBoolean("purchased", false));
        assertCompleted(board.catVolumeIcon7);
    }

    /**
     * The countdown starts just under 300 seconds; after 3 seconds the close button appears and
     * the count is 3 lower. Pressing it hides the repay dialog, and after an idle the sound is
     * complete.
     */
    @Test
    public void closeLeadsThroughRepayDialogToTheRewardedAd() {
        Dialog repay = closePayDialog(R.id.cat_three);
        assertTrue(repay.isShowing());
        int left = secondsLeft(repay);
        assertTrue(left > 295 && left <= 300);
        View close = repay.findViewById(R.id.button_close);
        assertEquals(View.INVISIBLE, close.getVisibility());
        later(3000);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals(left - 3, secondsLeft(repay));

        close.performClick();
        assertFalse(repay.isShowing());
        idle();
        assertCompleted(board.catVolumeIcon3);
    }

    /**
     * With nothing ready the progress dialog survives an idle and the pay dialog stays;
     * UnityAds.initialize makes an ad available, which closes the progress dialog and completes
     * the sound.
     */
    @Test
    public void rewardedAdNotReadyWaitsBehindAProgressDialog() throws Exception {
        Dialog progress = waitForAd(R.id.cat_five);
        assertTrue(progress.isShowing());
        idle();
        assertTrue(progress.isShowing());
        assertTrue(payDialog() != null);

        UnityAds.initialize(home, "YOUR_UNITY_GAME_ID", false);
        idle();
        assertFalse(progress.isShowing());
        assertCompleted(board.catVolumeIcon5);
    }

    /**
     * An ERROR finish still unlocks the sound, and the listener unregisters itself.
     */
    @Test
    public void rewardedAdErrorCompletesThroughTheCallback() throws Exception {
        AdManager.AdListener ad = showRewardedAd(R.id.cat_six);
        ad.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.ERROR);
        assertCompleted(board.catVolumeIcon6);
        assertFalse(listening(ad));
    }

    /**
     * A SHOW_ERROR also unlocks the sound and unregisters the listener.
     */
    @Test
    public void rewardedAdShowErrorCompletesAndEndsItsListener() throws Exception {
        AdManager.AdListener ad = showRewardedAd(R.id.cat_nine);
        ad.onUnityAdsError(UnityAds.UnityAdsError.SHOW_ERROR, "rewardedVideo");
        assertCompleted(board.catVolumeIcon9);
        assertFalse(listening(ad));
    }

    /**
     * A SKIPPED finish unregisters the listener but keeps the pay dialog, the sound off and the
     * navigation hidden.
     */
    @Test
    public void skippedRewardedAdLeavesTheSoundLocked() throws Exception {
        AdManager.AdListener ad = showRewardedAd(R.id.cat_eight);
        ad.onUnityAdsFinish("rewardedVideo", UnityAds.FinishState.SKIPPED);
        idle();
        assertFalse(listening(ad));
        assertTrue(payDialog() != null);
        assertEquals(View.GONE, board.catVolumeIcon8.getVisibility());
        assertEquals(View.GONE, home.bottomNavigation.getVisibility());
    }

    /**
     * An error sent to the listener behind the progress dialog closes that dialog, unlocks the
     * sound and unregisters the listener, so no ad can show later.
     */
    @Test
    public void adErrorBehindTheProgressDialogCompletesAndShowsNoLaterAd() throws Exception {
        Dialog progress = waitForAd(R.id.cat_ten);
        AdDialogListener waiting = listener(AdDialogListener.class);
        waiting.onUnityAdsError(UnityAds.UnityAdsError.INTERNAL_ERROR, "rewardedVideo");
        assertFalse(progress.isShowing());
        assertCompleted(board.catVolumeIcon10);
        assertFalse(listening(waiting));
    }
}
