// Stand-in for the Unity Ads SDK: no ad is fetched or played. With no server to list a game's
// placements, every placement that a caller has asked about counts as configured: initializing
// with a non-empty game id makes those placements ready, reported on the main thread to the
// listener given in that call. Plays are reported to the listener given last: showing a ready
// placement opens the ad screen and starts and finishes its play at once, completed; the
// placement is ready again afterwards, as Unity placements are.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final Set<String> placements = new LinkedHashSet<>();
    private static final Set<String> ready = new LinkedHashSet<>();
    private static IUnityAdsListener listener;

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (gameId == null || gameId.isEmpty()) {
                adsListener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "Empty game id");
                return;
            }
            for (String placementId : placements) {
                if (ready.add(placementId)) {
                    adsListener.onUnityAdsReady(placementId);
                }
            }
        });
    }

    public static boolean isReady(String placementId) {
        if (placementId != null && !placementId.isEmpty()) {
            placements.add(placementId);
        }
        return ready.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!ready.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "Placement not ready: " + placementId);
            return;
        }
        activity.startActivity(new Intent().setClassName(activity, "com.unity3d.ads.AdUnitActivity"));
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
