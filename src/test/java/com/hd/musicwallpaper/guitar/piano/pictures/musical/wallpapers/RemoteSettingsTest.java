/*
 * Checks how the launcher syncs the settings node. It uploads the bundled defaults when the node
 * is empty, replaces the cached settings when the remote version differs and keeps them when it
 * matches. With no network or no Play services it reads nothing, and it applies the cache only if
 * the cache's version equals the bundled one. The cache is two preferences: offended holds the
 * version and sports holds the settings as Gson JSON, while the node holds an AdSlot whose
 * interval field carries the version.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 6: the settings node in the Realtime Database, read when the launcher starts. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {
    /**
     * The version the app ships with; the defaults are uploaded under it, and offline a cache is
     * applied only at this version.
     */
    private static final long BUNDLED_VERSION = 100;
    private Context context;
    private SharedPreferences prefs;

    @Before
    public void emptyDatabaseAndPlayServices() {
        context = RuntimeEnvironment.getApplication();
        prefs = context.getSharedPreferences("observers", 0);
        FirebaseDatabase.getInstance().getReference("").setValue(null);
        // Installed before each case, because without Play services the launcher reads nothing.
        Screens.installPlayServices();
    }

    @Test
    public void firstLaunchUploadsTheDefaultsAndAppliesTheCache() throws Exception {
        Screens.startLauncher();

        // The uploaded node's settings serialise to the same JSON as the cache, and its dayton
        // default equals the scrap text.
        AdSlot remote = remote();
        assertEquals(BUNDLED_VERSION, remote.interval);
        assertEquals(prefs.getString("sports", ""), new Gson().toJson(remote.settings));
        assertEquals(BUNDLED_VERSION, prefs.getLong("offended", 0));
        assertEquals(prefs.getString("scrap", ""), remote.settings.dayton);
    }

    @Test
    public void anotherRemoteVersionReplacesTheCacheAndIsApplied() throws Exception {
        AppSettings settings = settings("tester", 0);
        // Version 101 differs from the bundled 100, so the cache is replaced; the "tester"
        // settings with exported 0 then leave steering false and routes true.
        Screens.publishSettings(BUNDLED_VERSION + 1, settings);

        Screens.startLauncher();

        assertEquals(BUNDLED_VERSION + 1, prefs.getLong("offended", 0));
        assertEquals(new Gson().toJson(settings), prefs.getString("sports", ""));
        assertFalse(prefs.getBoolean("steering", true));
        assertTrue(prefs.getBoolean("routes", false));
    }

    @Test
    public void theSameRemoteVersionKeepsTheCache() throws Exception {
        // Equal versions: the cached settings win over the remote ones, so routes and steering
        // come from the cached tester settings with exported 100.
        cache(BUNDLED_VERSION, settings("tester", 100));
        Screens.publishSettings(BUNDLED_VERSION, settings("someone else", 0));

        Screens.startLauncher();

        assertEquals(new Gson().toJson(settings("tester", 100)), prefs.getString("sports", ""));
        assertTrue(prefs.getBoolean("routes", false));
        assertTrue(prefs.getBoolean("steering", false));
    }

    @Test
    public void withoutNetworkNothingIsAskedAndOnlyACurrentCacheIsApplied() throws Exception {
        // A null active network counts as offline: a cache at version 100 is applied, one at 99 is
        // not, and the empty node stays empty.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        cache(BUNDLED_VERSION, settings("tester", 100));
        Screens.startLauncher();
        assertTrue(prefs.getBoolean("routes", false));

        cache(BUNDLED_VERSION - 1, settings("tester", 100));
        Screens.startLauncher();
        assertFalse(prefs.getBoolean("routes", true));
        assertNull(remote());
    }

    @Test
    public void withoutPlayServicesNothingIsAskedAndOnlyACurrentCacheIsApplied() throws Exception {
        // Removing the Play services package has the same effect as having no network.
        shadowOf(context.getPackageManager()).deletePackage("com.google.android.gms");
        cache(BUNDLED_VERSION - 1, settings("tester", 100));
        Screens.startLauncher();
        assertFalse(prefs.getBoolean("routes", true));

        cache(BUNDLED_VERSION, settings("tester", 100));
        Screens.startLauncher();
        assertTrue(prefs.getBoolean("routes", false));
        assertNull(remote());
    }

    private static AppSettings settings(String dayton, long exported) {
        AppSettings settings = new AppSettings();
        settings.dayton = dayton;
        settings.exported = exported;
        return settings;
    }

    private void cache(long version, AppSettings settings) {
        prefs.edit().putLong("offended", version).putString("sports", new Gson().toJson(settings)).commit();
    }

    private static AdSlot remote() throws InterruptedException {
        // The one-slot array lets the anonymous listener hand the value back; it stays null if the
        // read never completes or the node is empty.
        AdSlot[] read = new AdSlot[1];
        FirebaseDatabase.getInstance().getReference(Screens.SETTINGS_NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(AdSlot.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // Settling gives the listener's callback time to arrive.
        Screens.settle();
        return read[0];
    }
}
