package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.Robolectric;

/** Test helpers: start the launcher screen and let the main thread and background work finish. */
final class Screens {
    private Screens() {
    }

    static hack startLauncher() throws InterruptedException {
        hack activity = Robolectric.buildActivity(hack.class).setup().get();
        settle();
        return activity;
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The bundled wallpaper or thumbnail of that name, decoded. */
    static Bitmap image(Context context, String name) {
        return BitmapFactory.decodeResource(context.getResources(),
                context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }
}
