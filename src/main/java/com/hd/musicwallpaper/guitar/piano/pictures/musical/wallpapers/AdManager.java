/*
 * Static, process-wide wrapper that requests, counts and shows full-screen interstitial ads from
 * AdMob, Facebook Audience Network or Unity Ads, picked by comparing the lowercased name given to
 * setNetwork with network names read from the "observers" preferences. loadSettings must run first
 * and setNetwork before any request, because the name fields, dash, emptyString and requestCode
 * stay null or zero until then. preloadAd fills the A slots and displays the ad once it loads,
 * while loadAd fills the B slots, which isAdReady checks and showAd later shows. Per-day show and
 * click counters live in the same preferences under "reflects" and "thayanban" keys. A nonzero
 * delay routes display through the perpetual activity and back through onAdActivityResult into
 * showLoadedAd, which picks the slot by showOnLoad.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {

    /**
     * Request code for the perpetual activity, parsed in loadSettings; onAdActivityResult shows an
     * ad only when the returned code matches it, and it stays 0 until loadSettings runs.
     */
    private static int requestCode;
    /**
     * appContext is set only by showAd and toastContext by preloadAd and loadAd, so toasts in
     * isAdReady and showLoadedAd use the context of the last showAd call.
     */
    private static Context appContext, toastContext;
    /**
     * hostActivity is the activity of the latest load; showAd and isAdReady refuse to act when the
     * caller's local class name differs from it.
     */
    private static Activity hostActivity, sourceActivity;
    /**
     * Reassigned by most methods to the caller's "observers" preferences; listeners and
     * showLoadedAd use whichever instance was stored last.
     */
    private static SharedPreferences prefs;

    /**
     * A slots belong to preloadAd and B slots to loadAd, each call replacing the previous
     * instance; isAdReady checks only the B slots.
     */
    private static InterstitialAd admobInterstitialA;
    public static InterstitialAd admobInterstitialB;
    private static AdRequest adRequest;
    private static com.facebook.ads.InterstitialAd facebookInterstitialA, facebookInterstitialB;
    /**
     * Filled from an adId of the form appId#placementId; each load clears its own pair first, so a
     * malformed id leaves both empty.
     */
    public static String unityAppId = "", unityPlacementId = "";
    public static String unityAppIdB = "", unityPlacementIdB = "";
    /**
     * Counts preloadAd and loadAd calls since the first loadSettings reset it; isAdReady answers
     * false while it is 0.
     */
    private static int loadCount = 0;
    // true when the pending ad was requested through preloadAd
    private static boolean showOnLoad = false;

    /**
     * Compared with equals against the three names read in loadSettings; if it matches none, the
     * load and show methods do nothing or, with "routes" set, toast the "vermont" text.
     */
    private static String network;
    private static String admobNetwork;
    private static String facebookNetwork;
    private static String unityNetwork;

    /**
     * Set by loadSettings; until then emptyString and dash are null, and building a date key with
     * them throws NullPointerException from String.replace.
     */
    private static String emptyString;
    private static String dash;
    private static String errorSuffix;
    private static String defaultNumber;
    /**
     * adTag holds the name from the last loadAd and trackingId the name from the last preloadAd;
     * listeners read these fields when they fire, so a newer load changes which name a later click
     * is counted under.
     */
    public static String adTag;
    public static String trackingId;
    public static String lastTrackingId;

    /**
     * Set to the ad name by showAd and showAdOnLoad; this class only writes it.
     */
    public static String placementKey;

    /**
     * Must be called before any load; while network is null the later equals calls throw into each
     * method's catch.
     */
    public static void setNetwork(String networkValue) {
        network = networkValue.toLowerCase();
    }

    public static void loadSettings(Activity activity) {
        // Runs its body only while facebookNetwork is null; after the first run that field holds
        // at least an empty string, so later calls change nothing, including the loadCount reset.
        if (facebookNetwork == null) {
            prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("lane", emptyString);
            defaultNumber = prefs.getString("standard", emptyString);
            facebookNetwork = prefs.getString("sector", emptyString);
            admobNetwork = prefs.getString("damian", emptyString);
            unityNetwork = prefs.getString("pedestrian", emptyString);
            // Falls back to the "standard" value; if neither is an integer string,
            // Integer.parseInt throws NumberFormatException out of this method.
            requestCode = Integer.parseInt(prefs.getString("boudhayan", defaultNumber));
            dash = "-";
        }
    }

    /**
     * java.sql.Date.toString gives yyyy-mm-dd, so removing the dashes yields an eight-digit day
     * stamp; the key changes each day, so the count starts again at 0. showAd and showAdOnLoad
     * raise this key.
     */
    public static long getShowCount(Activity activity, String adName) {
        String date = new Date(System.currentTimeMillis()).toString();
        String key = "reflects" + date.replace(dash, emptyString) + adName;
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }
    /**
     * Today's count for adName, bumped by clicks, leaving the app, and finished or errored Unity
     * plays. It uses the same key scheme as getShowCount.
     */
    public static long getClickCount(Activity activity, String adName) {
        String date = new Date(System.currentTimeMillis()).toString();
        String key = "thayanban" + date.replace(dash, emptyString) + adName;
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        return prefs.getLong(key, 0);
    }

    /**
     * Every call bumps the persisted "noisy"+adTag counter, even when it answers false. With
     * frequency 2 and limit 3, calls 1 and 2 answer false, and calls 3, 6, 9 and so on answer
     * true, as long as the "harikanth"+adTag draw stays below max. A limit of 0 throws
     * ArithmeticException, and null arguments throw when unboxed.
     */
    public static Boolean shouldShowAd(Activity activity, String adTag, Long frequency, Long limit, Long max) {
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String key = "noisy" + adTag;
        // This local loadCount and the adTag parameter shadow the static fields of the same names,
        // which this method leaves untouched.
        Long loadCount = prefs.getLong(key, 0);
        loadCount = loadCount + 1;
        editor.putLong(key, loadCount);
        editor.apply();

        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        key = "harikanth" + adTag;
        Long draw = prefs.getLong(key, 0);
        Long count = loadCount - frequency - 1;
        // max must exceed the stored draw, which defaults to 0, so with no draw stored a max of 0
        // always answers false.
        if (loadCount > frequency && count % limit == 0 && draw < max) { return true; }
        return false;
    }

    /**
     * Requests an interstitial into the A slot and displays it once loaded, with no further call
     * from the caller; the AdMob listener passes delay and adName on to showAdOnLoad. Any
     * exception during setup, such as a null network, is printed and, when "routes" is true,
     * toasted.
     */
    public static void preloadAd(String adId, Activity activity, Long delay, String adName) {

        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        try {
            // These fields outlive the call: listeners and showLoadedAd read hostActivity,
            // toastContext and trackingId later.
            hostActivity = activity;
            toastContext = activity;
            trackingId = adName;
            lastTrackingId = adName;
            loadCount = loadCount + 1;

            if (network.equals(admobNetwork)) {


                admobInterstitialA = new InterstitialAd(activity);
                admobInterstitialA.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialA.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        // Two counters go up per event, one under this ad's name and one under the
                        // name stored in "rutesh"; both keys carry today's day stamp, matching
                        // getClickCount.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);

                        key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);


                    }
                    @Override
                    public void onAdLoaded() {
                        // AdMob display goes through showAdOnLoad, which counts a show and may
                        // first run the perpetual countdown with the delay given to preloadAd.
                        if (admobInterstitialA != null) {
                            showAdOnLoad(hostActivity, delay, adName);

                        }

                    }
                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // errorCode is the SDK's numeric failure code, printed followed by the
                        // errorSuffix text.
                        System.out.println(String.valueOf(errorCode) + errorSuffix);
                        if (prefs.getBoolean("routes", false)) {
                            Toast.makeText(toastContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
                admobInterstitialA.loadAd(adRequest);
            }
            else if (network.equals(facebookNetwork)) {

                facebookInterstitialA = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialA.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("routes", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Unlike the AdMob path, a Facebook ad is shown the moment it loads, with
                        // no show count and no delay.
                        if (facebookInterstitialA!= null) {
                            facebookInterstitialA.show();
                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        // Same pair of click counters as the AdMob leave-application handler,
                        // raised here on a click.
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);

                        key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookInterstitialA.loadAd();
            }
            else if (network.equals(unityNetwork)) {
                // adId must split into exactly appId and placementId; any other number of parts
                // skips initialization and only toasts the "vermont" text when "routes" is true.
                String[] split = adId.split("#");
                unityAppId = "";
                unityPlacementId = "";

                if (split.length == 2) {
                    unityAppId = split[0];
                    unityPlacementId = split[1];

                    // If the placement is already ready, this call neither initializes nor shows
                    // anything.
                    if (!UnityAds.isReady(unityPlacementId)) {
                        UnityAds.initialize(hostActivity, unityAppId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String placementId) {
                                // The ready callback can report other placements, so only the one
                                // from this adId is shown, again without a show count or delay.
                                if (placementId.equals(unityPlacementId)) {
                                    UnityAds.show(hostActivity, unityPlacementId);
                                }
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // Completed and errored plays both raise the click counters;
                                // skipped plays leave them alone.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) { } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("routes", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("routes", false));
                    }
                } else {
                    if (prefs.getBoolean("routes", false)) {
                        Toast.makeText(toastContext, prefs.getString("vermont", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception exception) {
            System.out.println(exception.getMessage());
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Requests an interstitial into the B slot without showing it; the caller then checks
     * isAdReady and calls showAd. It sets adTag rather than trackingId, so AdMob and Facebook
     * clicks here count under adName.
     */
    public static void loadAd(String adId, Activity activity, String adName) {

        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        try {

            hostActivity = activity;
            toastContext = activity;
            adTag = adName;
            lastTrackingId = adName;
            loadCount = loadCount + 1;

            if (network.equals(admobNetwork)) {


                admobInterstitialB = new InterstitialAd(activity);
                admobInterstitialB.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialB.setAdListener(new AdListener() {
                    @Override
                    public void onAdLeftApplication() {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adTag;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);

                        key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                    }
                    // Nothing happens on load here; readiness is polled through isAdReady instead.
                    @Override
                    public void onAdLoaded() {
                    }
                    @Override
                    public void onAdOpened() {
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.e("hayes", String.valueOf(errorCode) + errorSuffix);
                        if (prefs.getBoolean("routes", false)) {
                            Toast.makeText(toastContext, String.valueOf(errorCode) + errorSuffix, Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdClosed() {
                    }
                });
                admobInterstitialB.loadAd(adRequest);
            }
            else if (network.equals(facebookNetwork)) {

                facebookInterstitialB = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialB.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.e("hayes", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("routes", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onAdLoaded(Ad ad) {
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adTag;
                        editor.putLong(key, prefs.getLong(key, 0) + 1);

                        key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                        editor.putLong(key, prefs.getLong(key, 0) + 1);
                        editor.apply();
                        prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                });
                facebookInterstitialB.loadAd();
            }
            else if (network.equals(unityNetwork)) {
                String[] split = adId.split("#");
                unityAppIdB = "";
                unityPlacementIdB = "";
                // A malformed adId here leaves both B ids empty with no message, unlike preloadAd.
                if (split.length == 2) {
                    unityAppIdB = split[0];
                    unityPlacementIdB = split[1];

                    if (!UnityAds.isReady(unityPlacementIdB)) {
                        UnityAds.initialize(hostActivity, unityAppIdB, new IUnityAdsListener() {
                            // Readiness is not acted on here; showLoadedAd shows unityPlacementIdB
                            // once showAd runs.
                            @Override
                            public void onUnityAdsReady(String placementId) {
                            }
                            @Override
                            public void onUnityAdsStart(String placementId) {
                            }
                            @Override
                            public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                                // These counters use trackingId, the name from the last preloadAd,
                                // not adTag.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) { } else if (finishState == UnityAds.FinishState.ERROR) {
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + trackingId;
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);

                                    key = "thayanban" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
                                    editor.putLong(key, prefs.getLong(key, 0) + 1);
                                    editor.apply();
                                    prefs = hostActivity.getSharedPreferences("observers", activity.MODE_PRIVATE);

                                }
                            }
                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                                System.out.println(message);
                                if (prefs.getBoolean("routes", false)) {
                                    Toast.makeText(toastContext, message, Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("routes", false));
                    }
                }
            } else {
                if (prefs.getBoolean("routes", false)) {
                    Toast.makeText(toastContext, toastContext.getSharedPreferences("observers", activity.MODE_PRIVATE).getString("vermont", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception exception) {
            System.out.println(exception.getMessage());
            Log.e("hayes", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Answers whether the B slot can be shown in this activity by asking the current network's
     * SDK; any exception ends in false.
     */
    public static boolean isAdReady(Activity activity) {
        if (hostActivity == null) { return false; }
        if (activity == null) { return false; }
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        // Compared by local class name, so another instance of the same activity class passes.
        if (!hostActivity.getLocalClassName().equals(activity.getLocalClassName())) { return false; }
        try {
            // False until a preloadAd or loadAd call has run since loadSettings.
            if (loadCount == 0) { return false; }
            if (network.equals(admobNetwork)) {
                if (admobInterstitialB == null) { return false; }
                return admobInterstitialB.isLoaded();
            }
            if (network.equals(facebookNetwork)) {
                if (facebookInterstitialB == null) { return false; }
                return facebookInterstitialB.isAdLoaded();
            }
            if (network.equals(unityNetwork)) {
                // Checking Unity readiness also clears the A-slot ids; only unityPlacementIdB is
                // asked about.
                unityAppId = "";
                unityPlacementId = "";
                return UnityAds.isReady(unityPlacementIdB);
            }
            if (prefs.getBoolean("routes", false)) {
                // appContext comes from the last showAd call, not from the activity argument.
                Toast.makeText(appContext, prefs.getString("vermont", emptyString), Toast.LENGTH_LONG).show();
            }
            return false;
        }
        catch (Exception exception) {
            Log.e("hayes", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(appContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the B-slot ad requested by loadAd: it clears showOnLoad so showLoadedAd picks the B
     * slot, counts a show for adName and for the "rutesh" name, then shows at once or after the
     * countdown.
     */
    public static void showAd(Activity activity, long delay, String adName) {
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        showOnLoad = false;
        try {
            sourceActivity = activity;
            appContext = activity.getApplicationContext();

            // With no earlier load hostActivity is null, and the NullPointerException from this
            // check lands in the catch below.
            if (!hostActivity.getLocalClassName().equals(sourceActivity.getLocalClassName())) {
                if (prefs.getBoolean("routes", false)) {
                    Toast.makeText(appContext, prefs.getString("take", emptyString), Toast.LENGTH_LONG).show();
                }
                return;
            }


            placementKey = adName;
            // The show is counted before any display attempt, so it counts even if the countdown
            // is cancelled or the slot is empty.
            SharedPreferences.Editor editor = prefs.edit();
            String key = "reflects" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adName;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            key = "reflects" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);

            // A nonzero delay first opens the perpetual activity. The ad follows through
            // onAdActivityResult only when that activity returns RESULT_OK with requestCode.
            if (delay != 0) {
                Intent intent = new Intent(appContext, perpetual.class);
                // The perpetual activity receives delay under "explorers" and the stored
                // "scholarly" text under the same key.
                intent.putExtra("explorers", delay);
                intent.putExtra("scholarly", prefs.getString("scholarly", emptyString));
                sourceActivity.startActivityForResult(intent, requestCode);
            } else {
                showLoadedAd();
            }
        } catch (Exception exception) {
            Log.e("hayes", exception.getMessage() + errorSuffix);
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(appContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Called by the AdMob preload listener. It sets showOnLoad so showLoadedAd picks the A slot,
     * counts a show like showAd but without the activity check, and starts the countdown from
     * hostActivity when delay is nonzero.
     */
    public static void showAdOnLoad(Activity activity, long delay, String adName) {
        prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);
        showOnLoad = true;
        try {

            placementKey = adName;
            SharedPreferences.Editor editor = prefs.edit();
            String key = "reflects" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adName;
            editor.putLong(key, prefs.getLong(key, 0) + 1);

            key = "reflects" + new Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + prefs.getString("rutesh", emptyString);
            editor.putLong(key, prefs.getLong(key, 0) + 1);
            editor.apply();
            prefs = activity.getSharedPreferences("observers", activity.MODE_PRIVATE);

            if (delay != 0) {
                // Before the countdown "wavelength" gets the "reggae" text; showLoadedAd later
                // overwrites it with the "pits" text.
                prefs.edit().putString("wavelength", prefs.getString("reggae", emptyString)).apply();

                // toastContext and hostActivity come from preloadAd, not from the activity
                // argument.
                Intent intent = new Intent(toastContext, perpetual.class);
                intent.putExtra("explorers", delay);
                intent.putExtra("scholarly", prefs.getString("scholarly", emptyString));
                hostActivity.startActivityForResult(intent, requestCode);


            } else {
                showLoadedAd();
            }
        }
        catch (Exception exception) {
            // Unlike showAd, failures here are not logged, only toasted when "routes" is true.
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(toastContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the interstitials of the current network: AdMob slots are only set to null,
     * Facebook slots are destroyed but keep their references, and Unity needs nothing; a null
     * network skips everything.
     */
    public static void destroyAds(Activity activity) {
        try {
            if (network != null) {
                if (network.equals(admobNetwork)) {
                    if (admobInterstitialB != null) {
                        admobInterstitialB = null;
                    }
                    if (admobInterstitialA != null) {
                        admobInterstitialA = null;
                    }
                }
                else if (network.equals(facebookNetwork)) {
                    if (facebookInterstitialB != null) {
                        facebookInterstitialB.destroy();
                    }
                    if (facebookInterstitialA != null) {
                        facebookInterstitialA.destroy();
                    }
                }
                else if (network.equals(unityNetwork)) { }
                else {
                    if (prefs.getBoolean("routes", false)) {
                        Toast.makeText(activity, prefs.getString("vermont", emptyString), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        catch (Exception exception) {
            Log.e("hayes", exception.getMessage());
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }




    // Shows the pending ad once the countdown activity returns successfully
    static void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        // The requestCode parameter shadows the static field, so the static one is named through
        // the class; any other code or result, such as a cancelled countdown, shows nothing.
        if (requestCode == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }


    /**
     * Displays the pending slot, A when showAdOnLoad set showOnLoad and B when showAd cleared it.
     * The flag is read at display time, so a show call made during a countdown changes which slot
     * appears.
     */
    static void showLoadedAd() {
        try {
            // Before each show "wavelength" is set to the "pits" text; nothing is written when the
            // chosen AdMob or Facebook slot is null.
            String messagePits = prefs.getString("pits", emptyString);
            if (network.equals(admobNetwork)) {
                if (showOnLoad) {
                    if (admobInterstitialA != null) {
                        prefs.edit().putString("wavelength", messagePits).apply();
                        admobInterstitialA.show();
                    }
                } else {
                    if (admobInterstitialB != null) {
                        prefs.edit().putString("wavelength", messagePits).apply();
                        admobInterstitialB.show();
                    }
                }
            }
            else if (network.equals(facebookNetwork)) {
                if (showOnLoad) {
                    if (facebookInterstitialA != null) {
                        prefs.edit().putString("wavelength", messagePits).apply();
                        facebookInterstitialA.show();
                    }
                } else {
                    if (facebookInterstitialB != null) {
                        prefs.edit().putString("wavelength", messagePits).apply();
                        facebookInterstitialB.show();
                    }
                }
            }
            else if (network.equals(unityNetwork)) {
                if (showOnLoad) {
                    prefs.edit().putString("wavelength", messagePits).apply();
                    // Unity is shown without a readiness check, using the placement id from the
                    // matching load.
                    UnityAds.show(hostActivity, unityPlacementId);
                } else {
                    prefs.edit().putString("wavelength", messagePits).apply();
                    UnityAds.show(hostActivity, unityPlacementIdB);
                }
            }
            else {
                if (prefs.getBoolean("routes", false)) {
                    Toast.makeText(appContext, prefs.getString("vermont", emptyString), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception exception) {
            // prefs is the static instance from the latest call, since this method receives no
            // activity.
            Log.e("hayes", exception.getMessage());
            if (prefs.getBoolean("routes", false)) {
                Toast.makeText(appContext, exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

}
