// Stand-in for com.unity3d.ads.UnityAds (Unity Ads SDK): plays no ad, reports its events to listeners.
package com.unity3d.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    private static final String REWARDED = "rewardedVideo";
    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static final Set<String> ready = new HashSet<>();
    private static Application application;
    private static boolean initialized;

    // State lives as long as the application; a new application starts afresh.
    public static synchronized void initialize(Activity activity, String gameId, boolean testMode) {
        if (application != activity.getApplication()) {
            application = activity.getApplication();
            listeners.clear();
            ready.clear();
        }
        // Only the rewardedVideo placement ever becomes ready, at once and with no download,
        // whatever gameId and testMode say.
        initialized = true;
        ready.add(REWARDED);
        post(l -> l.onUnityAdsReady(REWARDED));
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static synchronized void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static synchronized void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            post(l -> l.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId));
            return;
        }
        // No ad is shown: start and a COMPLETED finish are reported straight away.
        post(l -> l.onUnityAdsStart(placementId));
        post(l -> l.onUnityAdsFinish(placementId, FinishState.COMPLETED));
    }

    // Tells, on the main thread, the listeners present when the event runs.
    private static void post(Consumer<IUnityAdsListener> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<IUnityAdsListener> current;
            synchronized (UnityAds.class) {
                current = new ArrayList<>(listeners);
            }
            for (IUnityAdsListener listener : current) {
                event.accept(listener);
            }
        });
    }
}
