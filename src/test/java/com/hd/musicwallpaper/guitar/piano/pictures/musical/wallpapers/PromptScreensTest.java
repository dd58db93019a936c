/*
 * Exercises the prompt screen, parent, that setting a wallpaper from the launcher opens, and the
 * link list, aloke, that the prompt can open. Each case edits one AppSettings object. openPrompt
 * publishes it under a new version, starts the launcher, clicks the stories view the given number
 * of times and builds the prompt from the last intent the launcher started. Expected texts and
 * links come from the "observers" preferences, and a link opens in the store app only where
 * installStoreApp has registered a ResolveInfo for it.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Jobs 9 and 10: the prompt screen opened after a wallpaper is set, and the link list. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class PromptScreensTest {
    /**
     * Package of the registered store activity; a started intent whose component carries it shows
     * the link was opened in the store app.
     */
    private static final String STORE_APP = "com.android.vending";
    /**
     * Preference keys holding the eight link targets, in the same order as the image views in
     * LINK_IMAGES that open them.
     */
    private static final String[] LINKS = {"committees", "vaughan", "cocks", "carrier", "piston", "tehran", "strings", "barb"};
    private static final int[] LINK_IMAGES = {R.id.tusharsuvra, R.id.viper, R.id.chinmay, R.id.spot, R.id.schedules,
            R.id.mandan, R.id.kanwaljeet, R.id.cashiers};
    private SharedPreferences prefs;
    private AppSettings settings;
    /**
     * openPrompt raises this before every publish, so each publish is newer than the cached
     * settings and replaces them; the first publish is 101.
     */
    private long version = 100;

    @Before
    public void plainSettings() {
        // Clears what a previous case published, then starts from settings with no placement
        // lines, so no ad is asked for unless a case sets one.
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("observers", 0);
        settings = new AppSettings();
        settings.dayton = "no tester";
        settings.exported = 100;
        settings.chinatown = "music";
        settings.seeing = "basic";
    }

    @Test
    public void promptShowsItsTextsAndRatingAndFirstButtonOpensThisAppsPage() throws Exception {
        // Before any rating (academic 0), the prompt shows the bloomberg view and the wallpaper
        // text.
        parent prompt = openPrompt(1).get();

        assertEquals(prefs.getString("engl", ""), text(prompt, R.id.kartar));
        assertEquals(prefs.getString("rust", ""), text(prompt, R.id.misery));
        assertEquals(prefs.getString("wallpaper", ""), text(prompt, R.id.telephony));
        assertEquals(prefs.getString("dayada", ""), text(prompt, R.id.roots));
        assertEquals(prefs.getString("milk", ""), text(prompt, R.id.doors));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.bloomberg).getVisibility());

        // The first button opens relate plus this package and sets academic to 1, so the next
        // prompt shows the vicinity text and hides bloomberg.
        prompt.findViewById(R.id.kartar).performClick();
        Intent page = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Uri.parse(prefs.getString("relate", "") + prompt.getPackageName()), page.getData());
        assertEquals(1, prefs.getLong("academic", 0));

        parent again = openPrompt(1).get();
        assertEquals(prefs.getString("vicinity", ""), text(again, R.id.telephony));
        assertEquals(View.GONE, again.findViewById(R.id.bloomberg).getVisibility());
    }

    @Test
    public void thisAppsPageOpensInTheStoreAppWhenItResolvesAndAnUnopenableLinkFinishes() throws Exception {
        parent prompt = openPrompt(1).get();
        // Once foolish plus this package resolves to the registered store activity, the first
        // button's click is sent there.
        installStoreApp(prefs.getString("foolish", "") + prompt.getPackageName());
        prompt.findViewById(R.id.kartar).performClick();
        assertEquals(new ComponentName(STORE_APP, "Store"), shadowOf(prompt).getNextStartedActivity().getComponent());

        // academic goes back to 0 so that the next prompt's first button again opens this app's
        // page.
        prefs.edit().putLong("academic", 0).commit();
        // With activity checking on, startActivity throws ActivityNotFoundException for an intent
        // nothing resolves; once the store entry is removed, the click leaves the prompt
        // finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(prefs.getString("foolish", "") + prompt.getPackageName())), STORE_APP);
        parent unopenable = openPrompt(1).get();
        unopenable.findViewById(R.id.kartar).performClick();
        assertTrue(unopenable.isFinishing());
    }

    @Test
    public void afterRatingFirstButtonOpensTheStoreLinkOnEvenUseElseTheLinkList() throws Exception {
        // Once rated, the use count picks the target: after one use the first button opens aloke,
        // after two it opens speakers plus soap with the flags stored as text under instructor.
        prefs.edit().putLong("academic", 1).commit();
        parent odd = openPrompt(1).get();
        odd.findViewById(R.id.kartar).performClick();
        assertEquals(aloke.class.getName(), shadowOf(odd).getNextStartedActivity().getComponent().getClassName());

        parent even = openPrompt(2).get();
        even.findViewById(R.id.kartar).performClick();
        Intent store = shadowOf(even).getNextStartedActivity();
        assertEquals(Uri.parse(prefs.getString("speakers", "") + prefs.getString("soap", "")), store.getData());
        assertEquals(Integer.parseInt(prefs.getString("instructor", "")), store.getFlags());
        assertEquals(prefs.getString("hundred", ""), prefs.getString("wavelength", ""));
    }

    @Test
    public void heavyUseHidesTheSecondButtonAndCentresTheFirst() throws Exception {
        // With souvenirs at 15, ripunjya at 1 and two uses, misery is hidden, kartar gets
        // CENTER_IN_PARENT with ALIGN_PARENT_RIGHT unset (0), and trying becomes 1.
        prefs.edit().putLong("souvenirs", 15).putLong("ripunjya", 1).commit();
        parent prompt = openPrompt(2).get();

        assertEquals(View.GONE, prompt.findViewById(R.id.misery).getVisibility());
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) prompt.findViewById(R.id.kartar).getLayoutParams();
        assertEquals(RelativeLayout.TRUE, first.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(0, first.getRules()[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(1, prefs.getLong("trying", 0));
    }

    @Test
    public void secondButtonFinishesOrShowsTheLoadedAdAndCloseFinishes() throws Exception {
        // With no prompt placements, the second button and the close view each finish the prompt.
        parent plain = openPrompt(1).get();
        plain.findViewById(R.id.misery).performClick();
        assertTrue(plain.isFinishing());
        parent closed = openPrompt(1).get();
        closed.findViewById(R.id.inquiry).performClick();
        assertTrue(closed.isFinishing());

        // A slot B line for the prompt makes its ad load, and the second button then shows that ad
        // instead of finishing.
        settings.caucasian32 = "0, 1, 5, 0, 5, 101, admob, prompt-b";
        parent withAd = openPrompt(1).get();
        assertTrue(AdManager.isAdReady(withAd));
        withAd.findViewById(R.id.misery).performClick();
        assertFalse(withAd.isFinishing());
        assertEquals("com.google.android.gms.ads.AdActivity",
                shadowOf(withAd).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onResumeThePromptStaysAfterTheCountdownOrItsAdAndFinishesAfterTheStoreOrLinks() throws Exception {
        ActivityController<parent> countdown = openPrompt(1);
        // A countdown screen is set up between the prompt's start and its pause and resume; in
        // that case the prompt must not finish on resume.
        Robolectric.buildActivity(perpetual.class).setup();
        assertFalse(countdown.pause().resume().get().isFinishing());

        // A slot A prompt line shows its ad when the prompt opens, and the prompt still stays on
        // resume.
        settings.caucasian31 = "0, 1, 5, 0, 5, 101, admob, prompt-a";
        ActivityController<parent> ownAd = openPrompt(1);
        assertEquals(prefs.getString("pits", ""), prefs.getString("wavelength", ""));
        assertFalse(ownAd.pause().resume().get().isFinishing());
        // Cleared again so that the later prompts in this case publish no slot A ad.
        settings.caucasian31 = null;

        // Rated, with one use, the first button opens the link list; after that list the prompt
        // finishes on resume, and it does the same after the store link that two uses open.
        prefs.edit().putLong("academic", 1).commit();
        ActivityController<parent> links = openPrompt(1);
        links.get().findViewById(R.id.kartar).performClick();
        Robolectric.buildActivity(aloke.class, shadowOf(links.get()).getNextStartedActivity()).setup();
        assertTrue(links.pause().resume().get().isFinishing());

        ActivityController<parent> store = openPrompt(2);
        store.get().findViewById(R.id.kartar).performClick();
        assertTrue(store.pause().resume().get().isFinishing());
    }

    @Test
    public void linkListShowsItsTextsAsksForItsAdOpensEachLinkGoesBackAndShares() throws Exception {
        // Slot A for the link list; openPrompt is called only to publish and cache these settings
        // before aloke is built on its own.
        settings.caucasian41 = "0, 1, 5, 0, 5, 101, facebook, links-a";
        openPrompt(1);
        aloke links = Robolectric.buildActivity(aloke.class).setup().get();
        Screens.settle();
        assertEquals("com.facebook.ads.AudienceNetworkActivity",
                shadowOf(links).getNextStartedActivity().getComponent().getClassName());
        assertEquals(prefs.getString("greatly", ""), text(links, R.id.edward));
        assertEquals(prefs.getString("sivanta", ""), text(links, R.id.virabhadra));
        assertEquals(prefs.getString("encounters", ""), text(links, R.id.dairy));

        // Only the first link resolves to the store app, so it opens as foolish plus its target,
        // aimed at that store; the other seven open as relate plus their target with no component.
        installStoreApp(prefs.getString("foolish", "") + prefs.getString(LINKS[0], ""));
        for (int i = 0; i < LINKS.length; i++) {
            links.findViewById(LINK_IMAGES[i]).performClick();
            Intent opened = shadowOf(links).getNextStartedActivity();
            String prefix = i == 0 ? "foolish" : "relate";
            assertEquals(Uri.parse(prefs.getString(prefix, "") + prefs.getString(LINKS[i], "")), opened.getData());
            assertEquals(i == 0 ? STORE_APP : null, opened.getComponent() == null ? null : opened.getComponent().getPackageName());
        }

        // The share item sends this app's relate link as EXTRA_TEXT, with the type stored under
        // havana.
        assertTrue(shadowOf(links).clickMenuItem(R.id.action_share));
        Intent share = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(prefs.getString("relate", "") + links.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(prefs.getString("havana", ""), share.getType());

        // bookshelf finishes the list.
        links.findViewById(R.id.bookshelf).performClick();
        assertTrue(links.isFinishing());
    }

    @Test
    public void linkListOpensBeforeAnySettingsAreCached() throws Exception {
        // No launcher has run, so nothing is cached: the list opens, asks for no ad and stays.
        aloke links = Robolectric.buildActivity(aloke.class).setup().get();
        Screens.settle();
        assertFalse(links.isFinishing());
        assertNull(shadowOf(links).getNextStartedActivity());
    }

    /** Sets the wallpaper `uses` times from the launcher and opens the prompt that the last one started. */
    private ActivityController<parent> openPrompt(int uses) throws Exception {
        // The launcher applies settings when it starts, so the publish has to come first.
        Screens.publishSettings(++version, settings);
        hack launcher = Screens.startLauncher();
        for (int i = 0; i < uses; i++) {
            launcher.findViewById(R.id.stories).performClick();
        }
        Intent intent = null;
        // Drains every intent the launcher started, including any ad screens, and keeps only the
        // last, which is the prompt's.
        for (Intent started; (started = shadowOf(launcher).getNextStartedActivity()) != null; ) {
            intent = started;
        }
        // Settling after setup lets the prompt's ad loads and database reads finish before the
        // case looks at it.
        ActivityController<parent> prompt = Robolectric.buildActivity(parent.class, intent).setup();
        Screens.settle();
        return prompt;
    }

    private static void installStoreApp(String link) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.name = "Store";
        info.activityInfo.packageName = STORE_APP;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = STORE_APP;
        // Registers the store activity for a VIEW intent on exactly this link, so no other link
        // resolves to the store app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), info);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
