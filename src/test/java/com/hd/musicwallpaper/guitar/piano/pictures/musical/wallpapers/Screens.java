/*
 * Shared launcher, database and image helpers for the Robolectric cases. A case publishes settings
 * first and then starts the launcher, which settles before it returns, so the launcher's database
 * read and ad loads have already run. settle alternates idling the main looper with short sleeps,
 * so that work on other threads can post its results back.
 */
package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test helpers: start the launcher screen, let the main thread and background work finish, and
 * publish settings in the Realtime Database for a device with Play services.
 */
final class Screens {
    static final String SETTINGS_NODE = "wallpapers/settings";

    private Screens() {
    }

    static hack startLauncher() throws InterruptedException {
        return launcher().get();
    }

    static ActivityController<hack> launcher() throws InterruptedException {
        ActivityController<hack> controller = Robolectric.buildActivity(hack.class).setup();
        settle();
        return controller;
    }

    static void installPlayServices() {
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
    }

    static void publishSettings(long version, AppSettings settings) {
        // Without Play services the launcher reads nothing, so publishing installs them first.
        installPlayServices();
        // The node stores the version in AdSlot's interval field next to the settings.
        AdSlot slot = new AdSlot();
        slot.interval = version;
        slot.settings = settings;
        FirebaseDatabase.getInstance().getReference(SETTINGS_NODE).setValue(slot);
    }

    static void settle() throws InterruptedException {
        // Fifty idle-and-sleep rounds take about one second; the last idle runs whatever arrived
        // during the final sleep.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundled wallpaper or thumbnail of that name, decoded. */
    static Bitmap image(Context context, String name) {
        // getIdentifier looks the name up among this app's drawables.
        return BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
