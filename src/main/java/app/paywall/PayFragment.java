/*
 * Paywall screen offering one subscription product, "com.petpal.month199". onCreate builds a
 * BillingManager with this fragment as the purchase callback, plus a PrefsHelper. onViewCreated
 * binds the product's price to a text view and starts the button_jump animation on the trial
 * button. Clicking that button starts a billing connection carrying a BuyFlowTask for the product.
 * Results arrive in c: a zero code stores purchased=true, logs the purchase and shows a toast, and
 * every result then presses back after 200 ms. onDestroyView ends the billing connection.
 */
package app.paywall;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.billing.BillingManager;
import app.billing.BuyFlowTask;
import app.prefs.PrefsHelper;
import app.util.AppUtils;

import b.a.a.a.j;

import com.android.billingclient.api.Purchase;
import com.beltatia.cd.R;

import java.util.List;

public class PayFragment extends Fragment implements j {

    public BillingManager billingManager;
    public LinearLayout trialButton;
    public PrefsHelper purchaseStore;
    public TextView priceView;

    public PayFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingManager = new BillingManager(getActivity(), this);
        purchaseStore = new PrefsHelper(getActivity());
        AppUtils.logEvent(getActivity(),"pay_view4");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.dialog_exit_pat_pal, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        trialButton = view.findViewById(R.id.button_try_free_for_3_days);
        priceView = view.findViewById(R.id.tv_price);
        // Uses the same product id as the BuyFlowTask created on click; the two strings must stay
        // in step.
        billingManager.bindPrice("com.petpal.month199",priceView);
        Animation mAnimation = AnimationUtils.loadAnimation(getActivity(),R.anim.button_jump);
        trialButton.startAnimation(mAnimation);
        trialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logEvent(getActivity(),"start_trial4_click");
                billingManager.startConnection(new BuyFlowTask(billingManager, "com.petpal.month199"));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (billingManager != null) billingManager.endConnection();
    }

    @Override
    public void c(b.a.a.a.g billingResult, List<Purchase> list) {
        // Only response code 0 counts as success. Other codes skip storing, logging and the toast,
        // but still close the screen below.
        if(billingResult.a == 0) {
            purchaseStore.putBoolean("purchased",true);
            billingManager.logPurchase(list);
            AppUtils.logEvent(getActivity(),"start_trial4");
            Toast.makeText(getActivity().getApplicationContext(), "You are successfully Subscribed",
                    Toast.LENGTH_SHORT).show();
        }
        // Runs on the main looper after 200 ms. getActivity is checked inside because the fragment
        // may be detached by then, in which case nothing happens.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        }, 200);
    }
}
