/*
 * Shows the subscription paywall and sends the user on to HomeActivity when the flow ends, by
 * purchase, refusal or dismissal. onCreate sets up the screen, pads it clear of the system bars
 * and starts a subscription history query whose dismiss listener opens HomeActivity. The try-free
 * buttons on the screen and in the repay dialog hand a BuyFlowTask for com.petpal.month199 to
 * billingManager. c handles a purchase result: on success it opens HomeActivity, and on failure it
 * shows the timed repay dialog or goes home. The fields dialogShowing and dismissCount are shared
 * by c, onBackPressed and showRepayDialog, and they decide when the user is let past the paywall.
 */
package com.beltatia.cd.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;

import app.ads.AdManager;
import app.common.core.base.BaseActivity;
import app.billing.BillingManager;
import app.billing.BuyFlowTask;
import app.billing.DismissHolder;
import app.billing.PurchaseHistoryResponder;
import app.prefs.PrefsHelper;
import app.util.AppUtils;

import b.a.a.a.c0;
import b.a.a.a.c_2;
import b.a.a.a.d;
import b.a.a.a.e0;
import b.a.a.a.g;
import b.a.a.a.j;
import b.a.a.a.u;

import com.android.billingclient.api.Purchase;
import com.beltatia.cd.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.libpag.PAGFile;
import org.libpag.PAGView;

public class PayActivity extends BaseActivity implements j {
    public TextView priceText;
    public LinearLayout tryFreeButton;
    public TextView policyText;
    public AppCompatImageView closeButton;
    public LinearLayout closeLayout;

    /**
     * Set true by showRepayDialog and reset to false only by the main close button. While it is
     * true, back presses do nothing and a failed purchase goes straight home instead of reopening
     * the dialog.
     */
    public boolean dialogShowing = false;
    /**
     * Holds only the timer of the most recently built repay dialog, so that onDestroy can cancel
     * it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Counts repay-dialog exits across every dialog this activity builds. Each timer finish and
     * each dialog close tap adds one, and the TrialEndCallback runs only when the count reaches
     * exactly 3.
     */
    public int dismissCount = 0;
    public BillingManager billingManager;
    public PrefsHelper preferences;

