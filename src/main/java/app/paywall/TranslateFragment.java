/*
 * Pet-sound translator screen: holding the record button runs speech recognition, and each
 * recognized phrase is answered with a random caption and a chain of dog or cat sounds, one per
 * word. Every recognition result or error first passes through runIfPurchased. With the purchased
 * flag set it continues at once; without it, a subscription dialog opens whose subscribe button
 * starts a BuyFlowTask. The billing outcome arrives in c and is acted on only while the static
 * awaitingPurchase flag is set. The tab switches dogMode, which picks the sound array, background
 * and animation, and the static hostActivity must be set before dialogs or sounds are created.
 */
package app.paywall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import b.a.a.a.j;

import app.billing.BillingManager;
import app.billing.BuyFlowTask;
import app.prefs.PrefsHelper;
import app.util.AppUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textview.MaterialTextView;
import com.beltatia.cd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class TranslateFragment extends Fragment
        implements RecognitionListener, j {

    /**
     * Chooses between the dog and cat sound arrays in onResults and decides which texts the tab
     * shows; it starts true to match the dog animation set in onCreateView.
     */
    public boolean dogMode = true;



    /**
     * onProceed runs when the purchased flag is already set; onSkip runs when the subscription
     * dialog is closed.
     */
    public interface TranslateCallback {
        void onProceed();
        void onSkip();
    }
    /**
     * Checks the flag on every call. The subscribe path never calls onProceed, so after buying,
     * the user has to record again for the work to run.
     */
    public final void runIfPurchased(TranslateCallback callback) {
        if (prefs.preferences
                .getBoolean("purchased", false)) {
            callback.onProceed();
            return;
        }
        showSubscriptionDialog(callback);
    }




    public BillingManager billingManager;

    /**
     * Confirms a purchase with a random caption, a toast and an analytics event.
     */
    private void onSubscribed() {
        List<String> phrases = getPhrases();
        String msg = pickRandom(phrases);

        warningText.setText(msg);
        Toast.makeText(getActivity(), "You are successfully Subscribed",
                Toast.LENGTH_SHORT).show();

        AppUtils.logEvent(getActivity(), "start_trial3");
    }

    @Override
    public void c(b.a.a.a.g result, List<Purchase> purchases) {
        // Only handle results of a purchase started from this screen
        if (awaitingPurchase) {
            // The flag is cleared before branching, so only the first result after a tap on
            // subscribe is handled.
            awaitingPurchase = false;
            // When result.a is 0 the purchased flag is stored through prefs and the purchase is
            // logged; any other value only shows a toast.
            if (result.a == 0) {
                prefs.putBoolean("purchased", true);
                billingManager.logPurchase(purchases);
                onSubscribed();
            } else {
                Toast.makeText(getActivity(), "Subscription Cancelled",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }



    /**
     * Uses a new Random per call. nextInt throws IllegalArgumentException for an empty list, but
     * getPhrases always returns nine entries.
     */
    public static String pickRandom(List<String> phrases) {
        int index = new Random().nextInt(phrases.size());
        return phrases.get(index);
    }

    /**
     * Builds a fresh list on each call, so callers may change it freely.
     */
    public List<String> getPhrases() {
        ArrayList<String> phrases = new ArrayList<String>();
        phrases.add("I really want to go out.");
        phrases.add("Aren't I cute today?");
        phrases.add("I love taking baths. I love playing with bubbles.");
        phrases.add("Good luck today, too.");
        phrases.add("And don't give me any chocolate.");
        phrases.add("Well, I'm not happy.");
        phrases.add("I don't want to play with you. ");
        phrases.add("Where did my  food go?");
        phrases.add("Give me some water. I want some water.");
        return phrases;
    }

    /**
     * The close button runs callback.onSkip before dismissing. The subscribe button never calls
     * the callback; it only sets awaitingPurchase and starts the buy flow. The close button is
     * revealed 3000 ms after the dialog is built.
     */
    private void showSubscriptionDialog(TranslateCallback callback) {
        Dialog dialog = new Dialog(hostActivity, R.style.Theme_PetPal2);
        dialog.setContentView(R.layout.dilog_translate_pay);
        AppUtils.logEvent(getActivity(), "pay_view3");
        PAGView pagView = dialog.findViewById(R.id.pagview);
        pagView.setRepeatCount(-1);
        pagView.setFile(PAGFile.Load(getActivity().getAssets(), "petpal2.pag"));
        pagView.play();

        TextView priceText = dialog.findViewById(R.id.tv_price);
        LinearLayout subscribeButton = dialog.findViewById(R.id.btn_subscribe);
        AppCompatImageView closeButton = dialog.findViewById(R.id.button_close);

        billingManager.bindPrice("com.petpal.month199", priceText);
        closeButton.setOnClickListener(v -> {
            AppUtils.logEvent(getActivity(), "pay_close3_click");
            callback.onSkip();
            dialog.dismiss();
        });
        subscribeButton.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.button_jump));

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            closeButton.setVisibility(View.VISIBLE);
        }, 3000);

        //Purchase Button
        subscribeButton.setOnClickListener(view -> {
            dialog.dismiss();
            // Must be set before the flow starts, or c would ignore the result.
            awaitingPurchase = true;
            AppUtils.logEvent(getActivity(), "start_trial3_click");
            billingManager.startConnection(new BuyFlowTask(billingManager, "com.petpal.month199"));
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!hostActivity.isFinishing()) {
            dialog.show();
        }
    }

    public static Activity hostActivity;
    /**
     * Static, so the flag is shared by every instance of this fragment.
     */
    public static boolean awaitingPurchase;


    /**
     * Counts the sounds played in the current chain; the chain stops when this reaches wordCount.
     */
    public int playedCount ;

    public AppCompatImageView recordButton;

    public FrameLayout backgroundLayout;
    public MediaPlayer mediaPlayer;
    /**
     * currentIndex picks the next sound and is taken modulo the array length when played;
     * textLength and wordCount come from the last recognized text.
     */
    public int currentIndex, textLength, wordCount;


    public MaterialTextView warningText;

    /**
     * Hold the resource ids of the dog and cat sounds; obtained in onCreateView and recycled in
     * onDestroyView.
     */
    public TypedArray soundIds, catSoundIds;
    public LinearLayout translateTab;
    public TextView tabText, recordingNote;

    //
    public SpeechRecognizer speechRecognizer;
    public String recognizedText;

    //
    public PrefsHelper prefs;


    // PagViews
    public PAGView pagView;
    /**
     * Both animations are loaded once per view and swapped into pagView by the tab.
     */
    public PAGFile dogAnimation, catAnimation;



    public TranslateFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The billing manager receives this fragment as its j implementation, whose c method
        // handles the outcome above.
        billingManager = new BillingManager(getActivity(), this);
        prefs = new PrefsHelper(getActivity());
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_translate,
                container, false);

        // Pag Views
        pagView = view.findViewById(R.id.pag_view);

        FrameLayout mainLayout = view.findViewById(R.id.parent_layout);



        // Find the UI elements
        warningText = view.findViewById(R.id.note_warning);
        recordButton = view.findViewById(R.id.button_recording);
        recordingNote = view.findViewById(R.id.note_recording);
        translateTab = view.findViewById(R.id.change_translate);
        tabText =  view.findViewById(R.id.translate_tab_text);
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.navigation);
        backgroundLayout= view.findViewById(R.id.fram_bg);




        // Loaded up front, so switching modes only swaps the file instead of reading the asset
        // again.
        dogAnimation = PAGFile.Load(getActivity().getAssets(), "petpal1.pag");
        catAnimation = PAGFile.Load(getActivity().getAssets(), "petpal3.pag");


        pagView.setFile(dogAnimation);
        pagView.setRepeatCount(-1);
        pagView.play();

        // Dogs options
        soundIds = getResources().obtainTypedArray(R.array.sounds_translate);

        // Cats Options
        catSoundIds = getResources().obtainTypedArray(R.array.cat_sounds_translate);






        // Speech recognizer
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());





        return  view;
    }

    /**
     * Releases the player held in mediaPlayer if one was ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Destroys whichever recognizer is current, either the one from onCreateView or the latest one
     * made on a press, and recycles both typed arrays obtained in onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (billingManager != null) billingManager.endConnection();
        speechRecognizer.destroy();
        soundIds.recycle();
        catSoundIds.recycle();
    }


    /**
     * Recognition errors also go through the purchase check. With the flag set, a random caption
     * is shown and no sound plays; without it, the subscription dialog opens.
     */
    @Override
    public void onError(int errorCode) {

        runIfPurchased(new TranslateCallback() {
            @Override
            public void onProceed() {
                List<String> phrases = getPhrases();

                String msg = pickRandom(phrases);

                warningText.setText(msg);
            }

            @Override
            public void onSkip() {
                // Do nothing
            }
        });


    }

    @Override
    public void onResults(Bundle results) {

        runIfPurchased(new TranslateCallback() {
            @Override
            public void onProceed() {

                List < String > matches = results.getStringArrayList(
                        SpeechRecognizer.RESULTS_RECOGNITION);


                // Only the first match is used.
                recognizedText = matches.get(0);
                textLength = recognizedText.length();
                // Words are counted by splitting on single spaces; "go for a walk" gives 4, so
                // four sounds are played.
                wordCount = recognizedText.split(" ").length;


                // Initialize the currentIndex and playedCount
                currentIndex = textLength;
                // The chain starts at the text length, so "go for a walk" (13 characters) begins
                // at index 13, which the play methods wrap by the array length.
                playedCount = 0;

                List < String > phrases = getPhrases();

                String msg = pickRandom(phrases);

                warningText.setText(msg);



                if (dogMode) {
                    playDogSound(currentIndex);

                }else {
                    playCatSound(currentIndex);
                }
            }

            @Override
            public void onSkip() {
                // Do nothing
            }
        });



    }

    @Override
    public void onPartialResults(Bundle partialResults) {

    }

    @Override
    public void onEvent(int eventType, Bundle params) {

    }

    @Override
    public void onViewCreated(
            View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recordButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Update the recording button image
                recordButton.setImageResource(R.mipmap.ic_recorder_pressed_);
                // Return false to indicate that the event was not handled
                return false;
            }
        });


        // Switch between dog mode and cat mode
        translateTab.setOnClickListener(v -> {
            // The tab text always names the other mode, the one a tap would switch to.
            if (dogMode) {
                // Switch to cat mode
                dogMode = false;

                // Update
                recordingNote.setText("Long Press To Record Cat Sounds");
                // Cat Background
                backgroundLayout.setBackgroundColor(Color.parseColor("#EF9A9A"));

                // Tab text
                tabText.setText("DOG");
                // CAT PAG File
                pagView.setFile(catAnimation);
                pagView.play();



            } else {
                // Switch to dog mode
                recordingNote.setText("Long Press To Record Dog Sounds");

                backgroundLayout.setBackgroundColor(Color.parseColor("#FFB732"));
                pagView.setFile(dogAnimation);
                pagView.play();
                dogMode = true;

                // Tab text
                tabText.setText("CAT");
            }
        });



        // Record user speech
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // ACTION_DOWN starts a fresh recognizer session and ACTION_UP or ACTION_CANCEL
                // stops listening; results then arrive in onResults or onError.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        System.out.println("Start Recording");

                        // Change to record button pressed
                        recordButton.setImageResource(R.mipmap.ic_recorder_pressed_);

                        // Update note
                        warningText.setText("");


                        String locale;
                        locale = Locale.getDefault().toString();
                        // Turns a default locale such as en_US into the en-US form passed as
                        // EXTRA_LANGUAGE.
                        locale = locale.replace("_", "-");

                        // Start speech to text
                        speechRecognizer.stopListening();
                        // The previous recognizer is stopped and destroyed, then a new one is
                        // created with this fragment as its listener, so every press starts with a
                        // fresh instance.
                        speechRecognizer.destroy();

                        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(getActivity());

                        speechRecognizer.setRecognitionListener(TranslateFragment.this);

                        final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, locale);
                        intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                            getActivity().getPackageName());

                        speechRecognizer.startListening(intent);

                        // Update note
                        warningText.setText("Recording..");

                        // Returning true on ACTION_DOWN keeps the following ACTION_UP and
                        // ACTION_CANCEL events coming to this listener.
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    // Cancel is handled like a release, so the button image and the recognizer are
                    // reset even when the gesture is interrupted.
                    case MotionEvent.ACTION_UP:

                        System.out.println("Stop Recording");
                        // Remove note
                        warningText.setText("");

                        // Change to record button normal
                        recordButton.setImageResource(R.mipmap.ic_recorder_normal_);

                        // Stop recording the user speech
                        speechRecognizer.stopListening();

                        // Log the button click action
                        if (dogMode) {
                            AppUtils.logEvent(getActivity(), "dog_click");
                        } else{
                            AppUtils.logEvent(getActivity(),"cat_click");
                        }
                        return false;
                }
                return false;
            }
        });


    }

    /**
     * The remaining RecognitionListener callbacks have no effect here.
     */
    @Override public void onRmsChanged(float rmsdB) { }
    @Override public void onBeginningOfSpeech() { }
    @Override public void onBufferReceived(byte[] buffer) { }
    @Override public void onEndOfSpeech() { }
    @Override public void onReadyForSpeech(Bundle params) { }

    // Method to play a mew sound
    public void playCatSound(final int soundIndex) {
        // Create a new media player instance for the given sound index
        try {
            // Plays one cat sound chosen by soundIndex modulo the array length. Example: with five
            // entries, index 13 gives entry 3, then 14 gives 4 and 15 gives 0. Each completion
            // releases its player, advances both counters and starts the next sound until
            // playedCount reaches wordCount. Any exception ends the chain silently.
            mediaPlayer = MediaPlayer.create(hostActivity
                    , catSoundIds.getResourceId(soundIndex % catSoundIds.length(), -1));

            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    currentIndex++;

                    playedCount++;
                    // After the last word, currentIndex is reset to 0; the next recognition
                    // overwrites it with the text length anyway.
                    if (playedCount >= wordCount) {
                        // If the word count has been played, reset the currentIndex
                        currentIndex = 0;
                    } else {
                        // Otherwise, play the next sound
                        playCatSound(currentIndex);
                    }


                }
            });
        }catch (Exception e) {
        }
    }
    // Method to play dog sound
    public void playDogSound(final int soundIndex) {

        try {
            // Runs the same chain as playCatSound over the dog sound array. Each new sound
            // replaces mediaPlayer, so onDestroy only sees the last one.
            mediaPlayer = MediaPlayer.create(hostActivity
                    , soundIds.getResourceId(soundIndex % soundIds.length(), -1));

            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(
                    new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            // Release the media player to free up resources
                            mp.release();

                            // Move on to the next sound
                            currentIndex++;
                            playedCount++;

                            // Example: with wordCount 4, the chain stops after the fourth
                            // completion, when playedCount reaches 4.
                            if (playedCount >= wordCount) {
                                // If the word count has been played, reset the currentIndex
                                currentIndex = 0;
                            } else {
                                // Otherwise, play the next sound
                                playDogSound(currentIndex);
                            }

                        }
                    });
        }
        catch (Exception e) {
        }
    }
}
