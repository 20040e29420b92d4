/*
 * Bridges AdManager's loading dialog to the rewarded video. Once the "rewardedVideo" placement is
 * ready, it closes the dialog, shows the ad and passes the same callback to an
 * AdManager.AdListener, which tracks playback. If that placement reports an error, it closes the
 * dialog and reports the error text instead.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class AdDialogListener implements IUnityAdsListener {
    public final AdManager adManager;
    public final AdManager.AdCallback callback;

    public AdDialogListener(final AdManager adManager, final AdManager.AdCallback callback) {
        this.adManager = adManager;
        this.callback = callback;
    }

    public void onUnityAdsStart(final String s) {
    }

    public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
        // Errors for other placements are ignored, so the dialog stays up.
        if (s.equals("rewardedVideo")) {
            UnityAds.removeListener(this);
            if (this.adManager.dialog != null && this.adManager.dialog.isShowing()) {
                this.adManager.dialog.dismiss();
            }
            this.callback.onResult(unityAdsError.toString());
        }
    }

    public void onUnityAdsReady(final String s) {
        // Readiness is checked for the placement itself, not for s, so a ready event for any
        // placement can start the ad.
        if (UnityAds.isReady("rewardedVideo")) {
            // Unregistering before show keeps a later ready event from showing the ad a second
            // time.
            UnityAds.removeListener(this);
            if (this.adManager.dialog != null && this.adManager.dialog.isShowing()) {
                this.adManager.dialog.dismiss();
            }
            UnityAds.show(this.adManager.activity, "rewardedVideo");
            UnityAds.addListener(this.adManager.new AdListener(this.callback));
        }
    }

    public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
    }
}
