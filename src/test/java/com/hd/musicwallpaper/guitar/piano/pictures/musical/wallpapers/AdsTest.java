/*
 * Drives AdManager through the launcher and the countdown screen. Each case publishes remote
 * settings whose slot A and slot B placement lines (caucasian21 and caucasian22) choose a network
 * and an id, then reads the started activities, toasts and stored counts. The fields of a
 * placement line go by position: the cases show the fourth as the countdown delay in milliseconds
 * and the third and fifth as daily click and show caps, and text where a number belongs asks for
 * no ad. Ad names and expected texts are read from the "observers" preferences.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Jobs 7 and 8: AdManager's placements on the three networks, and the countdown screen. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Class names of the screens each network's SDK starts to show a full-screen ad; a started
     * intent naming one of them is how a case sees that an ad was shown.
     */
    private static final String ADMOB_SCREEN = "com.google.android.gms.ads.AdActivity";
    private static final String FACEBOOK_SCREEN = "com.facebook.ads.AudienceNetworkActivity";
    private static final String UNITY_SCREEN = "com.unity3d.ads.AdUnitActivity";
    /**
     * Raised before each Unity launch so every Unity placement id is one no earlier case in the
     * same JVM run has used.
     */
    private static int placements;

    @Before
    public void emptyDatabase() {
        // Clearing the root removes any settings node a previous case published, so the launcher
        // only sees what the current case publishes.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
    }

    @Test
    public void admobSlotAOpensTheCountdownThenShowsTheCountedAd() throws Exception {
        // Slot A's fourth field is 3000, so the launcher starts the countdown screen instead of
        // showing the ad at once, and the kailas and rutesh names already count one show each.
        hack activity = launchWith(101, "0, 1, 5, 3000, 5, 101, admob, unit-a", null);
        SharedPreferences prefs = prefs(activity);

        Intent countdown = shadowOf(activity).getNextStartedActivity();
        assertEquals(perpetual.class.getName(), countdown.getComponent().getClassName());
        assertEquals(1, AdManager.getShowCount(activity, prefs.getString("kailas", "")));
        assertEquals(1, AdManager.getShowCount(activity, prefs.getString("rutesh", "")));

        // The countdown is built from the exact intent the launcher sent, so it gets the delay and
        // extras the launcher put there.
        perpetual screen = Robolectric.buildActivity(perpetual.class, countdown).setup().get();
        // The message view is reached by position, as the first child of the content root's first
        // child.
        TextView message = (TextView) ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(prefs.getString("restless", ""), message.getText().toString());
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // Idling exactly the 3000 ms from slot A's line is enough for the countdown to finish
        // itself with RESULT_OK and an extra named by the hollow preference.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        ShadowActivity countdownResult = shadowOf(screen);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, countdownResult.getResultCode());
        assertTrue(countdownResult.getResultIntent().hasExtra(prefs.getString("hollow", "")));

        // Hands the countdown's result back to the launcher as the framework would; only then does
        // the launcher start the AdMob ad.
        shadowOf(activity).receiveResult(countdown, Activity.RESULT_OK, countdownResult.getResultIntent());
        assertEquals(ADMOB_SCREEN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(prefs.getString("pits", ""), prefs.getString("wavelength", ""));
    }

    @Test
    public void countdownWithoutDelayStaysAndSetsNoResult() {
        // Built without the launcher's intent, the countdown has no delay to wait for, so a minute
        // of idling neither finishes it nor sets a result.
        perpetual screen = Robolectric.buildActivity(perpetual.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void admobSlotBIsReadyForItsScreenShowsOnScrollingAndReloadsOnResume() throws Exception {
        // Only slot B is set; with a zero delay its AdMob ad loads and waits, ready for this
        // launcher but not for another activity such as parent.
        ActivityController<hack> launcher = launcher(101, null, "0, 1, 5, 0, 5, 101, admob, unit-b");
        hack activity = launcher.get();
        String galleryAd = prefs(activity).getString("pets", "");
        assertTrue(AdManager.isAdReady(activity));
        assertFalse(AdManager.isAdReady(Robolectric.buildActivity(parent.class).get()));

        Gallery gallery = activity.findViewById(R.id.inbound);
        // Asking the gallery adapter for views ten times plays the part of scrolling; within those
        // calls the waiting slot B ad is shown and counted under the pets name, after which
        // nothing is ready until the next load.
        for (int i = 0; i < 10; i++) {
            gallery.getAdapter().getView(0, null, gallery);
        }
        assertEquals(ADMOB_SCREEN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, AdManager.getShowCount(activity, galleryAd));
        assertFalse(AdManager.isAdReady(activity));

        // Pausing and resuming loads slot B again; destroyAds then drops it, so readiness goes
        // back to false.
        launcher.pause().resume();
        Screens.settle();
        assertTrue(AdManager.isAdReady(activity));
        AdManager.destroyAds(activity);
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void facebookSlotAShowsOnLoadAndSlotBIsDestroyed() throws Exception {
        // On Facebook, slot A is shown as soon as it loads, while slot B stays loaded until
        // destroyAds removes it.
        hack activity = launchWith(101, "0, 1, 5, 0, 5, 101, facebook, fb-a", "0, 1, 5, 0, 5, 101, facebook, fb-b");

        assertEquals(FACEBOOK_SCREEN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AdManager.isAdReady(activity));
        AdManager.destroyAds(activity);
        assertFalse(AdManager.isAdReady(activity));
    }

    @Test
    public void unityPlaysSlotAOnReadyAndCountsTheFinishedPlayAsAClick() throws Exception {
        placements++;
        hack activity = launchWith(101, "0, 1, 5, 0, 5, 101, unity, game#a" + placements,
                "0, 1, 5, 0, 5, 101, unity, game#b" + placements);
        SharedPreferences prefs = prefs(activity);

        assertEquals(UNITY_SCREEN, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A Unity play that runs to its end is counted as a click, not a show, under both the
        // kailas and rutesh names.
        assertEquals(1, AdManager.getClickCount(activity, prefs.getString("kailas", "")));
        assertEquals(1, AdManager.getClickCount(activity, prefs.getString("rutesh", "")));
        assertTrue(AdManager.isAdReady(activity));
    }

    @Test
    public void placementLinesWithTextForANumberAskForNoAd() throws Exception {
        // Each line has text where the fourth, fifth or sixth number belongs; each is published
        // under its own version, 110 to 112, because a launch keeps the cached settings while the
        // remote version is unchanged.
        String[] lines = {"0, 1, 5, soon, 5, 101, admob, unit-a", "0, 1, 5, 0, five, 101, admob, unit-a",
                "0, 1, 5, 0, 5, , admob, unit-a"};
        for (int i = 0; i < lines.length; i++) {
            hack activity = launchWith(110 + i, lines[i], null);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void placementsAtTheirDailyShowOrClickCapAreNotAskedFor() throws Exception {
        // Show cap of 1: the first launch shows and counts the ad, and the second launch under the
        // same version 101 asks for none while the count stays at 1.
        hack first = launchWith(101, "0, 1, 5, 0, 1, 101, admob, unit-a", null);
        assertEquals(ADMOB_SCREEN, shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        hack second = Screens.startLauncher();
        assertNull(shadowOf(second).getNextStartedActivity());
        assertEquals(1, AdManager.getShowCount(second, prefs(second).getString("kailas", "")));

        placements++;
        // The Unity play uses up a click cap of 1, so the AdMob line that follows with the same
        // click cap, published as version 103, is refused.
        hack played = launchWith(102, "0, 1, 1, 0, 5, 101, unity, game#cap" + placements, null);
        assertEquals(UNITY_SCREEN, shadowOf(played).getNextStartedActivity().getComponent().getClassName());
        hack capped = launchWith(103, "0, 1, 1, 0, 5, 101, admob, unit-a", null);
        assertNull(shadowOf(capped).getNextStartedActivity());
    }

    @Test
    public void frequencyRuleAndDrawDecideWhichCallsShow() throws Exception {
        hack activity = Screens.startLauncher();
        StringBuilder shown = new StringBuilder();
        for (int call = 1; call <= 9; call++) {
            // With the arguments 2, 3 and 101, two calls are skipped and the third shows, so only
            // calls 3, 6 and 9 give Y.
            shown.append(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 101L) ? 'Y' : '-');
        }
        assertEquals("--Y--Y--Y", shown.toString());

        // After 50 is stored under harikanth plus the rule name, passing 50 as the last argument
        // turns down calls 10 to 12, including call 12, which the skip-two pattern would have
        // shown.
        prefs(activity).edit().putLong("harikanthrule", 50).commit();
        for (int call = 1; call <= 3; call++) {
            assertFalse(AdManager.shouldShowAd(activity, "rule", 2L, 3L, 50L));
        }
    }

    @Test
    public void failedLoadsAndUnknownNetworksToastOnlyWhenRoutesIsOn() throws Exception {
        hack activity = Screens.startLauncher();
        SharedPreferences prefs = prefs(activity);
        String[] networks = {"admob", "facebook", "unity", "other"};
        // Each network is paired with an id that makes its load fail, and the unknown network
        // "other" fails whatever the id; messages holds the toast expected at each index.
        String[] adIds = {"", "", "#empty", "unit"};
        String[] messages = {"1" + prefs.getString("lane", ""), "Empty placement id", "Empty game id",
                prefs.getString("vermont", "")};

        for (int i = 0; i < networks.length; i++) {
            AdManager.setNetwork(networks[i]);
            AdManager.loadAd(adIds[i], activity, "failing");
            Screens.settle();
        }
        // On the first pass routes is off, so none of the four failures makes a toast.
        assertEquals(0, ShadowToast.shownToastCount());

        prefs.edit().putBoolean("routes", true).commit();
        for (int i = 0; i < networks.length; i++) {
            AdManager.setNetwork(networks[i]);
            AdManager.loadAd(adIds[i], activity, "failing");
            // Settling after each load lets its failure callback post the toast before the next
            // network is tried.
            Screens.settle();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void showingSlotBFromAnotherScreenOnlyToastsTake() throws Exception {
        hack activity = launchWith(101, null, "0, 1, 5, 0, 5, 101, admob, unit-b");
        SharedPreferences prefs = prefs(activity);
        prefs.edit().putBoolean("routes", true).commit();

        // Slot B was loaded for the launcher; showing it from aloke, a different activity, only
        // makes the take toast, counts nothing under the given name and leaves the launcher's ad
        // ready.
        aloke other = Robolectric.buildActivity(aloke.class).get();
        AdManager.showAd(other, 0, "elsewhere");

        assertEquals(prefs.getString("take", ""), ShadowToast.getTextOfLatestToast());
        assertEquals(0, AdManager.getShowCount(activity, "elsewhere"));
        assertTrue(AdManager.isAdReady(activity));
    }

    private static hack launchWith(long version, String slotA, String slotB) throws Exception {
        return launcher(version, slotA, slotB).get();
    }

    /** Starts the launcher with remote settings whose hack placements are the given lines. */
    private static ActivityController<hack> launcher(long version, String slotA, String slotB) throws Exception {
        // Every other field keeps its default, so only the two given lines name placements.
        AppSettings settings = new AppSettings();
        settings.dayton = "no tester";
        settings.exported = 100;
        settings.abhinabhas = 1000;
        settings.caucasian21 = slotA;
        settings.caucasian22 = slotB;
        Screens.publishSettings(version, settings);
        return Screens.launcher();
    }

    private static SharedPreferences prefs(Activity activity) {
        // Mode 0 is MODE_PRIVATE; "observers" is the preferences file the app's counts, flags and
        // texts are read from.
        return activity.getSharedPreferences("observers", 0);
    }
}
