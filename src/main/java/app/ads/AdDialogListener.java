package app.ads;

import app.pay.PayFragment.PayCallback;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

@SuppressWarnings("all")
public class AdDialogListener implements IUnityAdsListener {
    public final AdManager callback;
    public final AdManager.AdCallback owner;

    public AdDialogListener(final AdManager callback, final AdManager.AdCallback owner) {
        super();
        this.callback = callback;
        this.owner = owner;
    }

    public void onUnityAdsStart(final String s) {
    }

    public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String s) {
        if (s.equals("rewardedVideo")) {
            UnityAds.removeListener((IUnityAdsListener)this);
            if (this.callback.dialog != null && this.callback.dialog.isShowing()) {
                this.callback.dialog.dismiss();
            }
            this.owner.onResult(unityAdsError.toString());
        }
    }

    public void onUnityAdsReady(final String s) {
        if (UnityAds.isReady("rewardedVideo")) {
            UnityAds.removeListener((IUnityAdsListener)this);
            if (this.callback.dialog != null && this.callback.dialog.isShowing()) {
                this.callback.dialog.dismiss();
            }
            UnityAds.show(this.callback.activity, "rewardedVideo");
            UnityAds.addListener((IUnityAdsListener)this.callback.new AdListener(this.owner));
        }
    }

    public void onUnityAdsFinish(final String s, final UnityAds.FinishState finishState) {
    }
}
