/*
 * Sets up the Unity Ads SDK for one activity and tracks a rewarded video once it plays. The
 * constructor initializes the SDK and adds a temporary listener that removes itself after
 * initialization or after any error. AdListener is added by AdDialogListener after show. It closes
 * the shared dialog when playback starts and turns the finish state into either an error callback
 * or a completion call on the pay host. The dialog field is read by both listeners and may be
 * null.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;

import app.core2.Constants;
import app.pay.PayFragment;
import app.pay.PayFragment.PayHost;
import app.paywall.VolumeFragment.MainHost;
import app.prefs.PrefsHelper;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdManager {
    public Activity activity;
    public PrefsHelper helper;
    public Dialog dialog;

    public AdManager(final Activity activity) {
        this.helper = new PrefsHelper(activity);
        this.activity = activity;
        // Constants.testMode is 0, so the SDK starts with test mode off.
        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID", Constants.testMode != 0);
        UnityAds.addListener(new IUnityAdsListener() {
            public void onUnityAdsReady(String s) {
                if (UnityAds.isInitialized()) {
                    UnityAds.removeListener(this);
                }
            }

            public void onUnityAdsStart(final String s) {
            }

            public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
            }

            public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
                UnityAds.removeListener(this);
            }
        });
    }

    public class AdListener implements IUnityAdsListener {
        public AdCallback callback;

        public AdListener(AdCallback adCallback) {
            this.callback = adCallback;
        }

        public void onUnityAdsReady(String s) {
        }

        public void onUnityAdsStart(String s) {
            if (s.equals("rewardedVideo") && AdManager.this.dialog != null && AdManager.this.dialog.isShowing()) {
                AdManager.this.dialog.dismiss();
            }
        }

        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            if (s.equals("rewardedVideo")) {
                UnityAds.removeListener(this);
                // Only ERROR and COMPLETED lead anywhere; any other finish state, such as a skip,
                // just ends tracking without a callback.
                if (finishState == UnityAds.FinishState.ERROR) {
                    this.callback.onResult(UnityAds.FinishState.ERROR.toString());
                } else if (finishState == UnityAds.FinishState.COMPLETED) {
                    PayHost host = PayFragment.payHost;
                    if (host != null) {
                        ((MainHost) host).onComplete();
                    }
                }
            }
        }

        /**
         * Unlike the other callbacks, this one does not check the placement id, so an error for
         * any placement ends tracking and reaches the callback.
         */
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String str) {
            UnityAds.removeListener(this);
            this.callback.onResult(unityAdsError.toString());
        }
    }

    public interface AdCallback {
        void onResult(String message);
    }
}