    /**
     * Handles a purchase result. When billingResult.a is 0 it stores purchased=true, which
     * GuideThreeActivity reads to skip the paywall, logs the purchase and opens HomeActivity.
     * Otherwise it shows the repay dialog if none is flagged, or goes home if one is.
     */
    @Override
    public void c(g billingResult, List<Purchase> purchases) {
        // Response code 0 means the purchase went through
        if (billingResult.a == 0) {
            preferences.putBoolean("purchased", true);
            billingManager.logPurchase(purchases);
            AppUtils.logEvent(this, "com.petpal.month199");
            // The event name records whether the purchase happened before or after a repay dialog
            // was flagged as shown.
            if (!dialogShowing) {
                AppUtils.logEvent(this, "start_trial1");
            } else {
                AppUtils.logEvent(this, "start_trial2");
            }

            // CLEAR_TOP clears whatever sits above an existing HomeActivity, and finish() removes
            // the paywall itself.
            Intent intent = new Intent(PayActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            Toast.makeText(getApplicationContext(), "You are successfully Subscribed", Toast.LENGTH_SHORT).show();
        } else {
            // On a failure with no dialog flagged, the user gets the repay dialog, whose callback
            // goes home on the third exit. With the flag already set, the user is sent home at
            // once.
            if (!dialogShowing) {
                showRepayDialog(new TrialEndCallback() {
                    @Override
                    public void onTrialEnded() {
                        Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Lets showRepayDialog report that the user has left its dialog for the third time. Every
     * caller in this class responds by opening HomeActivity.
     */
    public interface TrialEndCallback {
        void onTrialEnded();
    }

    /**
     * super is never called, so back never closes the paywall directly. It opens the repay dialog
     * when none is flagged and otherwise does nothing.
     */
    @Override
    public void onBackPressed() {
        if (!dialogShowing) {
            showRepayDialog(new TrialEndCallback() {
                @Override
                public void onTrialEnded() {
                    Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_LAYOUT_NO_LIMITS lets the layout draw under the status and navigation bars, which
        // is why closeLayout is padded below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        preferences = new PrefsHelper(this);
        billingManager = new BillingManager(this, this);
        new AdManager(this);
        setContentView(R.layout.activity_pay);

        priceText = findViewById(R.id.price_text);
        tryFreeButton = findViewById(R.id.button_try_free_for_3_days);
        policyText = findViewById(R.id.policy_text);
        policyText.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton = findViewById(R.id.button_close);
        closeLayout = findViewById(R.id.layout_close);

        // config_showNavigationBar is a framework bool looked up by name. An id of 0 means it is
        // missing, and the device is then treated as having no navigation bar.
        int showNavigationBarId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasBottomNavigation = showNavigationBarId > 0 && getResources().getBoolean(showNavigationBarId);
        if(hasBottomNavigation){
            int statusBarHeight = AppUtils.getStatusBarHeight(this);
            Resources resources = getResources();
            int navigationBarHeightId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // The top padding is the status bar height. The bottom padding is the framework
            // navigation_bar_height, or 0 when that dimen cannot be found.
            closeLayout.setPadding(0, statusBarHeight, 0, navigationBarHeightId > 0 ? resources.getDimensionPixelSize(navigationBarHeightId) : 0);
        }else{
            closeLayout.setPadding(0, AppUtils.getStatusBarHeight(this), 0, 0);
        }

        AppUtils.logEvent(this, "pay_view1");
        // Any dismissal routed through this listener ends the paywall by opening HomeActivity.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Intent intent = new Intent(PayActivity.this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        };
        // Query the subscription purchase history through the billing client
        DismissHolder dismissHolder = new DismissHolder(billingManager, dismissListener);
        c_2 billingClient = billingManager.billingClient;
        PurchaseHistoryResponder historyResponder = new PurchaseHistoryResponder(billingManager, dismissHolder);
        d clientImpl = (d) billingClient;
        // If clientImpl.b() is false, or if the d(...) call made with 30000L returns null,
        // historyResponder is called directly with a null purchase list, so it still gets an
        // answer on those paths.
        if (!clientImpl.b()) {
            historyResponder.a(u.n, null);
        } else if (clientImpl.d(new c0(clientImpl, "subs", historyResponder), 30000L, new e0(historyResponder)) == null) {
            historyResponder.a(clientImpl.f(), null);
        }

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent(PayActivity.this, "pay_close1_click");
                // Clearing the flag lets onBackPressed build a new repay dialog. Repeated taps
                // here therefore keep reopening it until dismissCount reaches 3.
                dialogShowing = false;
                onBackPressed();
            }
        });
        tryFreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent(PayActivity.this, "start_trial1_click");
                // Uses the same product id as the dialog's button and the price binding.
                billingManager.startConnection(new BuyFlowTask(billingManager, "com.petpal.month199"));
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_jump);
        tryFreeButton.startAnimation(animation);

        billingManager.bindPrice("com.petpal.month199", priceText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (billingManager != null) {
            // Cancelling the timer keeps a late onFinish from dismissing the dialog or firing the
            // callback after the activity is destroyed.
            billingManager.endConnection();
        }
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Builds a non-cancelable dialog with a PAG animation, its own price binding and buy button,
     * and a 60-second countdown. Setting dialogShowing here is what stops onBackPressed and the
     * failure branch of c from opening another one.
     */
    public void showRepayDialog(final TrialEndCallback callback) {
        final Dialog dialog = new Dialog(PayActivity.this, R.style.Theme_PetPal2);
        dialog.setContentView(R.layout.dialog_repay);
        // Neither the back key nor an outside tap can dismiss it. The only exits are the close
        // button, the timer ending and the try button.
        dialog.setCancelable(false);

        dialogShowing = true;
        AppUtils.logEvent(this, "pay_view2");

        PAGView pagView = dialog.findViewById(R.id.pag_view_4);
        pagView.setRepeatCount(-1);

        pagView.setFile(PAGFile.Load(getAssets(), "petpal4.pag"));
        pagView.play();

        FrameLayout closeLayout = dialog.findViewById(R.id.close_layout);

        final AppCompatImageView closeButtonDialog = dialog.findViewById(R.id.button_close);
        final TextView minuteText = dialog.findViewById(R.id.minute);
        final TextView secondText = dialog.findViewById(R.id.second);
        final TextView miliSecondText = dialog.findViewById(R.id.mili_second);
        final LinearLayout tryFreeLayout = dialog.findViewById(R.id.button_try_free_for_3_days);
        TextView priceText = dialog.findViewById(R.id.price_text);
        AppCompatImageView bannerView = dialog.findViewById(R.id.image_view_banner);

        billingManager.bindPrice("com.petpal.month199", priceText);
        // Counts down 60000 ms in 500 ms ticks, showing the seconds within the current minute and
        // the hundredths of a second.
        countDownTimer = new CountDownTimer(60000, 500) {
            public void onTick(long millis) {
                // Example: millis 45730 gives toSeconds 45 minus 0 whole minutes in seconds, which
                // is shown as "45".
                secondText.setText("" + String.format("%1$02d",
                        TimeUnit.MILLISECONDS.toSeconds(millis) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))));
                // In the same example, 45730 - 45000 leaves 730 ms, and dividing by 10 shows "73".
                miliSecondText.setText("" + String.format("%1$02d",
                        (TimeUnit.MILLISECONDS.toMillis(millis) -
                                TimeUnit.SECONDS.toMillis(TimeUnit.MILLISECONDS.toSeconds(millis)))/10));
            }
            public void onFinish() {
                // Letting the clock run out counts as an exit, just like tapping the close button.
                dialog.dismiss();
                dismissCount++;
                // Only the exact value 3 triggers the callback; exits that push the count past 3
                // do nothing.
                if(dismissCount==3){
                    if (null != callback){
                        callback.onTrialEnded();
                    }
                }
            }
        }.start();
        closeButtonDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.logEvent(PayActivity.this, "pay_close2_click");
                dialog.dismiss();
                dismissCount++;
                if(dismissCount==3){
                    if (null != callback){
                        callback.onTrialEnded();
                    }
                }
            }
        });

        // The close button is revealed only 3000 ms after the dialog is built.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButtonDialog.setVisibility(View.VISIBLE);
            }
        }, 3000);

        tryFreeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path dismisses the dialog without touching dismissCount before starting the
                // buy flow.
                dialog.dismiss();
                AppUtils.logEvent(PayActivity.this, "start_trial2_click");
                billingManager.startConnection(new BuyFlowTask(billingManager, "com.petpal.month199"));
            }
        });

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.button_jump);
        tryFreeLayout.startAnimation(animation);

        // The transparent window background leaves only the layout's own drawing visible around
        // the dialog content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Skips show() when the activity is already finishing, so the dialog is not attached to a
        // window that is going away.
        if (!isFinishing()){
            dialog.show();
        }
    }
}
