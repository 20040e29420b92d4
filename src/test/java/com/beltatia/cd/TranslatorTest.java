/*
 * Drives HomeActivity's translate tab under Robolectric. It covers the dog/cat mode tab,
 * press-and-hold recording with a new SpeechRecognizer for each press, and what a paid user gets
 * from a result or an error: a phrase plus sounds. It also covers how an unpaid user reaches a
 * subscription dialog priced by the store that Device.installStore sets up. Paid state is the
 * purchased flag in default preferences, written in open before HomeActivity is built. Speech is
 * faked by triggering results or errors on the latest shadow recognizer, and the main looper is
 * idled by hand so posted work runs.
 */
package com.beltatia.cd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.paywall.TranslateFragment;

import com.android.vending.billing.StandInStore;
import com.beltatia.cd.activity.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        // The field is static and lives across tests, so it is reset before each one to keep an
        // earlier test's value out.
        TranslateFragment.awaitingPurchase = false;
        Device.playableMedia();
    }

    private TranslateFragment open(boolean paid) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("purchased", paid).commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.nav_translate).performClick();
        // Runs whatever the tab click posted before translateFragment is read.
        idle();
        return home.translateFragment;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void touch(int action) {
        // A bare event at (0, 0) with only the action set is enough for the record button's touch
        // handling; the idle that follows runs what it posted.
        home.findViewById(R.id.button_recording).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        idle();
    }

    private int recordImage() {
        return shadowOf(((ImageView) home.findViewById(R.id.button_recording)).getDrawable()).getCreatedFromResId();
    }

    private static ShadowSpeechRecognizer recognizer() {
        return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
    }

    private static Bundle heard(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return results;
    }

    private static List<String> events() {
        // Keeps the first word of each BranchEvent log line, the event name, so "dog_click ..."
        // gives "dog_click".
        return ShadowLog.getLogsForTag("BranchEvent").stream().map(l -> l.msg.split(" ")[0])
                .collect(Collectors.toList());
    }

    private void assertPhrase(TranslateFragment f) {
        // The displayed text is the assertion message, so a failure shows what appeared in place
        // of one of the fragment's phrases.
        assertTrue(text(R.id.note_warning), f.getPhrases().contains(text(R.id.note_warning)));
    }

    @Test
    public void modeTabTogglesDogAndCatBothWays() {
        open(false);
        View tab = home.findViewById(R.id.change_translate);
        // One click switches to cat mode, with the cat prompt, an #EF9A9A background and the tab
        // reading DOG; a second click restores dog mode with #FFB732 and CAT.
        tab.performClick();
        assertEquals("Long Press To Record Cat Sounds", text(R.id.note_recording));
        assertEquals(Color.parseColor("#EF9A9A"), ((ColorDrawable) home.findViewById(R.id.fram_bg).getBackground()).getColor());
        assertEquals("DOG", text(R.id.translate_tab_text));
        tab.performClick();
        assertEquals("Long Press To Record Dog Sounds", text(R.id.note_recording));
        assertEquals(Color.parseColor("#FFB732"), ((ColorDrawable) home.findViewById(R.id.fram_bg).getBackground()).getColor());
        assertEquals("CAT", text(R.id.translate_tab_text));
    }

    @Test
    public void pressRecordsWithFreshRecognizerAndReleaseStopsAndLogs() {
        open(false);
        ShadowSpeechRecognizer first = recognizer();
        touch(MotionEvent.ACTION_DOWN);
        assertEquals("Recording..", text(R.id.note_warning));
        assertEquals(R.mipmap.ic_recorder_pressed_, recordImage());
        // Each press destroys the recognizer made earlier and records with a new one, whose
        // language extra is the default locale with a hyphen, so en_US becomes en-US.
        assertTrue(first.isDestroyed());
        assertNotSame(first, recognizer());
        assertEquals(Locale.getDefault().toString().replace('_', '-'),
                recognizer().getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        touch(MotionEvent.ACTION_UP);
        assertEquals("", text(R.id.note_warning));
        assertEquals(R.mipmap.ic_recorder_normal_, recordImage());
        // After the release, exactly one event ending in _click, dog_click, has been logged; after
        // a mode switch, the same gesture logs cat_click.
        assertEquals(List.of("dog_click"), events().stream().filter(e -> e.endsWith("_click")).collect(Collectors.toList()));
        home.findViewById(R.id.change_translate).performClick();
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        assertTrue(events().contains("cat_click"));
    }

    @Test
    public void paidResultShowsPhraseAndPlaysSoundsFromTextLengthOnePerWord() {
        TranslateFragment f = open(true);
        touch(MotionEvent.ACTION_DOWN);
        recognizer().triggerOnResults(heard("good dog"));
        List<Integer> played = new ArrayList<>();
        // Samples the player's source three times, 400 ms apart, so each sample sees the next
        // sound. The first sound follows the text length: "good dog" (8 characters) gives dog_9,
        // and "meow" (4) in cat mode gives cat_5. After it comes one dog_10 for each of the two
        // words.
        for (int i = 0; i < 3; i++) {
            played.add(shadowOf(f.mediaPlayer).getSourceResId());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertEquals(List.of(R.raw.dog_9, R.raw.dog_10, R.raw.dog_10), played);
        assertPhrase(f);
        // A paid result opens no subscription dialog.
        assertTrue(ShadowDialog.getLatestDialog() == null);
        home.findViewById(R.id.change_translate).performClick();
        recognizer().triggerOnResults(heard("meow"));
        assertEquals(R.raw.cat_5, shadowOf(f.mediaPlayer).getSourceResId());
    }

    @Test
    public void paidErrorShowsPhrase() {
        TranslateFragment f = open(true);
        touch(MotionEvent.ACTION_DOWN);
        // Even a no-match error gives a paid user a phrase in the warning line.
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertPhrase(f);
    }

    @Test
    public void unpaidResultOpensSubscriptionDialogWithPriceAndLateClose() throws Exception {
        Device.installStore(app);
        open(false);
        touch(MotionEvent.ACTION_DOWN);
        // Unpaid, the same result opens the dialog instead of a phrase, so the warning still reads
        // "Recording..".
        recognizer().triggerOnResults(heard("good dog"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Recording..", text(R.id.note_warning));
        TextView price = dialog.findViewById(R.id.tv_price);
        // The price may be filled in after the dialog opens, so it is polled until the trial and
        // the monthly price appear.
        Device.waitFor(() -> price.getText().toString().equals("3 days free, then $1.99/month"));
        View close = dialog.findViewById(R.id.button_close);
        // Close starts hidden and shows only after 3 s of main-looper time.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Shared path for both purchase outcomes. It installs the store, with pay deciding whether the
     * buy goes through, opens the tab unpaid and reaches the dialog through a recognition error.
     * It then waits for the price and taps subscribe, which must close the dialog before
     * Device.finishBuy completes the flow for home.
     */
    private Dialog subscribe(boolean pay) throws Exception {
        StandInStore store = Device.installStore(app);
        store.setPay(pay);
        open(false);
        touch(MotionEvent.ACTION_DOWN);
        recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Device.waitFor(() -> ((TextView) dialog.findViewById(R.id.tv_price)).getText().toString().contains("$1.99"));
        dialog.findViewById(R.id.btn_subscribe).performClick();
        assertFalse(dialog.isShowing());
        Device.finishBuy(home);
        return dialog;
    }

    @Test
    public void paidPurchaseStoresPurchasedLogsAndShowsPhrase() throws Exception {
        subscribe(true);
        // A completed buy sets purchased, logs start_trial3, shows a phrase and clears
        // awaitingPurchase.
        Device.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(app).getBoolean("purchased", false));
        Device.waitFor(() -> events().contains("start_trial3"));
        assertPhrase(home.translateFragment);
        assertFalse(TranslateFragment.awaitingPurchase);
    }

    @Test
    public void cancelledPurchaseToasts() throws Exception {
        subscribe(false);
        // A refused buy only toasts and leaves purchased false.
        Device.waitFor(() -> "Subscription Cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("purchased", false));
    }
}
