package com.hd.musicwallpaper.guitar.piano.pictures.musical.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Test helper: lets the main thread and the background decodes run until nothing is left. */
final class Screens {
    private Screens() {
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
