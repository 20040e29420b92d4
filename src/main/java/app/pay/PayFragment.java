/*
 * Paywall screen that sells one subscription product and, when the user leaves or a purchase
 * attempt fails, falls back to a timed repay dialog and then a rewarded ad. Both the main
 * subscribe button and the repay dialog's button start a BuyFlowTask through BillingManager, and
 * the outcome arrives in c. On one outcome c records the purchase and restores the host's
 * VolumeFragment UI; otherwise it routes to showRepayDialog or showRewardedAd. The static payHost
 * and hostActivity must be assigned before the fragment is created, since onCreate builds its
 * helpers from hostActivity. repayPending is the shared state that decides whether a failed
 * outcome shows the repay dialog again.
 */
package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AdDialogListener;
import app.ads.AdManager;
import app.billing.BillingManager;
import app.billing.BuyFlowTask;
import app.paywall.VolumeFragment;
import app.paywall.VolumeFragment.MainHost;
import app.prefs.PrefsHelper;
import app.util.AppUtils;
import app.util.StringFormatter;

import com.android.billingclient.api.Purchase;
import com.beltatia.cd.R;
import com.unity3d.ads.UnityAds;

import io.branch.referral.util.BranchEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PayFragment extends Fragment
        implements b.a.a.a.j {
    /**
     * Cast to MainHost wherever it is used, and each use checks it for null first, so with no host
     * set, completion has no effect.
     */
    public static PayHost payHost;
    /**
     * Used as the context for the helpers built in onCreate and for the repay dialog, so it has to
     * be set before onCreate runs.
     */
    public static Activity hostActivity;
    public AppCompatImageView closeButton;
    public PrefsHelper prefs;
    public TextView priceText;
    public LinearLayout freeTrialButton;
    public TextView policyText;
    public AdManager adManager;
    /**
     * Replaced each time showRepayDialog runs; the close button there cancels whichever timer is
     * stored at that moment.
     */
    public CountDownTimer countdown;
    /**
     * Set true when the repay dialog is built and false when the main subscribe button is tapped;
     * c reads it to choose between showing the repay dialog and going straight to the ad.
     */
    public boolean repayPending = false;
    public BillingManager billing;

    public interface PayHost { void onComplete(); }
    public interface PayCallback { void onContinue(); }

    /**
     * Has three outcomes. With the purchased flag already set, the host completes at once. With a
     * Unity ad ready, the ad is shown and a listener is registered. Otherwise a non-cancelable
     * progress dialog is shown and AdDialogListener is registered with it. In every case the
     * callback ignores the message and completes the host.
     */
    public final void showRewardedAd() {
        AdManager ads = adManager;
        AdManager.AdCallback callback = new AdManager.AdCallback() {
            @Override public void onResult(String message) {
                if (payHost != null) {
                    ((MainHost) payHost).onComplete();
                }
            }
        };
        // Reads the flag from the ad manager's own preferences, defaulting to false when it was
        // never written.
        if (ads.helper.preferences.getBoolean("purchased", false)) {
            if (payHost != null) {
                ((MainHost) payHost).onComplete();
            }
        } else if (UnityAds.isInitialized() && UnityAds.isReady("rewardedVideo")) {
            UnityAds.show(ads.activity, "rewardedVideo");
            UnityAds.addListener(ads.new AdListener(callback));
        } else {
            // No ad ready: show a progress dialog and wait for the ad through a listener
            Activity activity = ads.activity;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.item_progress);
            dialog.show();
            // The dialog is stored on the ad manager, which AdDialogListener receives along with
            // the callback.
            ads.dialog = dialog;
            UnityAds.addListener(new AdDialogListener(ads, callback));
        }
    }

    /**
     * When result.a is 0 the purchase is recorded and the host UI is restored; any other value
     * leads to the repay dialog or the rewarded ad.
     */
    @Override
    public void c(b.a.a.a.g result, List<Purchase> purchases) {
        if (result.a == 0) {
            prefs.putBoolean("purchased", true);
            billing.logPurchase(purchases);
            AppUtils.logEvent(hostActivity, "com.petpal.month199");

            Toast.makeText(getActivity(), "You are successfully Subscribed",
                    Toast.LENGTH_SHORT).show();
            if (payHost != null) {
                VolumeFragment volumeFragment =
                        ((MainHost) payHost).volumeFragment;

                // The child dialog is looked up by tag and removed only if present, so a missing
                // dialog is not an error.
                Fragment tryFreeDialog =
                        volumeFragment.getChildFragmentManager()
                                .findFragmentByTag("StartFreeTrialDialog");
                if (tryFreeDialog != null) {
                    FragmentTransaction appTransaction = volumeFragment.getChildFragmentManager().beginTransaction();
                    appTransaction.remove(tryFreeDialog);
                    appTransaction.commit();
                }

                // Restores the host's navigation and ad container, then plays a sound as
                // confirmation.
                volumeFragment.bottomNav.setVisibility(View.VISIBLE);
                volumeFragment.adContainer.setVisibility(View.VISIBLE);
                volumeFragment.playSound(R.raw.cat_5, volumeFragment.catVolumeIcon1);
            }
        } else {
            // Example: the main button resets repayPending to false, so its first non-zero result
            // opens the repay dialog, which sets the flag to true. A second non-zero result, from
            // the repay dialog's own button, skips the dialog and shows the ad, because that
            // button does not reset the flag.
            if (!repayPending) {
                showRepayDialog(new PayCallback() {
                    @Override
                    public void onContinue() {
                        showRewardedAd();
                    }
                });
            } else {
                showRewardedAd();
            }
        }
    }

    public void showRepayDialog(PayCallback callback) {
        // Logs the view, then builds a non-cancelable dialog with a five-minute countdown, a
        // subscribe button and a close button that appears after three seconds; both the timer
        // ending and the close button continue through callback.
        new BranchEvent("view_pay_page_2")
                .addCustomDataProperty("type", "view_pay_page_2")
                .logEvent(hostActivity);
        Dialog dialog = new Dialog(hostActivity, R.style.Theme_PetPal2);
        dialog.setContentView(R.layout.dialog_repay);
        dialog.setCancelable(false);
        // Set before the dialog is shown, so any result from its subscribe button reaches c with
        // the flag already true.
        repayPending = true;

        PAGView pagView = dialog.findViewById(R.id.pag_view_4);
        pagView.setRepeatCount(-1);
        pagView.setFile(PAGFile.Load(getActivity().getAssets(), "petpal4.pag"));
        pagView.play();

        FrameLayout closeButtonLayout = dialog.findViewById(R.id.close_layout);
        AppCompatImageView closeButton = dialog.findViewById(R.id.button_close);
        TextView minuteView = dialog.findViewById(R.id.minute);
        TextView secondView = dialog.findViewById(R.id.second);
        TextView milisecondView = dialog.findViewById(R.id.mili_second);

        LinearLayout freeTrialButton = dialog.findViewById(R.id.button_try_free_for_3_days);
        TextView priceText = dialog.findViewById(R.id.price_text);
        AppCompatImageView banner = dialog.findViewById(R.id.image_view_banner);

        billing.bindPrice("com.petpal.month199", priceText);

        // Runs for 300000 ms, ticking every 500 ms. Each tick splits the remaining time l into
        // minutes within the hour, seconds within the minute and hundredths within the second.
        // Example: l = 187650 gives 3 minutes, shown as "03"; 187 - 180 = 7 seconds, shown as
        // "07"; 187650 - 187000 = 650 ms, divided by 10 and shown as "65".
        countdown = new CountDownTimer(300000, 500) {
            @Override
            public void onTick(long l) {
                minuteView.setText(StringFormatter.newBuilder("")
                        .append(String.format("%1$02d",
                                TimeUnit.MILLISECONDS.toMinutes(l)
                                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))))
                        .toString());

                secondView.setText(StringFormatter.newBuilder("")
                        .append(String.format("%1$02d",
                                TimeUnit.MILLISECONDS.toSeconds(l)
                                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))))
                        .toString());

                milisecondView.setText(StringFormatter.newBuilder("")
                        .append(String.format("%1$02d",
                                (TimeUnit.MILLISECONDS.toMillis(l)
                                        - TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(l))) / 10))
                        .toString());
            }

            @Override
            public void onFinish() {
                // Reached only when the timer was not cancelled; the callback is null-checked
                // here.
                dialog.dismiss();
                if (callback != null) callback.onContinue();
            }
        };
        countdown.start();

        freeTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog and starts the purchase; the outcome comes back through c.
                dialog.dismiss();
                new BranchEvent("click_subscribe_2")
                        .addCustomDataProperty("type", "click_subscribe_2")
                        .logEvent(hostActivity);
                billing.startConnection(new BuyFlowTask(billing, "com.petpal.month199"));
            }
        });

        freeTrialButton.startAnimation(AnimationUtils.loadAnimation(hostActivity, R.anim.button_jump));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Cancelling the timer here keeps onFinish from calling the callback a second
                // time.
                countdown.cancel();
                callback.onContinue();
            }
        });

        // Reveals the close button on the main thread 3000 ms after the dialog is built.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 3000);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The dialog is shown only while the host activity is not finishing.
        if (!hostActivity.isFinishing()) {
            dialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built from the static hostActivity; the billing manager gets this fragment as its
        // b.a.a.a.j implementation, whose c method is defined above.
        prefs = new PrefsHelper(hostActivity);
        billing = new BillingManager(hostActivity, this);
        adManager = new AdManager(hostActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.activity_pay, container, false);

        LinearLayout closeButtonLayout = view.findViewById(R.id.layout_close);
        closeButton = view.findViewById(R.id.button_close);
        priceText = view.findViewById(R.id.price_text);
        freeTrialButton = view.findViewById(R.id.button_try_free_for_3_days);

        Animation anime = AnimationUtils.loadAnimation(hostActivity, R.anim.button_jump);
        freeTrialButton.startAnimation(anime);

        policyText = view.findViewById(R.id.policy_text);
        // Lets the policy text scroll inside its own bounds.
        policyText.setMovementMethod(ScrollingMovementMethod.getInstance());

        return view;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the billing connection when the view goes away; the manager itself was created in
        // onCreate.
        if (billing != null) billing.endConnection();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Starting from the main button resets repayPending, so a non-zero result from this flow
        // brings up the repay dialog.
        freeTrialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new BranchEvent("click_subscribe_1")
                        .addCustomDataProperty("type", "click_subscribe_1")
                        .logEvent(hostActivity);
                repayPending = false;
                billing.startConnection(new BuyFlowTask(billing, "com.petpal.month199"));
            }
        });
        billing.bindPrice("com.petpal.month199", priceText);

        // Closing the paywall does not end it directly: it opens the repay dialog, whose
        // continuation shows the rewarded ad.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRepayDialog(new PayCallback() {
                    @Override
                    public void onContinue() {
                        showRewardedAd();
                    }
                });
            }
        });
    }
}
